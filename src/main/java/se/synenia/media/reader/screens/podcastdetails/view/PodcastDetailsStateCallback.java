/*
 * Supplies list content to one of two layouts. The state and delegate captured at construction are
 * passed, with the ContentScope received on each call, to the Content or TabletContent builder.
 */
package se.synenia.media.reader.screens.podcastdetails.view;

import se.synenia.media.reader.screens.podcastdetails.PodcastDetailsState;

import unnamed.ContentScope;
import kotlin.jvm.functions.Function1;

/** Builds the list content for the Content or TabletContent layout, chosen by {@code variant}. */
public final class PodcastDetailsStateCallback implements Function1 {

  public final int variant;

  public final PodcastDetailsState state;

  public final Function1 delegate;

  /**
   * Arguments come in state, delegate, variant order, unlike the scroll visibility callback, which
   * takes variant first.
   */
  public PodcastDetailsStateCallback(PodcastDetailsState state, Function1 delegate, int variant) {
    this.variant = variant;
    this.state = state;
    this.delegate = delegate;
  }

  @Override
  public final Object invoke(Object o) {
    int variant = this.variant;
    ContentScope lazyColumn1 = (ContentScope) o;
    // Zero selects the Content builder; any other value selects TabletContent.
    switch (variant) {
      case 0:
        return PodcastDetailsScreenKt$Content$1$2.content(state, delegate, lazyColumn1);
      default:
        return PodcastDetailsScreenKt$TabletContent$1$2.content(state, delegate, lazyColumn1);
    }
  }
}
