/*
 * Binds a FrameLayout-rooted layout that holds an AudioPlayerView and a ComposeView, and exposes
 * both of them plus the root under the name content. bind looks up the two children in order and
 * casts the root only after both are found. Both inflate overloads create the tree from the layout
 * resource and delegate to bind.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;

import se.synenia.media.reader.R;
import se.synenia.media.reader.audio.AudioPlayerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityComposeAudioPlayerBinding implements ViewBinding {
    @NonNull
    public final AudioPlayerView audioPlayer;
    @NonNull
    public final ComposeView composeView;
    /**
     * Same object as rootView; the root FrameLayout is exposed under its layout id.
     */
    @NonNull
    public final FrameLayout content;
    @NonNull
    private final FrameLayout rootView;

    private ActivityComposeAudioPlayerBinding(@NonNull FrameLayout rootView,
            @NonNull AudioPlayerView audioPlayer, @NonNull ComposeView composeView,
            @NonNull FrameLayout content) {
        this.rootView = rootView;
        this.audioPlayer = audioPlayer;
        this.composeView = composeView;
        this.content = content;
    }

    @NonNull
    public static ActivityComposeAudioPlayerBinding bind(@NonNull View rootView) {
        // audio_player is checked first, then compose_view. Because id is updated before each
        // lookup, the error message names whichever of the two was missing.
        int id = R.id.audio_player;
        AudioPlayerView audioPlayer = ViewBindings.findChildViewById(rootView, id);
        if (audioPlayer != null) {
            id = R.id.compose_view;
            ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
            if (composeView != null) {
                // The root is cast only on the success path. A root that is not a FrameLayout
                // therefore shows up as ClassCastException only once both children are present.
                FrameLayout content = (FrameLayout) rootView;

                return new ActivityComposeAudioPlayerBinding((FrameLayout) rootView, audioPlayer,
                        composeView, content);
            }
        }
        // Reached when either lookup returns null; id still holds the id of the lookup that
        // failed.
        throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(id));
    }

    @NonNull
    public static ActivityComposeAudioPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityComposeAudioPlayerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // When parent is non-null, it supplies layout params, but the view is not attached at this
        // step. Attaching happens below, and only when attachToParent is true, which requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.activity_compose_audio_player, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
