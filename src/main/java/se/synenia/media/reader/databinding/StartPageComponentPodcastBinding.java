/*
 * Gives typed access to the start_page_component_podcast layout under a ConstraintLayout root. The
 * layout holds a list, an audio loading overlay, header and description texts, a placeholder image
 * and an open-podcasts button. bind checks six children in order: articles_list,
 * audio_loading_view, description, header, open_podcasts_button, placeholder. It builds the
 * binding only when all exist; otherwise it throws with the resource name of the first absent one.
 * The inflate overloads create the tree and delegate to bind.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import se.synenia.media.reader.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class StartPageComponentPodcastBinding implements ViewBinding {
    public final RecyclerView articlesList;
    /**
     * Points at the root view, the same object as rootView, and not at a separate child.
     */
    public final ConstraintLayout articlesRoot;
    public final FrameLayout audioLoadingView;
    public final TextView description;
    public final TextView header;
    public final TextView openPodcastsButton;
    public final ImageView placeholder;
    private final ConstraintLayout rootView;

    private StartPageComponentPodcastBinding(ConstraintLayout constraintLayout, RecyclerView recyclerView, ConstraintLayout constraintLayout2, FrameLayout frameLayout, TextView textView, TextView textView2, TextView textView3, ImageView imageView) {
        this.rootView = constraintLayout;
        this.articlesList = recyclerView;
        this.articlesRoot = constraintLayout2;
        this.audioLoadingView = frameLayout;
        this.description = textView;
        this.header = textView2;
        this.openPodcastsButton = textView3;
        this.placeholder = imageView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * For example, if the first four children are found but open_podcasts_button is missing, id
     * was last set to that button, so the message names it and placeholder is never searched.
     */
    public static StartPageComponentPodcastBinding bind(View view) {
        int id = R.id.articles_list;
        RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
        if (recyclerView != null) {
            ConstraintLayout constraintLayout = (ConstraintLayout) view;
            id = R.id.audio_loading_view;
            FrameLayout frameLayout = ViewBindings.findChildViewById(view, id);
            if (frameLayout != null) {
                id = R.id.description;
                TextView textView = ViewBindings.findChildViewById(view, id);
                if (textView != null) {
                    id = R.id.header;
                    TextView textView2 = ViewBindings.findChildViewById(view, id);
                    if (textView2 != null) {
                        id = R.id.open_podcasts_button;
                        TextView textView3 = ViewBindings.findChildViewById(view, id);
                        if (textView3 != null) {
                            id = R.id.placeholder;
                            ImageView imageView = ViewBindings.findChildViewById(view, id);
                            if (imageView != null) {
                                // Arguments are positional, and three of them are TextViews.
                                // Swapping description, header or the button would still compile
                                // but bind the wrong views.
                                return new StartPageComponentPodcastBinding(constraintLayout, recyclerView, constraintLayout, frameLayout, textView, textView2, textView3, imageView);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static StartPageComponentPodcastBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static StartPageComponentPodcastBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Always inflates with attachToRoot false. Attaching, when asked, is done by addView
        // below, which needs a non-null viewGroup.
        View inflate = layoutInflater.inflate(R.layout.start_page_component_podcast, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
