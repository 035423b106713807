/*
 * Adapts a one-argument function call to the preview action handler, casting the argument to
 * PodcastDetailsAction and returning the handler's result.
 */
package se.synenia.media.reader.screens.podcastdetails.view;

import se.synenia.media.reader.screens.podcastdetails.PodcastDetailsAction;

import kotlin.jvm.functions.Function1;

public final class PodcastDetailsActionCallback implements Function1 {

  @Override
  public final Object invoke(Object it) {
    return PodcastDetailsScreenKt$ContentPreview$1.onPreviewAction((PodcastDetailsAction) it);
  }
}
