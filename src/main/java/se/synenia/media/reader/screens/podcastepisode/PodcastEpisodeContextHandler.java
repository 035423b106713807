/*
 * Carries a payload into a state reduction. The payload fixed at construction and the
 * SimpleContext given on each call both go to either the loadPodcast or the updateScrollState
 * reducer.
 */
package se.synenia.media.reader.screens.podcastepisode;

import org.orbitmvi.orbit.syntax.simple.SimpleContext;

import kotlin.jvm.functions.Function1;

/** Applies a state reduction that needs {@code payload}; {@code variant} selects which one. */
public final class PodcastEpisodeContextHandler implements Function1 {

  public final int variant;

  /**
   * Its runtime type must match variant: a PodcastEpisodeItem for 0, otherwise a
   * PodcastEpisodeAction.ScreenScrolled, or the cast in invoke throws ClassCastException.
   */
  public final Object payload;

  public PodcastEpisodeContextHandler(Object payload, int variant) {
    this.variant = variant;
    this.payload = payload;
  }

  @Override
  public final Object invoke(Object ctx) {
    switch (variant) {
      case 0:
        return PodcastEpisodeViewModel$loadPodcast$2$3.reduceState(
            (PodcastEpisodeItem) payload, (SimpleContext) ctx);
      default:
        return PodcastEpisodeViewModel$updateScrollState$1.reduceState(
            (PodcastEpisodeAction.ScreenScrolled) payload, (SimpleContext) ctx);
    }
  }
}
