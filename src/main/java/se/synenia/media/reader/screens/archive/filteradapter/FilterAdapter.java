/*
 * Shows filter chips in a RecyclerView and turns chip clicks into a stream of filter ids. setItems
 * replaces the list, and onBindViewHolder hands each FilterItem to a view holder, which keeps the
 * item it last bound. A chip click passes that item's id to one listener shared by all holders,
 * and the listener pushes it into a PublishSubject that callers read through itemClickStream.
 * FilterItem is an immutable description made with its nested Builder, which starts enabled, with
 * black text, the theme's value color and no icon.
 */
package se.synenia.media.reader.screens.archive.filteradapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

import se.synenia.media.reader.R;

import unnamed.ColorResolver;
import unnamed.ColorResourceIds;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {

    /** All entries in the adapter. */
    private List<FilterItem> items = new ArrayList<>();

    /** A listener passed through to the entry's view click listener. */
    private final ItemClickListener itemClickListener;

    /** The subject that receives entry ids as they are clicked. */
    private final PublishSubject<Integer> itemClickSubject = PublishSubject.create();

    /**
     * hide() hands out the subject as a plain Observable, so subscribers can read ids but cannot
     * emit into it. Because it is a PublishSubject, a subscriber only gets clicks made after it
     * subscribes.
     */
    public Observable<Integer> itemClickStream = itemClickSubject.hide();

    public FilterAdapter() {
        // Every view holder from onCreateViewHolder gets this same listener, so clicks from all
        // rows reach the one subject.
        itemClickListener = new SubjectItemClickListener(itemClickSubject);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull FilterViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @NonNull
    @Override
    public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.item_filter, parent, false);
        return new FilterViewHolder(view, itemClickListener);
    }

    public void setItems(List<FilterItem> newItems) {
        // The list is copied, so later changes to the caller's list do not reach the adapter.
        // Nothing here tells the RecyclerView that the data changed, so the caller must do that
        // before new items appear. A null list throws a NullPointerException from the ArrayList
        // constructor.
        items = new ArrayList<>(newItems);
    }

    /**
     * Callback for when an item is clicked.
     */
    public interface ItemClickListener {

        /**
         * Called when an item is clicked. The entry clicked is identified by the id passed to it
         * in {@link FilterItem}.
         *
         * @param id The id of the clicked filter item.
         */
        void itemClicked(int id);
    }

    /**
     * View holder for a filter entry in a recyclerview list.
     */
    public static class FilterViewHolder extends RecyclerView.ViewHolder {

        /** The chip showing the filter's label and value. */
        private final Chip filterText;

        /** A reference to the last filter entry bound to this entry. */
        private FilterItem item;

        public FilterViewHolder(View view, final ItemClickListener listener) {
            super(view);
            filterText = view.findViewById(R.id.filter_text);
            // The click handler reads the item field when the click happens, so a recycled holder
            // reports the id of the item bound most recently.
            filterText.setOnClickListener(v -> {
                // item stays null until the first bind, and a click before then is ignored.
                if (item != null) {
                    listener.itemClicked(item.id);
                }
            });
        }

        /**
         * Sets up this entry with the given entry's content.
         *
         * @param filterItem Description of this entry's content.
         */
        public void bind(FilterItem filterItem) {
            item = filterItem;
            Context context = filterText.getContext();
            // This sets the color of the whole chip text, and the span added below recolors only
            // the value or placeholder at the end.
            filterText.setTextColor(item.textColor);
            SpannableString filterDescription;
            // A non-empty value wins, then a non-empty placeholder, then the label alone. Example:
            // label "Title" and value "News" give "Title News", where the span runs from 10 - 4 =
            // 6 to 10 and colors only "News".
            if (item.value != null && !item.value.isEmpty()) {
                filterDescription = new SpannableString(item.label + " " + item.value);
                filterDescription.setSpan(
                        new ForegroundColorSpan(item.valueColor),
                        filterDescription.length() - item.value.length(),
                        filterDescription.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (item.placeholder != null && !item.placeholder.isEmpty()) {
                filterDescription = new SpannableString(item.label + " " + item.placeholder);
                // The placeholder always uses the theme color from ColorResolver, not the item's
                // valueColor.
                int color = ColorResolver.resolve(
                        context, ColorResourceIds.archivePageFilterValueText);
                filterDescription.setSpan(
                        new ForegroundColorSpan(color),
                        filterDescription.length() - item.placeholder.length(),
                        filterDescription.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                // No space or span is added here, so the chip shows exactly the label.
                filterDescription = new SpannableString(item.label);
            }
            filterText.setText(filterDescription);
            filterText.setContentDescription(item.contentDescription);
            if (item.hasIcon()) {
                filterText.setChipIconResource(item.iconRes);
            } else {
                // The icon is cleared on purpose, because a recycled holder could still show the
                // icon of an item it showed earlier.
                filterText.setChipIcon(null);
            }
            filterText.setEnabled(item.enabled);
        }
    }

    /**
     * A description of how to represent a filter in the UI.
     */
    public static class FilterItem {

        public final String contentDescription;

        public final boolean enabled;

        /** The int id to identify this filter among other filters. */
        public final int id;

        public final String label;

        public final String placeholder;

        public final int textColor;

        public final String value;

        public final int valueColor;

        public final int iconRes;

        private FilterItem(int id, String label, String value, String placeholder,
            String contentDescription, int iconRes, int valueColor, int textColor,
            boolean enabled) {
            this.label = label;
            this.value = value;
            this.id = id;
            this.placeholder = placeholder;
            this.contentDescription = contentDescription;
            this.iconRes = iconRes;
            this.valueColor = valueColor;
            this.textColor = textColor;
            this.enabled = enabled;
        }

        public boolean hasIcon() {
            // 0 counts as no drawable, and it is the Builder's default for iconRes.
            return iconRes != 0;
        }

        /**
         * Builder for the filter item.
         */
        public static class Builder {

            private String contentDescription = null;

            /**
             * The constructor sets this to true, so items are enabled unless setEnabled(false) is
             * called.
             */
            private boolean enabled;

            private int iconRes = 0;

            private int id;

            private String label = "";

            /**
             * value and placeholder both start empty, so bind shows only the label until one of
             * them is set to a non-empty string. contentDescription starts as null.
             */
            private String placeholder = "";

            private int textColor = 0;

            private String value = "";

            private int valueColor = 0;

            /**
             * The Context is used only here, to look up the default value color when the builder
             * is created, and it is not stored.
             */
            public Builder(Context context, int id) {
                this.id = id;
                enabled = true;

                valueColor = ColorResolver.resolve(
                    context, ColorResourceIds.archivePageFilterValueText);
                // An ARGB int for opaque black, applied to the whole chip text unless setTextColor
                // changes it.
                textColor = 0xff000000;
            }

            public FilterItem build() {
                return new FilterItem(
                    id, label, value, placeholder, contentDescription, iconRes, valueColor,
                    textColor, enabled);
            }

            public Builder setContentDescription(String description) {
                contentDescription = description;
                return this;
            }

            public Builder setEnabled(boolean enabledState) {
                enabled = enabledState;
                return this;
            }

            public Builder setIconRes(int drawableRes) {
                iconRes = drawableRes;
                return this;
            }

            /**
             * This replaces the id passed to the constructor, and that id is what the chip's click
             * later sends into itemClickStream.
             */
            public Builder setId(int id) {
                this.id = id;
                return this;
            }

            public Builder setLabel(String value) {
                label = value;
                return this;
            }

            public Builder setPlaceholder(String value) {
                placeholder = value;
                return this;
            }

            public Builder setTextColor(int color) {
                textColor = color;
                return this;
            }

            public Builder setValue(String value) {
                this.value = value;
                return this;
            }

            public Builder setValueColor(int color) {
                valueColor = color;
                return this;
            }
        }
    }
}
