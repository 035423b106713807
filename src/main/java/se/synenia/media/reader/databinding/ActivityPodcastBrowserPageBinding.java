/*
 * Binds a FrameLayout-rooted page holding an AudioPlayerView and a FragmentContainerView, exposing
 * both of them plus the root under the name content. bind looks up the player, casts the root,
 * then looks up the fragment container, and fails with the resource name of the first missing
 * child. Both inflate overloads create the tree and delegate to bind.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;

import se.synenia.media.reader.R;
import se.synenia.media.reader.audio.AudioPlayerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityPodcastBrowserPageBinding implements ViewBinding {
    @NonNull
    public final AudioPlayerView audioPlayer;
    /**
     * Same object as rootView. The root is cast once in bind and stored under both names.
     */
    @NonNull
    public final FrameLayout content;
    @NonNull
    public final FragmentContainerView fragmentContainer;
    @NonNull
    private final FrameLayout rootView;

    private ActivityPodcastBrowserPageBinding(@NonNull FrameLayout rootView,
            @NonNull AudioPlayerView audioPlayer, @NonNull FrameLayout content,
            @NonNull FragmentContainerView fragmentContainer) {
        this.rootView = rootView;
        this.audioPlayer = audioPlayer;
        this.content = content;
        this.fragmentContainer = fragmentContainer;
    }

    @NonNull
    public static ActivityPodcastBrowserPageBinding bind(@NonNull View rootView) {
        int id = R.id.audio_player;
        AudioPlayerView audioPlayer = ViewBindings.findChildViewById(rootView, id);
        if (audioPlayer != null) {
            // The cast sits between the two lookups. So if audio_player is present but the root is
            // not a FrameLayout, ClassCastException is thrown before fragment_container is ever
            // checked.
            FrameLayout content = (FrameLayout) rootView;

            // id is updated before this lookup so that a missing fragment container, not the audio
            // player, is named in the error.
            id = R.id.fragment_container;
            FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer != null) {
                return new ActivityPodcastBrowserPageBinding((FrameLayout) rootView, audioPlayer,
                        content, fragmentContainer);
            }
        }
        // Reached when either child is absent; id holds audio_player's or fragment_container's id,
        // depending on which check failed.
        throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(id));
    }

    @NonNull
    public static ActivityPodcastBrowserPageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPodcastBrowserPageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false gives the root parent-derived layout params without
        // attaching it. A true attachToParent needs a non-null parent for the addView call.
        View root = inflater.inflate(R.layout.activity_podcast_browser_page, parent, false);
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
