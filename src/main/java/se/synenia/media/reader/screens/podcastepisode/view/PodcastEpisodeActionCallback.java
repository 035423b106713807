package se.synenia.media.reader.screens.podcastepisode.view;

import se.synenia.media.reader.screens.podcastepisode.PodcastEpisodeAction;

import unnamed.Handler2;

public final class PodcastEpisodeActionCallback implements Handler2 {

  @Override
  public final Object invoke(Object it) {
    return PodcastEpisodeScreenKt$ContentPreview$1.onPreviewAction((PodcastEpisodeAction) it);
  }
}
