package se.synenia.media.reader.screens.archive.datepickerdialog;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;

import java.util.TimeZone;

import se.synenia.media.reader.R;
import se.synenia.media.reader.databinding.FragmentDatePickerDialogBinding;
import se.synenia.media.reader.fragment.RxBottomSheetDialogFragment;

/**
 * Shows a modal bottom sheet to pick a date.
 *
 * <p>
 *   Must set the {@link PickerListener} and {@link ClearListener} to implement the behavior of the
 *   save or clear button. Use the {@link Builder} to build an instance.
 * </p>
 */
public class DatePickerBottomDialog extends RxBottomSheetDialogFragment {

    private static final String ARG_END_DATE = "end_date";

    private static final String ARG_SELECTED_DATE = "selected_date";

    private static final String ARG_START_DATE = "start_date";

    private static final String ARG_TITLE_TEXT = "title_text";

    private ClearListener clearListener;

    private LocalDate endDate = null;

    private FragmentDatePickerDialogBinding viewBinding = null;

    private PickerListener okListener;

    private LocalDate selectedDate = null;

    private LocalDate startDate = null;

    private int titleRes = -1;

    public DatePickerBottomDialog() {
        super(R.layout.fragment_date_picker_dialog);
    }

    /**
     * Converts a date to the epoch millis of its midnight in the device's default time zone, which
     * is the form DatePicker expects for its min and max bounds.
     */
    private long dateToMillis(LocalDate date) {
        return date.toDateTimeAtStartOfDay(DateTimeZone.forTimeZone(TimeZone.getDefault())).getMillis();
    }

    /**
     * Reads the date currently shown by the picker, passes it to the listener if one is set, and
     * dismisses the sheet whether or not a listener is set.
     */
    private void handleSave(View v) {
        if (okListener != null) {
            // DatePicker months run from 0 to 11 and Joda months from 1 to 12, so picker month 0
            // becomes January (1).
            final LocalDate chosen = new LocalDate()
                    .withYear(viewBinding.datePicker.getYear())
                    .withMonthOfYear(viewBinding.datePicker.getMonth() + 1)
                    .withDayOfMonth(viewBinding.datePicker.getDayOfMonth());
            okListener.onDatePicked(chosen);
        }
        dismiss();
    }

