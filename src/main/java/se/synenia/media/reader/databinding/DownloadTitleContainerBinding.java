/*
 * Binds the download_title_container layout, whose FrameLayout root contains a CheckBox. bind
 * requires only the checkbox. When it is found, the cast root fills both the root and the
 * downloadTitleContainer field; otherwise a NullPointerException names the checkbox id. The
 * inflate overloads inflate the layout and pass the result to bind.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import se.synenia.media.reader.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DownloadTitleContainerBinding implements ViewBinding {
    private final FrameLayout rootView;

    public final CheckBox checkbox;

    /**
     * Same FrameLayout as rootView.
     */
    public final FrameLayout downloadTitleContainer;

    private DownloadTitleContainerBinding(FrameLayout rootView, CheckBox checkbox, FrameLayout downloadTitleContainer) {
        this.rootView = rootView;
        this.checkbox = checkbox;
        this.downloadTitleContainer = downloadTitleContainer;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static DownloadTitleContainerBinding bind(View view) {
        int id = R.id.checkbox;

        CheckBox checkBox = ViewBindings.findChildViewById(view, id);
        // With a single required child, the check is a direct early throw instead of nested ifs.
        if (checkBox == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        FrameLayout frameLayout = (FrameLayout) view;
        return new DownloadTitleContainerBinding(frameLayout, checkBox, frameLayout);
    }

    public static DownloadTitleContainerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DownloadTitleContainerBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View view = inflater.inflate(R.layout.download_title_container, parent, false);
        // A caller passing attachToParent true must also pass a non-null parent, because addView
        // is called on it.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
