/*
 * Binds the audio_player_mini layout: a ConstraintLayout root holding a cover image, title and
 * subtitle, a control button, a close button, a loading spinner and the barrier, guideline and
 * space that position them. It can be inflated on its own or bound to an existing root, and
 * AudioPlayerBinding binds it on its player_mini child. bind checks ten children in a fixed order
 * and throws on the first one missing.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import se.synenia.media.reader.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AudioPlayerMiniBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView audioCloseButton;

  @NonNull
  public final ProgressBar audioMiniLoadingView;

  @NonNull
  public final View audioPlayerBackground;

  /**
   * Barrier, Guideline and Space are layout helpers, yet they are bound like visible views, so
   * removing one from the layout makes bind throw.
   */
  @NonNull
  public final Barrier audioPlayerControlsStartBarrier;

  @NonNull
  public final ImageView audioPlayerCoverImage;

  @NonNull
  public final Guideline audioPlayerMiniBottomGuide;

  @NonNull
  public final TextView audioPlayerSubtitle;

  @NonNull
  public final TextView audioPlayerTitle;

  /**
   * audioPlayerTopGuide is a Space, not a Guideline, so changing its type in the layout would fail
   * the assignment in bind.
   */
  @NonNull
  public final Space audioPlayerTopGuide;

  @NonNull
  public final AppCompatImageButton controlButton;

  /**
   * Only bind calls this, after all ten lookups succeed, so no field is null.
   */
  private AudioPlayerMiniBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView audioCloseButton, @NonNull ProgressBar audioMiniLoadingView,
      @NonNull View audioPlayerBackground, @NonNull Barrier audioPlayerControlsStartBarrier,
      @NonNull ImageView audioPlayerCoverImage, @NonNull Guideline audioPlayerMiniBottomGuide,
      @NonNull TextView audioPlayerSubtitle, @NonNull TextView audioPlayerTitle,
      @NonNull Space audioPlayerTopGuide, @NonNull AppCompatImageButton controlButton) {
    this.rootView = rootView;
    this.audioCloseButton = audioCloseButton;
    this.audioMiniLoadingView = audioMiniLoadingView;
    this.audioPlayerBackground = audioPlayerBackground;
    this.audioPlayerControlsStartBarrier = audioPlayerControlsStartBarrier;
    this.audioPlayerCoverImage = audioPlayerCoverImage;
    this.audioPlayerMiniBottomGuide = audioPlayerMiniBottomGuide;
    this.audioPlayerSubtitle = audioPlayerSubtitle;
    this.audioPlayerTitle = audioPlayerTitle;
    this.audioPlayerTopGuide = audioPlayerTopGuide;
    this.controlButton = controlButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioPlayerMiniBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioPlayerMiniBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params but attach stays false; addView below attaches when asked and
    // requires parent to be non-null in that case.
    View root = inflater.inflate(R.layout.audio_player_mini, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioPlayerMiniBinding bind(@NonNull View rootView) {
    // Track the id being looked up so a missing view can be reported by its resource name.
    int id;
    missingId: {
      id = R.id.audio_close_button;
      ImageView audioCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (audioCloseButton == null) {
        break missingId;
      }

      // If audio_close_button is found but audio_mini_loading_view is not, this break leaves id at
      // R.id.audio_mini_loading_view, the exception names it, and later lookups are not attempted.
      id = R.id.audio_mini_loading_view;
      ProgressBar audioMiniLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (audioMiniLoadingView == null) {
        break missingId;
      }

      id = R.id.audio_player_background;
      View audioPlayerBackground = ViewBindings.findChildViewById(rootView, id);
      if (audioPlayerBackground == null) {
        break missingId;
      }

      id = R.id.audio_player_controls_start_barrier;
      Barrier audioPlayerControlsStartBarrier = ViewBindings.findChildViewById(rootView, id);
      if (audioPlayerControlsStartBarrier == null) {
        break missingId;
      }

      id = R.id.audio_player_cover_image;
      ImageView audioPlayerCoverImage = ViewBindings.findChildViewById(rootView, id);
      if (audioPlayerCoverImage == null) {
        break missingId;
      }

      id = R.id.audio_player_mini_bottom_guide;
      Guideline audioPlayerMiniBottomGuide = ViewBindings.findChildViewById(rootView, id);
      if (audioPlayerMiniBottomGuide == null) {
        break missingId;
      }

      id = R.id.audio_player_subtitle;
      TextView audioPlayerSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (audioPlayerSubtitle == null) {
        break missingId;
      }

      id = R.id.audio_player_title;
      TextView audioPlayerTitle = ViewBindings.findChildViewById(rootView, id);
      if (audioPlayerTitle == null) {
        break missingId;
      }

      id = R.id.audio_player_top_guide;
      Space audioPlayerTopGuide = ViewBindings.findChildViewById(rootView, id);
      if (audioPlayerTopGuide == null) {
        break missingId;
      }

      // control_button, audio_player_title and audio_player_subtitle share ids with
      // AudioControlsBinding; lookups are scoped to rootView, so the views found here come only
      // from its subtree.
      id = R.id.control_button;
      AppCompatImageButton controlButton = ViewBindings.findChildViewById(rootView, id);
      if (controlButton == null) {
        break missingId;
      }

      // Casting the root means the view passed to bind must be a ConstraintLayout; binding a
      // container of another type throws ClassCastException after all lookups have passed.
      return new AudioPlayerMiniBinding((ConstraintLayout) rootView, audioCloseButton,
          audioMiniLoadingView, audioPlayerBackground, audioPlayerControlsStartBarrier,
          audioPlayerCoverImage, audioPlayerMiniBottomGuide, audioPlayerSubtitle, audioPlayerTitle,
          audioPlayerTopGuide, controlButton);
    }
    // id here is the last value assigned before a break, because the normal path returns inside
    // the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
