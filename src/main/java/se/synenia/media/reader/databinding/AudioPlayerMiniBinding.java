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

import unnamed.On1;
import unnamed.Rj1;

public final class AudioPlayerMiniBinding implements On1 {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView audioCloseButton;

  @NonNull
  public final ProgressBar audioMiniLoadingView;

  @NonNull
  public final View audioPlayerBackground;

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

  @NonNull
  public final Space audioPlayerTopGuide;

  @NonNull
  public final AppCompatImageButton controlButton;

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
      ImageView audioCloseButton = (ImageView) Rj1.E(id, rootView);
      if (audioCloseButton == null) {
        break missingId;
      }

      id = R.id.audio_mini_loading_view;
      ProgressBar audioMiniLoadingView = (ProgressBar) Rj1.E(id, rootView);
      if (audioMiniLoadingView == null) {
        break missingId;
      }

      id = R.id.audio_player_background;
      View audioPlayerBackground = Rj1.E(id, rootView);
      if (audioPlayerBackground == null) {
        break missingId;
      }

      id = R.id.audio_player_controls_start_barrier;
      Barrier audioPlayerControlsStartBarrier = (Barrier) Rj1.E(id, rootView);
      if (audioPlayerControlsStartBarrier == null) {
        break missingId;
      }

      id = R.id.audio_player_cover_image;
      ImageView audioPlayerCoverImage = (ImageView) Rj1.E(id, rootView);
      if (audioPlayerCoverImage == null) {
        break missingId;
      }

      id = R.id.audio_player_mini_bottom_guide;
      Guideline audioPlayerMiniBottomGuide = (Guideline) Rj1.E(id, rootView);
      if (audioPlayerMiniBottomGuide == null) {
        break missingId;
      }

      id = R.id.audio_player_subtitle;
      TextView audioPlayerSubtitle = (TextView) Rj1.E(id, rootView);
      if (audioPlayerSubtitle == null) {
        break missingId;
      }

      id = R.id.audio_player_title;
      TextView audioPlayerTitle = (TextView) Rj1.E(id, rootView);
      if (audioPlayerTitle == null) {
        break missingId;
      }

      id = R.id.audio_player_top_guide;
      Space audioPlayerTopGuide = (Space) Rj1.E(id, rootView);
      if (audioPlayerTopGuide == null) {
        break missingId;
      }

      id = R.id.control_button;
      AppCompatImageButton controlButton = (AppCompatImageButton) Rj1.E(id, rootView);
      if (controlButton == null) {
        break missingId;
      }

      return new AudioPlayerMiniBinding((ConstraintLayout) rootView, audioCloseButton,
          audioMiniLoadingView, audioPlayerBackground, audioPlayerControlsStartBarrier,
          audioPlayerCoverImage, audioPlayerMiniBottomGuide, audioPlayerSubtitle, audioPlayerTitle,
          audioPlayerTopGuide, controlButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
