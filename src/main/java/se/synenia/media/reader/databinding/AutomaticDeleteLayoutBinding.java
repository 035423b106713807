/*
 * Gives typed, non-null access to the views of the automatic-delete screen, so callers never look
 * them up by id themselves. Both inflate methods build the tree from
 * R.layout.automatic_delete_layout and pass its root to bind. bind can also be called directly on
 * a tree inflated elsewhere. It resolves fourteen view references, thirteen by id plus the root
 * itself, and either hands all of them to the private constructor or throws. An instance is
 * therefore never partly filled, and it holds no state beyond these final references.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import se.synenia.media.reader.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Every field refers to a view of the single tree given to bind, so inflating the layout again
 * needs a new binding.
 */
public final class AutomaticDeleteLayoutBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind fills this field and automaticDeleteRootView with the same root
     * object.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView automaticDeleteHeader;

    /**
     * Not looked up by id: bind takes it from the root itself, so it is the same view that
     * getRoot() returns.
     */
    @NonNull
    public final ConstraintLayout automaticDeleteRootView;

    @NonNull
    public final TextView automaticDeleteSub;

    @NonNull
    public final SwitchCompat automaticDeleteSwitch;

    @NonNull
    public final RadioButton buttonSevenDays;

    @NonNull
    public final RadioButton buttonThirtyDays;

    @NonNull
    public final RadioButton buttonTwoDays;

    @NonNull
    public final LinearLayout daysContainer;

    @NonNull
    public final ImageButton deleteHomeButton;

    @NonNull
    public final ConstraintLayout deleteTopBar;

    @NonNull
    public final ConstraintLayout headerContainer;

    /**
     * bind finds the three day buttons by searching the whole root, not this group, so it does not
     * check that they are children of it.
     */
    @NonNull
    public final RadioGroup radiogroupDays;

    @NonNull
    public final TextView radiogroupHeader;

    @NonNull
    public final TextView titleLabel;

    /**
     * Private, so bind is the only caller, and bind has already rejected every null argument.
     */
    private AutomaticDeleteLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView automaticDeleteHeader, @NonNull ConstraintLayout automaticDeleteRootView,
            @NonNull TextView automaticDeleteSub, @NonNull SwitchCompat automaticDeleteSwitch,
            @NonNull RadioButton buttonSevenDays, @NonNull RadioButton buttonThirtyDays,
            @NonNull RadioButton buttonTwoDays, @NonNull LinearLayout daysContainer,
            @NonNull ImageButton deleteHomeButton, @NonNull ConstraintLayout deleteTopBar,
            @NonNull ConstraintLayout headerContainer, @NonNull RadioGroup radiogroupDays,
            @NonNull TextView radiogroupHeader, @NonNull TextView titleLabel) {
        this.rootView = rootView;
        this.automaticDeleteHeader = automaticDeleteHeader;
        this.automaticDeleteRootView = automaticDeleteRootView;
        this.automaticDeleteSub = automaticDeleteSub;
        this.automaticDeleteSwitch = automaticDeleteSwitch;
        this.buttonSevenDays = buttonSevenDays;
        this.buttonThirtyDays = buttonThirtyDays;
        this.buttonTwoDays = buttonTwoDays;
        this.daysContainer = daysContainer;
        this.deleteHomeButton = deleteHomeButton;
        this.deleteTopBar = deleteTopBar;
        this.headerContainer = headerContainer;
        this.radiogroupDays = radiogroupDays;
        this.radiogroupHeader = radiogroupHeader;
        this.titleLabel = titleLabel;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and without attaching, so no container's layout params are built for
     * the root, and the caller must place getRoot() itself.
     */
    @NonNull
    public static AutomaticDeleteLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AutomaticDeleteLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater build layout params suited to parent without
        // adding the root. Whether the root is added is decided only by attachToParent below.
        View root = inflater.inflate(R.layout.automatic_delete_layout, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null, or this call throws
            // NullPointerException.
            parent.addView(root);
        }
        // bind runs after the add, so if a view is missing, the exception is thrown with the root
        // already inside parent.
        return bind(root);
    }

    /**
     * Looks the views up in a fixed order and stops at the first absent one, so only that id is
     * reported even when several are missing. The root is cast right after the first lookup. A
     * root of another type therefore fails with ClassCastException instead of the missing-view
     * message.
     */
    @NonNull
    public static AutomaticDeleteLayoutBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block and is reported by its id.
        int id;
        missingId: {
            // id is assigned before each lookup so that, after a break, it still holds the id that
            // was not found.
            id = R.id.automatic_delete_header;
            // findChildViewById searches only below the root, never the root itself, so null means
            // no descendant carries this id.
            TextView automaticDeleteHeader = ViewBindings.findChildViewById(rootView, id);
            if (automaticDeleteHeader == null) {
                break missingId;
            }

            // Taken from the root by a cast, because the search used for the other views never
            // returns the root.
            ConstraintLayout automaticDeleteRootView = (ConstraintLayout) rootView;

            id = R.id.automatic_delete_sub;
            TextView automaticDeleteSub = ViewBindings.findChildViewById(rootView, id);
            if (automaticDeleteSub == null) {
                break missingId;
            }

            id = R.id.automatic_delete_switch;
            SwitchCompat automaticDeleteSwitch = ViewBindings.findChildViewById(rootView, id);
            if (automaticDeleteSwitch == null) {
                break missingId;
            }

            id = R.id.button_seven_days;
            RadioButton buttonSevenDays = ViewBindings.findChildViewById(rootView, id);
            if (buttonSevenDays == null) {
                break missingId;
            }

            id = R.id.button_thirty_days;
            RadioButton buttonThirtyDays = ViewBindings.findChildViewById(rootView, id);
            if (buttonThirtyDays == null) {
                break missingId;
            }

            id = R.id.button_two_days;
            RadioButton buttonTwoDays = ViewBindings.findChildViewById(rootView, id);
            if (buttonTwoDays == null) {
                break missingId;
            }

            id = R.id.days_container;
            LinearLayout daysContainer = ViewBindings.findChildViewById(rootView, id);
            if (daysContainer == null) {
                break missingId;
            }

            id = R.id.delete_home_button;
            ImageButton deleteHomeButton = ViewBindings.findChildViewById(rootView, id);
            if (deleteHomeButton == null) {
                break missingId;
            }

            id = R.id.delete_top_bar;
            ConstraintLayout deleteTopBar = ViewBindings.findChildViewById(rootView, id);
            if (deleteTopBar == null) {
                break missingId;
            }

            id = R.id.header_container;
            ConstraintLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
            if (headerContainer == null) {
                break missingId;
            }

            id = R.id.radiogroup_days;
            RadioGroup radiogroupDays = ViewBindings.findChildViewById(rootView, id);
            if (radiogroupDays == null) {
                break missingId;
            }

            id = R.id.radiogroup_header;
            TextView radiogroupHeader = ViewBindings.findChildViewById(rootView, id);
            if (radiogroupHeader == null) {
                break missingId;
            }

            id = R.id.title_label;
            TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
            if (titleLabel == null) {
                break missingId;
            }

            // Reached only if all thirteen lookups succeeded; the root is cast a second time for
            // the private rootView field.
            return new AutomaticDeleteLayoutBinding((ConstraintLayout) rootView,
                    automaticDeleteHeader, automaticDeleteRootView, automaticDeleteSub,
                    automaticDeleteSwitch, buttonSevenDays, buttonThirtyDays, buttonTwoDays,
                    daysContainer, deleteHomeButton, deleteTopBar, headerContainer, radiogroupDays,
                    radiogroupHeader, titleLabel);
        }
        // Converts the numeric id left at the break into its resource name, so the message names
        // the absent view. For example, it ends in id/automatic_delete_sub when that lookup
        // returned null.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null keeps the @NonNull promise of bind and of both
        // inflate methods.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
