package se.synenia.media.reader.screens.podcastepisode.view;

import unnamed.ZeroArgFunction;

public final class PodcastEpisodePreviewCallback implements ZeroArgFunction {

  @Override
  public final Object invoke() {
    return PodcastEpisodeScreenKt$ContentPreview$1.onPreviewEvent();
  }
}
