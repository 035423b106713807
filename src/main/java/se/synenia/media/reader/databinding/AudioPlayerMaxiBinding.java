/*
 * Binds the audio_player_maxi layout: a cover image, a close button, the nested audio controls and
 * a queue panel with its list, header, empty text and remove-all button. inflate adds the layout
 * into the given parent and binds the parent, so the root is the caller's view group. bind looks
 * up each child in a fixed order and throws a NullPointerException naming the first id it cannot
 * find.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import se.synenia.media.reader.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AudioPlayerMaxiBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Nested binding for the audio_controls child, giving access to that child's own views through
   * this one field.
   */
  @NonNull
  public final AudioControlsBinding audioControls;

  @NonNull
  public final View audioPlayerBackground;

  @NonNull
  public final ImageView audioPlayerCoverImage;

  @NonNull
  public final AppCompatImageButton audioPlayerMaxiCloseButton;

  @NonNull
  public final Guideline audioPlayerMiniBottomGuide;

  @NonNull
  public final LinearLayout audioQueue;

  @NonNull
  public final TextView audioQueueHeader;

  @NonNull
  public final RecyclerView audioQueueList;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final TextView removeAllButton;

  private AudioPlayerMaxiBinding(@NonNull View rootView,
      @NonNull AudioControlsBinding audioControls, @NonNull View audioPlayerBackground,
      @NonNull ImageView audioPlayerCoverImage,
      @NonNull AppCompatImageButton audioPlayerMaxiCloseButton,
      @NonNull Guideline audioPlayerMiniBottomGuide, @NonNull LinearLayout audioQueue,
      @NonNull TextView audioQueueHeader, @NonNull RecyclerView audioQueueList,
      @NonNull TextView emptyView, @NonNull TextView removeAllButton) {
    this.rootView = rootView;
    this.audioControls = audioControls;
    this.audioPlayerBackground = audioPlayerBackground;
    this.audioPlayerCoverImage = audioPlayerCoverImage;
    this.audioPlayerMaxiCloseButton = audioPlayerMaxiCloseButton;
    this.audioPlayerMiniBottomGuide = audioPlayerMiniBottomGuide;
    this.audioQueue = audioQueue;
    this.audioQueueHeader = audioQueueHeader;
    this.audioQueueList = audioQueueList;
    this.emptyView = emptyView;
    this.removeAllButton = removeAllButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioPlayerMaxiBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The explicit check fails with a named error before the two-argument inflate, which would
    // attach to parent and needs it non-null.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.audio_player_maxi, parent);
    return bind(parent);
  }

  @NonNull
  public static AudioPlayerMaxiBinding bind(@NonNull View rootView) {
    // Track the id being looked up so a missing view can be reported by its resource name.
    int id;
    missingId: {
      id = R.id.audio_controls;
      View audioControls = ViewBindings.findChildViewById(rootView, id);
      if (audioControls == null) {
        break missingId;
      }
      // audio_controls is bound at once, so a child missing inside it throws from
      // AudioControlsBinding.bind naming that inner id before any later id in this layout is
      // checked.
      AudioControlsBinding binding_audioControls = AudioControlsBinding.bind(audioControls);

      // AudioPlayerMiniBinding looks up this same id; each bind searches only below the root it
      // receives, so the two do not collide as long as they are bound on separate subtrees.
      id = R.id.audio_player_background;
      View audioPlayerBackground = ViewBindings.findChildViewById(rootView, id);
      if (audioPlayerBackground == null) {
        break missingId;
      }

      id = R.id.audio_player_cover_image;
      ImageView audioPlayerCoverImage = ViewBindings.findChildViewById(rootView, id);
      if (audioPlayerCoverImage == null) {
        break missingId;
      }

      id = R.id.audio_player_maxi_close_button;
      AppCompatImageButton audioPlayerMaxiCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (audioPlayerMaxiCloseButton == null) {
        break missingId;
      }

      id = R.id.audio_player_mini_bottom_guide;
      Guideline audioPlayerMiniBottomGuide = ViewBindings.findChildViewById(rootView, id);
      if (audioPlayerMiniBottomGuide == null) {
        break missingId;
      }

      id = R.id.audio_queue;
      LinearLayout audioQueue = ViewBindings.findChildViewById(rootView, id);
      if (audioQueue == null) {
        break missingId;
      }

      id = R.id.audio_queue_header;
      TextView audioQueueHeader = ViewBindings.findChildViewById(rootView, id);
      if (audioQueueHeader == null) {
        break missingId;
      }

      id = R.id.audio_queue_list;
      RecyclerView audioQueueList = ViewBindings.findChildViewById(rootView, id);
      if (audioQueueList == null) {
        break missingId;
      }

      // If empty_view is absent while every earlier lookup succeeded, id holds R.id.empty_view at
      // the break and the message names that resource.
      id = R.id.empty_view;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.remove_all_button;
      TextView removeAllButton = ViewBindings.findChildViewById(rootView, id);
      if (removeAllButton == null) {
        break missingId;
      }

      // The root is stored as a plain View with no cast, because it is the parent passed to
      // inflate or whatever view the caller binds.
      return new AudioPlayerMaxiBinding(rootView, binding_audioControls, audioPlayerBackground,
          audioPlayerCoverImage, audioPlayerMaxiCloseButton, audioPlayerMiniBottomGuide, audioQueue,
          audioQueueHeader, audioQueueList, emptyView, removeAllButton);
    }
    // Reached only through a break, with id naming the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
