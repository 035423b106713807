/*
 * Binds the fragment_date_picker_dialog layout: a LinearLayout root with a title, a DatePicker,
 * and clear and save buttons. bind casts the root first, then looks up the four children in order.
 * It throws a NullPointerException naming the first one that is missing. The cast root fills both
 * rootView and archivePage. The inflate overloads build the view and delegate to bind.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import se.synenia.media.reader.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentDatePickerDialogBinding implements ViewBinding {
    private final LinearLayout rootView;

    /**
     * Same LinearLayout as rootView, since bind passes the root for both.
     */
    public final LinearLayout archivePage;

    public final Button clearButton;

    public final DatePicker datePicker;

    public final Button saveButton;

    public final TextView titleText;

    private FragmentDatePickerDialogBinding(LinearLayout rootView, LinearLayout archivePage, Button clearButton,
            DatePicker datePicker, Button saveButton, TextView titleText) {
        this.rootView = rootView;
        this.archivePage = archivePage;
        this.clearButton = clearButton;
        this.datePicker = datePicker;
        this.saveButton = saveButton;
        this.titleText = titleText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentDatePickerDialogBinding bind(View view) {
        // Cast before the lookups, so a root that is not a LinearLayout fails with
        // ClassCastException even if every child exists.
        LinearLayout linearLayout = (LinearLayout) view;

        int id = R.id.clear_button;

        Button clearButton = ViewBindings.findChildViewById(view, id);
        if (clearButton != null) {
            id = R.id.date_picker;

            DatePicker datePicker = ViewBindings.findChildViewById(view, id);
            if (datePicker != null) {
                id = R.id.save_button;

                Button saveButton = ViewBindings.findChildViewById(view, id);
                if (saveButton != null) {
                    id = R.id.title_text;

                    TextView titleText = ViewBindings.findChildViewById(view, id);
                    if (titleText != null) {
                        return new FragmentDatePickerDialogBinding(linearLayout, linearLayout, clearButton, datePicker,
                                                                   saveButton, titleText);
                    }
                }
            }
        }

        // Worked case: with clear_button and date_picker present but save_button missing, id is
        // R.id.save_button here and title_text is never searched.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static FragmentDatePickerDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentDatePickerDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View view = inflater.inflate(R.layout.fragment_date_picker_dialog, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // bind receives the freshly inflated root whether or not it was attached.
        return bind(view);
    }
}
