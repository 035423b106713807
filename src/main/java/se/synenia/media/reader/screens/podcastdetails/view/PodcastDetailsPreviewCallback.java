package se.synenia.media.reader.screens.podcastdetails.view;

import unnamed.ZeroArgFunction;

public final class PodcastDetailsPreviewCallback implements ZeroArgFunction {

  @Override
  public final Object invoke() {
    return PodcastDetailsScreenKt$ContentPreview$1.onPreviewEvent();
  }
}
