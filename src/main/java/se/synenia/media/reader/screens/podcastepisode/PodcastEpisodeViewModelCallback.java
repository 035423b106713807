/*
 * Binds the view model to one of two operations. The single argument is read as an episode id
 * String for variant 0 and as a SimpleContext otherwise.
 */
package se.synenia.media.reader.screens.podcastepisode;

import org.orbitmvi.orbit.syntax.simple.SimpleContext;

import kotlin.jvm.functions.Function1;

/** Runs a view model lambda, chosen by {@code variant}. */
public final class PodcastEpisodeViewModelCallback implements Function1 {

  public final int variant;

  public final PodcastEpisodeViewModel viewModel;

  public PodcastEpisodeViewModelCallback(PodcastEpisodeViewModel viewModel, int variant) {
    this.variant = variant;
    this.viewModel = viewModel;
  }

  @Override
  public final Object invoke(Object o) {
    // 0 queues by episode id; any other value runs the audio state reduction, so an argument of
    // the wrong type fails on the cast.
    switch (variant) {
      case 0:
        return PodcastEpisodeViewModel$queueEpisode$1.handleEpisodeId(viewModel, (String) o);
      default:
        return PodcastEpisodeViewModel$startObservingAudioState$1$3.reduceState(
            viewModel, (SimpleContext) o);
    }
  }
}