    /**
     * Dismisses the sheet even when no clear listener is set, so the clear button always closes
     * it.
     */
    private void handleClear(View view) {
        if (clearListener != null) {
            clearListener.onClear();
        }
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();

        // Only keys the Builder actually set are present. A missing key leaves the field at its
        // default: null dates mean no bound and no preset selection, and -1 means no title.
        if (arguments != null) {
            if (arguments.containsKey(ARG_END_DATE)) {
                endDate = (LocalDate) arguments.getSerializable(ARG_END_DATE);
            }
            if (arguments.containsKey(ARG_START_DATE)) {
                startDate = (LocalDate) arguments.getSerializable(ARG_START_DATE);
            }
            if (arguments.containsKey(ARG_TITLE_TEXT)) {
                titleRes = arguments.getInt(ARG_TITLE_TEXT);
            }
            if (arguments.containsKey(ARG_SELECTED_DATE)) {
                selectedDate = (LocalDate) arguments.getSerializable(ARG_SELECTED_DATE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding belongs to the current view, so it is dropped together with that view.
        // onResume then skips setup until a new view is bound.
        viewBinding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The binding is only set between onViewCreated and onDestroyView, so without a view there
        // is nothing to configure.
        if (viewBinding == null) {
            return;
        }

        if (endDate != null) {
            viewBinding.datePicker.setMaxDate(dateToMillis(endDate));
        }
        if (startDate != null) {
            viewBinding.datePicker.setMinDate(dateToMillis(startDate));
        }
        // The preset selection is applied after the min and max bounds. Joda's month is shifted
        // back to the picker's 0-based month.
        if (selectedDate != null) {
            final LocalDate selected = new LocalDate(selectedDate);
            viewBinding.datePicker.init(selected.getYear(), selected.getMonthOfYear() - 1,
                    selected.getDayOfMonth(), null);
        }

        // -1 is the "no title" marker shared with the Builder. Without a title the view is removed
        // from the layout rather than left blank.
        if (titleRes != -1) {
            viewBinding.titleText.setText(titleRes);
            viewBinding.titleText.setVisibility(View.VISIBLE);
        } else {
            viewBinding.titleText.setVisibility(View.GONE);
        }
        viewBinding.saveButton.setOnClickListener(view -> {
            handleSave(view);
        });
        viewBinding.clearButton.setOnClickListener(view -> {
            handleClear(view);
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewBinding = FragmentDatePickerDialogBinding.bind(view);
    }

    /**
     * Add a callback for when the user clears the date.
     *
     * @param listener The listener.
     */
    public void setClearListener(@Nullable ClearListener listener) {
        clearListener = listener;
    }

    /**
     * Add a callback for when the user selects a date.
     *
     * @param listener The listener.
     */
    public void setDatePickListener(@Nullable PickerListener listener) {
        okListener = listener;
    }

    /**
     * Stores the options as fragment arguments rather than fields, so they are restored with the
     * fragment. Listeners are not arguments and must be set on the built dialog.
     */
    public static class Builder {

        private LocalDate endDate = null;

        private LocalDate selectedDate = null;

        private LocalDate startDate = null;

        private int titleTextRes = -1;

        /**
         * Creates the date picker dialog from the input parameters.
         *
         * <p>
         *   Be sure to set the {@link PickerListener}. This Builder should be used in favor of
         *   the
         *   default constructor.
         * </p>
         *
         * @return The date picker dialog.
         */
        public DatePickerBottomDialog build() {
            DatePickerBottomDialog fragment = new DatePickerBottomDialog();

            Bundle args = new Bundle();

            if (endDate != null) {
                args.putSerializable(ARG_END_DATE, endDate);
            }
            if (startDate != null) {
                args.putSerializable(ARG_START_DATE, startDate);
            }
            if (selectedDate != null) {
                args.putSerializable(ARG_SELECTED_DATE, selectedDate);
            }
            // A title is only stored when one was set, so the dialog's -1 default stands for "no
            // title".
            if (titleTextRes != -1) {
                args.putInt(ARG_TITLE_TEXT, titleTextRes);
            }
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * Sets the end date of the range the date picker can choose between. The date picker will
         * not allow the user to select a date after the given end.
         *
         * @param endDate The end date.
         *
         * @return This.
         */
        public Builder setEnd(@Nullable LocalDate endDate) {
            this.endDate = endDate;
            return this;
        }

        /**
         * Sets the currently selected date.
         *
         * @param selectedDate The date currently selected.
         *
         * @return This.
         */
        public Builder setSelectedDate(@Nullable LocalDate selectedDate) {
            this.selectedDate = selectedDate;
            return this;
        }

        /**
         * Sets the start date of the range the date picker can choose between. The date picker
         * will not allow the user to select a date before the given start.
         *
         * @param startDate The start date.
         *
         * @return This.
         */
        public Builder setStart(@Nullable LocalDate startDate) {
            this.startDate = startDate;
            return this;
        }

        /**
         * Sets the title of the date picker.
         *
         * @param textRes The ID of the title to use.
         *
         * @return This.
         */
        public Builder setTitleText(@StringRes int textRes) {
            titleTextRes = textRes;
            return this;
        }
    }

    public interface ClearListener {

        void onClear();
    }

    /**
     * Callback interface for when the user picks a date. Must be set via {@link
     * #setDatePickListener(PickerListener)}.
     */
    public interface PickerListener {

        /**
         * Called when the user selects a date.
         *
         * @param date The date the user selected.
         */
        void onDatePicked(LocalDate date);
    }
}
