/*
 * Binds the audio_controls layout: a ConstraintLayout root holding playback buttons, a seek bar,
 * title, subtitle, position and remaining texts, and a loading frame. inflate builds the view tree
 * and hands its root to bind, which looks up eleven children by id in a fixed order and fails on
 * the first one absent. AudioPlayerMaxiBinding calls bind on a child of its own layout, so these
 * lookups then run within that child's subtree only.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;

import se.synenia.media.reader.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AudioControlsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is non-null once bind returns, since bind throws before construction if any
   * lookup fails.
   */
  @NonNull
  public final FrameLayout audioControlsLoadingView;

  @NonNull
  public final ImageView audioPlayerMaxiNext;

  @NonNull
  public final TextView audioPlayerMaxiPosition;

  @NonNull
  public final ImageView audioPlayerMaxiPrevious;

  @NonNull
  public final TextView audioPlayerMaxiRemaining;

  @NonNull
  public final ImageView audioPlayerMaxiSkipBack;

  @NonNull
  public final ImageView audioPlayerMaxiSkipForward;

  @NonNull
  public final AppCompatSeekBar audioPlayerSeekbar;

  @NonNull
  public final TextView audioPlayerSubtitle;

  @NonNull
  public final TextView audioPlayerTitle;

  @NonNull
  public final AppCompatImageButton controlButton;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private AudioControlsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout audioControlsLoadingView, @NonNull ImageView audioPlayerMaxiNext,
      @NonNull TextView audioPlayerMaxiPosition, @NonNull ImageView audioPlayerMaxiPrevious,
      @NonNull TextView audioPlayerMaxiRemaining, @NonNull ImageView audioPlayerMaxiSkipBack,
      @NonNull ImageView audioPlayerMaxiSkipForward, @NonNull AppCompatSeekBar audioPlayerSeekbar,
      @NonNull TextView audioPlayerSubtitle, @NonNull TextView audioPlayerTitle,
      @NonNull AppCompatImageButton controlButton) {
    this.rootView = rootView;
    this.audioControlsLoadingView = audioControlsLoadingView;
    this.audioPlayerMaxiNext = audioPlayerMaxiNext;
    this.audioPlayerMaxiPosition = audioPlayerMaxiPosition;
    this.audioPlayerMaxiPrevious = audioPlayerMaxiPrevious;
    this.audioPlayerMaxiRemaining = audioPlayerMaxiRemaining;
    this.audioPlayerMaxiSkipBack = audioPlayerMaxiSkipBack;
    this.audioPlayerMaxiSkipForward = audioPlayerMaxiSkipForward;
    this.audioPlayerSeekbar = audioPlayerSeekbar;
    this.audioPlayerSubtitle = audioPlayerSubtitle;
    this.audioPlayerTitle = audioPlayerTitle;
    this.controlButton = controlButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioControlsBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form inflates with no parent and no attaching, so the root gets no
    // parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets inflation take layout params from it; attaching is
    // left to the addView below, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.audio_controls, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioControlsBinding bind(@NonNull View rootView) {
    // Track the id being looked up so a missing view can be reported by its resource name.
    int id;
    // Each failed lookup breaks out of this block with id still set to the view sought, skipping
    // the return and reaching the throw.
    missingId: {
      id = R.id.audio_controls_loading_view;
      FrameLayout audioControlsLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (audioControlsLoadingView == null) {
        break missingId;
      }

      id = R.id.audio_player_maxi_next;
      ImageView audioPlayerMaxiNext = ViewBindings.findChildViewById(rootView, id);
      if (audioPlayerMaxiNext == null) {
        break missingId;
      }

      // If the layout lacks audio_player_maxi_position, the break here leaves id equal to that
      // resource, so the exception reports it even when later ids such as audio_player_seekbar are
      // missing too.
      id = R.id.audio_player_maxi_position;
      TextView audioPlayerMaxiPosition = ViewBindings.findChildViewById(rootView, id);
      if (audioPlayerMaxiPosition == null) {
        break missingId;
      }

      id = R.id.audio_player_maxi_previous;
      ImageView audioPlayerMaxiPrevious = ViewBindings.findChildViewById(rootView, id);
      if (audioPlayerMaxiPrevious == null) {
        break missingId;
      }

      id = R.id.audio_player_maxi_remaining;
      TextView audioPlayerMaxiRemaining = ViewBindings.findChildViewById(rootView, id);
      if (audioPlayerMaxiRemaining == null) {
        break missingId;
      }

      id = R.id.audio_player_maxi_skip_back;
      ImageView audioPlayerMaxiSkipBack = ViewBindings.findChildViewById(rootView, id);
      if (audioPlayerMaxiSkipBack == null) {
        break missingId;
      }

      id = R.id.audio_player_maxi_skip_forward;
      ImageView audioPlayerMaxiSkipForward = ViewBindings.findChildViewById(rootView, id);
      if (audioPlayerMaxiSkipForward == null) {
        break missingId;
      }

      id = R.id.audio_player_seekbar;
      // The found view is assigned to AppCompatSeekBar with no explicit check; a view of another
      // class under this id surfaces as a ClassCastException rather than the missing-id message.
      AppCompatSeekBar audioPlayerSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (audioPlayerSeekbar == null) {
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

      id = R.id.control_button;
      AppCompatImageButton controlButton = ViewBindings.findChildViewById(rootView, id);
      if (controlButton == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so binding a view of another type fails here, after
      // all children have been found.
      return new AudioControlsBinding((ConstraintLayout) rootView, audioControlsLoadingView,
          audioPlayerMaxiNext, audioPlayerMaxiPosition, audioPlayerMaxiPrevious,
          audioPlayerMaxiRemaining, audioPlayerMaxiSkipBack, audioPlayerMaxiSkipForward,
          audioPlayerSeekbar, audioPlayerSubtitle, audioPlayerTitle, controlButton);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
