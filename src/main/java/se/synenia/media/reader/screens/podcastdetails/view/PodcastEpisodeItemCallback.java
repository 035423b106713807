/*
 * Wraps a tap on an episode row as a no-argument function. It holds the row's item and the
 * delegate, and on each invocation hands both to the episode click, play or queue handler.
 */
package se.synenia.media.reader.screens.podcastdetails.view;

import se.synenia.media.reader.screens.podcastdetails.PodcastEpisodeItem;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;

/** Runs one of the episode row's callbacks for {@code item}, chosen by {@code variant}. */
public final class PodcastEpisodeItemCallback implements Function0 {

  public final int variant;

  public final Function1 delegate;

  public final PodcastEpisodeItem item;

  /**
   * This two-argument form fixes variant at 0, so the instance always runs the episode click
   * handler.
   */
  public PodcastEpisodeItemCallback(Function1 delegate, PodcastEpisodeItem item) {
    this.variant = 0;
    this.delegate = delegate;
    this.item = item;
  }

  @Override
  public final Object invoke() {
    // 0 maps to episode click, 1 to play, and any other value to queue.
    switch (variant) {
      case 0:
        return PodcastDetailsScreenKt$PodcastEpisode$1.onEpisodeClick(delegate, item);
      case 1:
        return PodcastDetailsScreenKt$PodcastEpisode$1.onPlayClick(delegate, item);
      default:
        return PodcastDetailsScreenKt$PodcastEpisode$1.onQueueClick(delegate, item);
    }
  }

  /**
   * Pass 1 here for play, or another nonzero value for queue.
   */
  public PodcastEpisodeItemCallback(PodcastEpisodeItem item, Function1 delegate, int variant) {
    this.variant = variant;
    this.item = item;
    this.delegate = delegate;
  }
}
