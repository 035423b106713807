package se.synenia.media.reader.screens.podcastdetails.view;

import se.synenia.media.reader.screens.podcastdetails.PodcastDetailsState;

import unnamed.ContentScope;
import unnamed.Handler2;

/** Builds the list content for the Content or TabletContent layout, chosen by {@code variant}. */
public final class PodcastDetailsStateCallback implements Handler2 {

  public final int variant;

  public final PodcastDetailsState state;

  public final Handler2 delegate;

  public PodcastDetailsStateCallback(PodcastDetailsState state, Handler2 delegate, int variant) {
    this.variant = variant;
    this.state = state;
    this.delegate = delegate;
  }

  @Override
  public final Object invoke(Object o) {
    int variant = this.variant;
    ContentScope lazyColumn1 = (ContentScope) o;
    switch (variant) {
      case 0:
        return PodcastDetailsScreenKt$Content$1$2.content(state, delegate, lazyColumn1);
      default:
        return PodcastDetailsScreenKt$TabletContent$1$2.content(state, delegate, lazyColumn1);
    }
  }
}
