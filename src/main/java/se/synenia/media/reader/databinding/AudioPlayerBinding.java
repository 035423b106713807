/*
 * Binds the audio_player layout, made of a maxi player view and a mini player section, to the
 * parent it is inflated into. inflate adds the layout's views straight into parent and then binds
 * parent itself, so getRoot returns the caller's view group rather than a new root.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import se.synenia.media.reader.R;
import se.synenia.media.reader.audio.AudioMaxiPlayerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AudioPlayerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AudioMaxiPlayerView playerMaxi;

  @NonNull
  public final AudioPlayerMiniBinding playerMini;

  private AudioPlayerBinding(@NonNull View rootView, @NonNull AudioMaxiPlayerView playerMaxi,
      @NonNull AudioPlayerMiniBinding playerMini) {
    this.rootView = rootView;
    this.playerMaxi = playerMaxi;
    this.playerMini = playerMini;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to a non-null parent, which is why parent is required
    // above; its return value is not kept because bind works on parent.
    inflater.inflate(R.layout.audio_player, parent);
    return bind(parent);
  }

  @NonNull
  public static AudioPlayerBinding bind(@NonNull View rootView) {
    // Track the id being looked up so a missing view can be reported by its resource name.
    int id;
    missingId: {
      id = R.id.player_maxi;
      AudioMaxiPlayerView playerMaxi = ViewBindings.findChildViewById(rootView, id);
      if (playerMaxi == null) {
        break missingId;
      }

      id = R.id.player_mini;
      // player_mini is fetched as a plain View and handed to AudioPlayerMiniBinding.bind, which
      // searches only that subtree, so its missing children are reported by that nested bind
      // rather than here.
      View playerMini = ViewBindings.findChildViewById(rootView, id);
      if (playerMini == null) {
        break missingId;
      }
      AudioPlayerMiniBinding binding_playerMini = AudioPlayerMiniBinding.bind(playerMini);

      return new AudioPlayerBinding(rootView, playerMaxi, binding_playerMini);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
