/*
 * Binds one tab bar item layout, an icon and a title label in a LinearLayout root, to typed
 * fields. Either inflate overload builds the item and passes it to bind, which needs both children
 * present and otherwise throws with the missing id's name.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import se.synenia.media.reader.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TabBarItemBinding implements ViewBinding {
    @NonNull
    public final ImageView iconView;

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tabTitleLabel;

    private TabBarItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconView,
            @NonNull TextView tabTitleLabel) {
        this.rootView = rootView;
        this.iconView = iconView;
        this.tabTitleLabel = tabTitleLabel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TabBarItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TabBarItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated against the parent only for layout params; the item joins the parent solely
        // through addView when attachToParent is true.
        View root = inflater.inflate(R.layout.tab_bar_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TabBarItemBinding bind(@NonNull View rootView) {
        int id;
        // The icon is checked before the title, so if both are absent the error names icon_view.
        missingId: {
            id = R.id.icon_view;
            ImageView iconView = ViewBindings.findChildViewById(rootView, R.id.icon_view);
            if (iconView == null) {
                break missingId;
            }

            id = R.id.tab_title_label;
            TextView tabTitleLabel = ViewBindings.findChildViewById(rootView, R.id.tab_title_label);
            if (tabTitleLabel == null) {
                break missingId;
            }

            // Reached only when both lookups succeeded; the cast requires the root to be a
            // LinearLayout.
            return new TabBarItemBinding((LinearLayout) rootView, iconView, tabTitleLabel);
        }
        // id still holds the value set just before the failed lookup, so this resolves the name of
        // that view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
