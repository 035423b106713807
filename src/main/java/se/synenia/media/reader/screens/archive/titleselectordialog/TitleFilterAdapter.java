/*
 * Renders title filter items as checkbox or radio-button rows in a RecyclerView. The fragment
 * supplies ready-made items through setItems and then notifies the change. getItemViewType maps
 * each item's class and selection style to one of three view types, onCreateViewHolder inflates
 * the matching layout, and onBindViewHolder fills the holder and wires its toggle back to the
 * item's CheckChangeListener. The adapter keeps no selection state of its own: each toggle goes
 * straight to the listener, and rows change only when new items arrive.
 */
package se.synenia.media.reader.screens.archive.titleselectordialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import j$.util.Objects;

import java.util.ArrayList;
import java.util.List;

import se.synenia.media.reader.R;

public class TitleFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Both checkbox types use the same layout and holder class and differ only in the holder's
     * Type tag. Radio rows share one type whether they are virtual or not.
     */
    private static final int VIEW_TYPE_TITLE_CHECKBOX = 1;
    private static final int VIEW_TYPE_VIRTUAL_TITLE_CHECKBOX = 2;
    private static final int VIEW_TYPE_RADIO_BUTTON = 3;

    public interface CheckChangeListener {
        void onCheckChanged(boolean isChecked);
    }

    /**
     * Marker for adapter entries. getItemViewType maps only TitleItem and its subclass to view
     * types and throws IllegalStateException for any other implementation.
     */
    public interface TitleFilterItem {
    }

    public static class StrongSeparatorItem implements TitleFilterItem {
    }

    public static class SeparatorItem implements TitleFilterItem {
    }

    /**
     * Row data: key holds the title id, and listener receives the row's checked changes.
     */
    public static class TitleItem implements TitleFilterItem {
        public enum TitleSelectionType {
            CHECKBOX,
            RADIO_BUTTON
        }

        final String title;
        final boolean isSelected;
        final boolean isEnabled;
        final CheckChangeListener listener;
        final boolean isSearchable;
        final int key;
        final TitleSelectionType selectionType;

        public TitleItem(int key, String title, boolean isSelected, boolean isSearchable, boolean isEnabled, CheckChangeListener listener, TitleSelectionType selectionType) {
            this.title = title;
            this.isSelected = isSelected;
            this.isEnabled = isEnabled;
            this.listener = listener;
            this.isSearchable = isSearchable;
            this.key = key;
            this.selectionType = selectionType;
        }

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            TitleItem titleItem = (TitleItem) o;
            return key == titleItem.key &&
                    Objects.equals(title, titleItem.title) &&
                    Objects.equals(isSelected, titleItem.isSelected) &&
                    Objects.equals(isSearchable, titleItem.isSearchable) &&
                    Objects.equals(isEnabled, titleItem.isEnabled) &&
                    Objects.equals(listener, titleItem.listener);
        }

        @Override
        public int hashCode() {
            return Objects.hash(key, title, isSelected, isEnabled, isSearchable, listener);
        }
    }

    /**
     * Carries the same data as TitleItem; only its class differs, which getItemViewType uses to
     * pick the virtual checkbox view type.
     */
    public static class VirtualTitleItem extends TitleItem {
        public VirtualTitleItem(int id, String title, boolean isSelected, boolean isSearchable, boolean isEnabled, CheckChangeListener listener, TitleSelectionType selectionType) {
            super(id, title, isSelected, isSearchable, isEnabled, listener, selectionType);
        }
    }

    /**
     * Replaced as a whole by setItems. It starts empty, so getItemCount returns 0 before the first
     * refresh.
     */
    private List<TitleFilterItem> items = new ArrayList<>();

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class SeparatorViewHolder extends RecyclerView.ViewHolder {
        public SeparatorViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for checkbox rows. Type records whether it was created for a real or a virtual title,
     * but binding is the same for both.
     */
    public static class FilterViewHolder extends RecyclerView.ViewHolder {
        public enum Type {
            TITLE,
            VIRTUAL_TITLE
        }

        public final Type type;
        private final CheckBox checkBoxView;
        private final ImageView iconView;

        public FilterViewHolder(@NonNull View itemView, Type type) {
            super(itemView);
            checkBoxView = itemView.findViewById(R.id.item_check_box);
            iconView = itemView.findViewById(R.id.item_icon);
            this.type = type;
        }

        public void bind(final TitleItem item) {
            checkBoxView.setOnCheckedChangeListener(null); // Make sure we don't trigger a repeat when initial state is set.
            checkBoxView.setText(item.title);
            checkBoxView.setChecked(item.isSelected);
            checkBoxView.setEnabled(item.isEnabled);
            // The listener is attached only after the initial state is set, so setChecked above
            // never reports back. The lambda captures this item, so a recycled holder reports to
            // the item bound to it last.
            checkBoxView.setOnCheckedChangeListener((buttonView, isChecked) -> item.listener.onCheckChanged(isChecked));
            // The icon view is hidden in every checkbox row.
            iconView.setVisibility(View.GONE);
        }
    }

    public static class RadioFilterViewHolder extends RecyclerView.ViewHolder {
        private final RadioButton radioButton;

        public RadioFilterViewHolder(@NonNull View itemView) {
            super(itemView);
            radioButton = itemView.findViewById(R.id.item_radio_button);
        }

        public void bind(final TitleItem item) {
            radioButton.setOnCheckedChangeListener(null); // Make sure we don't trigger a repeat when initial state is set.
            radioButton.setText(item.title);
            radioButton.setChecked(item.isSelected);
            radioButton.setEnabled(item.isEnabled);
            // Tapping a RadioButton can check it but not uncheck it, so taps here normally report
            // true. A row is cleared only when it is rebound with isSelected false.
            radioButton.setOnCheckedChangeListener((buttonView, isChecked) -> item.listener.onCheckChanged(isChecked));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: a VirtualTitleItem with CHECKBOX gives 2 and with RADIO_BUTTON gives 3, and a
        // plain TitleItem with CHECKBOX gives 1. The VirtualTitleItem test must come first because
        // a VirtualTitleItem is also a TitleItem.
        TitleFilterItem item = items.get(position);
        if (item instanceof VirtualTitleItem) {
            TitleItem titleItem = (TitleItem) item;
            if (titleItem.selectionType == TitleItem.TitleSelectionType.CHECKBOX) { 
                return VIEW_TYPE_VIRTUAL_TITLE_CHECKBOX;
            } else if (titleItem.selectionType == TitleItem.TitleSelectionType.RADIO_BUTTON) {
                return VIEW_TYPE_RADIO_BUTTON;
            }
        } else if (item instanceof TitleItem) {
            TitleItem titleItem = (TitleItem) item;
            if (titleItem.selectionType == TitleItem.TitleSelectionType.CHECKBOX) { 
                return VIEW_TYPE_TITLE_CHECKBOX;
            } else if (titleItem.selectionType == TitleItem.TitleSelectionType.RADIO_BUTTON) {
                return VIEW_TYPE_RADIO_BUTTON;
            }
        } 

        // Reached for entries that are not TitleItem and for a TitleItem whose selectionType is
        // null.
        throw new IllegalStateException("Adapter was given item it cannot handle");
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TitleFilterItem entry = items.get(position);
        // Holders of any other class are left unbound. The casts depend on getItemViewType having
        // already rejected entries that are not TitleItem.
        if (holder instanceof FilterViewHolder) {
            ((FilterViewHolder) holder).bind((TitleItem) entry);
        } else if (holder instanceof  RadioFilterViewHolder) {
            ((RadioFilterViewHolder) holder).bind((TitleItem) entry);
        } 
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        switch (viewType) {
            case VIEW_TYPE_TITLE_CHECKBOX:
                // Both checkbox cases inflate listitem_checkbox; only the Type tag given to the
                // holder differs.
                return new FilterViewHolder(
                        LayoutInflater.from(context).inflate(R.layout.listitem_checkbox, parent, false),
                        FilterViewHolder.Type.TITLE);
            case VIEW_TYPE_VIRTUAL_TITLE_CHECKBOX:
                return new FilterViewHolder(
                        LayoutInflater.from(context).inflate(R.layout.listitem_checkbox, parent, false),
                        FilterViewHolder.Type.VIRTUAL_TITLE);
            case VIEW_TYPE_RADIO_BUTTON:
                return new RadioFilterViewHolder(
                        LayoutInflater.from(context).inflate(R.layout.listitem_radiobutton, parent, false)
                        );
            default:
                // Only reached with a view type that getItemViewType never returns.
                throw new IllegalStateException(String.format("Adapter was given an item with unsupported type: %d", viewType));
        }
    }

    /**
     * Stores the caller's list by reference without notifying, so the caller must call a notify
     * method afterwards, as updateList does with notifyDataSetChanged.
     */
    public void setItems(List<TitleFilterItem> items) {
        this.items = items;
    }
}
