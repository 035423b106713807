package se.synenia.media.reader.screens.podcastdetails.view;

import se.synenia.media.reader.screens.podcastdetails.PodcastDetailsAction;

import unnamed.Handler2;

public final class PodcastDetailsActionCallback implements Handler2 {

  @Override
  public final Object invoke(Object it) {
    return PodcastDetailsScreenKt$ContentPreview$1.onPreviewAction((PodcastDetailsAction) it);
  }
}
