/*
 * Binds the listitem_title_value layout and holds typed references to its ConstraintLayout root
 * and five child views: a hint text, an icon, a separator, a title text and a value text. The two
 * inflate methods build the view tree from the layout resource and pass its root to bind. bind
 * looks up each child by id and returns a binding, or throws a NullPointerException naming the
 * first id it could not find. The root is exposed both through getRoot and through the archivePage
 * field.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import se.synenia.media.reader.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListitemTitleValueBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout archivePage;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final View separator;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView valueText;

    private ListitemTitleValueBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout archivePage, @NonNull TextView hintText,
            @NonNull ImageView iconView, @NonNull View separator, @NonNull TextView titleText,
            @NonNull TextView valueText) {
        this.rootView = rootView;
        this.archivePage = archivePage;
        this.hintText = hintText;
        this.iconView = iconView;
        this.separator = separator;
        this.titleText = titleText;
        this.valueText = valueText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListitemTitleValueBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the new root gets no layout params from a parent and is not attached to
        // anything.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListitemTitleValueBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false here and calling addView separately lets a given parent supply layout
        // params while inflate still returns the new root rather than the parent. If
        // attachToParent is true, parent must be non-null, or addView throws a
        // NullPointerException.
        View root = inflater.inflate(R.layout.listitem_title_value, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListitemTitleValueBinding bind(@NonNull View rootView) {
        // id holds the view being looked up so a missing one can be named in the exception.
        int id;
        // Each break leaves this block and reaches the exception below with id still set to the
        // failed lookup. The return inside the block is its only normal exit.
        missingId: {
            // A root that is not a ConstraintLayout fails here with a ClassCastException before
            // any child is checked.
            ConstraintLayout archivePage = (ConstraintLayout) rootView;

            id = R.id.hint_text;
            // findChildViewById searches the root's descendants and returns null when none of them
            // carries the id.
            TextView hintText = ViewBindings.findChildViewById(rootView, id);
            if (hintText == null) {
                break missingId;
            }

            id = R.id.icon_view;
            ImageView iconView = ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = R.id.separator;
            View separator = ViewBindings.findChildViewById(rootView, id);
            if (separator == null) {
                break missingId;
            }

            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.value_text;
            TextView valueText = ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            return new ListitemTitleValueBinding((ConstraintLayout) rootView, archivePage, hintText,
                    iconView, separator, titleText, valueText);
        }
        // For example, if title_text is absent, id still holds R.id.title_text and the message
        // ends with that resource's full name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
