/*
 * Binds the reader_article_audio_control layout: a FrameLayout root containing a RelativeLayout
 * container, two image buttons and a ProgressBar. inflate creates the tree from the resource, and
 * bind resolves the four children by id in a fixed order. bind stops at the first absent child and
 * throws a NullPointerException with its resource name. Every field is final and set once in the
 * private constructor, so a binding keeps the views found when bind ran.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;

import se.synenia.media.reader.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ReaderArticleAudioControlBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final RelativeLayout audioContainer;

    @NonNull
    public final AppCompatImageButton audioPlayPause;

    @NonNull
    public final AppCompatImageButton audioQueue;

    @NonNull
    public final ProgressBar loadingView;

    private ReaderArticleAudioControlBinding(@NonNull FrameLayout rootView,
            @NonNull RelativeLayout audioContainer, @NonNull AppCompatImageButton audioPlayPause,
            @NonNull AppCompatImageButton audioQueue, @NonNull ProgressBar loadingView) {
        this.rootView = rootView;
        this.audioContainer = audioContainer;
        this.audioPlayPause = audioPlayPause;
        this.audioQueue = audioQueue;
        this.loadingView = loadingView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ReaderArticleAudioControlBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ReaderArticleAudioControlBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Unattached inflation returns the new root itself. The parent is only used for layout
        // params and, when attachToParent is true, for addView, which needs it to be non-null.
        View root = inflater.inflate(R.layout.reader_article_audio_control, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ReaderArticleAudioControlBinding bind(@NonNull View rootView) {
        // id holds the view being looked up so a missing one can be named in the exception.
        int id;
        // Each failed lookup breaks out of this block to the exception, with id still holding the
        // view it was looking for.
        missingId: {
            // Lookups reach nested descendants, so each child is found whether it sits directly
            // under the root or deeper inside another child.
            id = R.id.audio_container;
            RelativeLayout audioContainer = ViewBindings.findChildViewById(rootView, id);
            if (audioContainer == null) {
                break missingId;
            }

            id = R.id.audio_play_pause;
            AppCompatImageButton audioPlayPause = ViewBindings.findChildViewById(rootView, id);
            if (audioPlayPause == null) {
                break missingId;
            }

            id = R.id.audio_queue;
            AppCompatImageButton audioQueue = ViewBindings.findChildViewById(rootView, id);
            if (audioQueue == null) {
                break missingId;
            }

            id = R.id.loading_view;
            ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            // The FrameLayout cast comes last, so a root of another type fails with a
            // ClassCastException only after all four children have been found.
            return new ReaderArticleAudioControlBinding((FrameLayout) rootView, audioContainer,
                    audioPlayPause, audioQueue, loadingView);
        }
        // For example, if audio_queue is missing, id is R.id.audio_queue when the break runs, and
        // the message is "Missing required view with ID: " followed by its full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
