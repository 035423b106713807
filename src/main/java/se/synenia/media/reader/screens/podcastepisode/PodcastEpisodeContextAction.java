/*
 * Turns an integer choice into a state reducer for the podcast episode view model. Each call casts
 * its argument to SimpleContext, passes it to one of three reduceState functions, and returns that
 * result.
 */
package se.synenia.media.reader.screens.podcastepisode;

import org.orbitmvi.orbit.syntax.simple.SimpleContext;

import kotlin.jvm.functions.Function1;

/** Applies one of the view model's state reductions, chosen by {@code variant}. */
public final class PodcastEpisodeContextAction implements Function1 {

  public final int variant;

  public PodcastEpisodeContextAction(int variant) {
    this.variant = variant;
  }

  @Override
  public final Object invoke(Object o) {
    int variant = this.variant;
    SimpleContext ctx = (SimpleContext) o;
    // 0 and 1 pick the two loadPodcast reductions; any other value picks the pauseEpisode
    // reduction.
    switch (variant) {
      case 0:
        return PodcastEpisodeViewModel$loadPodcast$2$1.reduceState(ctx);
      case 1:
        return PodcastEpisodeViewModel$loadPodcast$2$2.reduceState(ctx);
      default:
        return PodcastEpisodeViewModel$pauseEpisode$1.reduceState(ctx);
    }
  }
}
