/*
 * Adapts a one-argument function call to the preview action handler, casting the argument to
 * PodcastEpisodeAction and returning the handler's result.
 */
package se.synenia.media.reader.screens.podcastepisode.view;

import se.synenia.media.reader.screens.podcastepisode.PodcastEpisodeAction;

import kotlin.jvm.functions.Function1;

public final class PodcastEpisodeActionCallback implements Function1 {

  @Override
  public final Object invoke(Object it) {
    return PodcastEpisodeScreenKt$ContentPreview$1.onPreviewAction((PodcastEpisodeAction) it);
  }
}
