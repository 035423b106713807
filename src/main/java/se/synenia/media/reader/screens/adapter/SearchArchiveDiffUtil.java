/*
 * Feeds RecyclerView's DiffUtil when the archive list changes. Two items are the same row when
 * their ids match, and unchanged when they are equal, so an item that keeps its id but has
 * different fields is rebound in place.
 */
package se.synenia.media.reader.screens.adapter;

import androidx.recyclerview.widget.DiffUtil;

import j$.util.Objects;

import java.util.ArrayList;
import java.util.List;

import se.synenia.media.reader.screens.adapter.items.PublicationPreviewAdapterItem;


public class SearchArchiveDiffUtil extends DiffUtil.Callback {

    private final List<PublicationPreviewAdapterItem> oldItems;
    private final List<PublicationPreviewAdapterItem> newItems;

    /**
     * The new list comes first and the old list second.
     */
    public SearchArchiveDiffUtil(List<PublicationPreviewAdapterItem> newItems,
                                 List<PublicationPreviewAdapterItem> oldItems) {
        // Both lists are copied so that later changes to the caller's lists cannot shift positions
        // during the diff.
        this.oldItems = new ArrayList<>(oldItems);
        this.newItems = new ArrayList<>(newItems);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        PublicationPreviewAdapterItem oldItem = oldItems.get(oldItemPosition);
        PublicationPreviewAdapterItem newItem = newItems.get(newItemPosition);
        return Objects.equals(oldItem, newItem);
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {

        PublicationPreviewAdapterItem oldItem = oldItems.get(oldItemPosition);
        PublicationPreviewAdapterItem newItem = newItems.get(newItemPosition);
        // The ids are compared through Long.equals, which boxes the old id.
        return Long.valueOf(oldItem.getId()).equals(newItem.getId());
    }

    @Override
    public int getNewListSize() {
        return newItems.size();
    }

    @Override
    public int getOldListSize() {
        return oldItems.size();
    }
}
