/*
 * Routes scroll visibility changes into one of two layout handlers. The delegate stored at
 * construction and the incoming value, cast to ConnectedScrollVisibility, are passed together to
 * the chosen handler. That handler's result is returned unchanged.
 */
package se.synenia.media.reader.screens.podcastepisode.view;

import se.synenia.media.reader.ui.view.ConnectedScrollVisibility;

import kotlin.jvm.functions.Function1;

/** Forwards scroll visibility changes to the Content or TabletContent lambda, chosen by {@code variant}. */
public final class PodcastEpisodeScrollVisibilityCallback implements Function1 {

  /**
   * Fixed at construction, so one instance always feeds the same layout.
   */
  public final int variant;

  public final Function1 delegate;

  public PodcastEpisodeScrollVisibilityCallback(int variant, Function1 delegate) {
    this.variant = variant;
    this.delegate = delegate;
  }

  @Override
  public final Object invoke(Object shouldShow) {
    // Only 0 picks the Content handler; every other value, including negatives, falls through to
    // the TabletContent handler.
    switch (variant) {
      case 0:
        return PodcastEpisodeScreenKt$Content$1$2.onScrollVisibilityChanged(
            delegate, (ConnectedScrollVisibility) shouldShow);
      default:
        return PodcastEpisodeScreenKt$TabletContent$1$2.onScrollVisibilityChanged(
            delegate, (ConnectedScrollVisibility) shouldShow);
    }
  }
}
