/*
 * Binds the fragment_downloads layout: a ConstraintLayout root with a RecyclerView plus the
 * no_downloads icon, text and Group. bind finds the four children one after another and stops at
 * the first null. In that case it throws a NullPointerException with that view's resource name;
 * otherwise it casts the root and builds the binding. The inflate overloads inflate the layout and
 * hand it to bind.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import se.synenia.media.reader.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentDownloadsBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final RecyclerView myContentList;

    public final ImageView noDownloadsIcon;

    public final TextView noDownloadsText;

    /**
     * A Group is a ConstraintLayout helper view. It is found by id like the other children and is
     * equally required by bind.
     */
    public final Group noDownloadsView;

    private FragmentDownloadsBinding(ConstraintLayout rootView, RecyclerView myContentList, ImageView noDownloadsIcon,
            TextView noDownloadsText, Group noDownloadsView) {
        this.rootView = rootView;
        this.myContentList = myContentList;
        this.noDownloadsIcon = noDownloadsIcon;
        this.noDownloadsText = noDownloadsText;
        this.noDownloadsView = noDownloadsView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FragmentDownloadsBinding bind(View view) {
        // Each reassignment of id before a lookup lets the shared error path name the view that
        // was not found.
        int id = R.id.my_content_list;

        RecyclerView myContentList = ViewBindings.findChildViewById(view, id);
        if (myContentList != null) {
            id = R.id.no_downloads_icon;

            ImageView noDownloadsIcon = ViewBindings.findChildViewById(view, id);
            if (noDownloadsIcon != null) {
                id = R.id.no_downloads_text;

                TextView noDownloadsText = ViewBindings.findChildViewById(view, id);
                if (noDownloadsText != null) {
                    id = R.id.no_downloads_view;

                    Group noDownloadsView = ViewBindings.findChildViewById(view, id);
                    if (noDownloadsView != null) {
                        // The root is cast only after all four children are found.
                        return new FragmentDownloadsBinding((ConstraintLayout) view, myContentList, noDownloadsIcon,
                                noDownloadsText, noDownloadsView);
                    }
                }
            }
        }

        // Worked case: if my_content_list and no_downloads_icon are found but no_downloads_text is
        // not, id is R.id.no_downloads_text and no_downloads_view is never searched.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static FragmentDownloadsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentDownloadsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.fragment_downloads, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
