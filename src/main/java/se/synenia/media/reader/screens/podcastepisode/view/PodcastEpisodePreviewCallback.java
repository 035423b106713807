/*
 * Exposes the preview event handler as a no-argument function and returns whatever that handler
 * returns.
 */
package se.synenia.media.reader.screens.podcastepisode.view;

import kotlin.jvm.functions.Function0;

public final class PodcastEpisodePreviewCallback implements Function0 {

  @Override
  public final Object invoke() {
    return PodcastEpisodeScreenKt$ContentPreview$1.onPreviewEvent();
  }
}
