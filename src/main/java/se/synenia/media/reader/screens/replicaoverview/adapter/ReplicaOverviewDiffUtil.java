/*
 * Tells RecyclerView's DiffUtil how two snapshots of overview items differ, so the adapter can
 * dispatch minimal change events. It copies both lists up front. It then answers identity
 * questions with areItemsTheSame and, only for pairs judged the same, change questions with
 * areContentsTheSame. First-page and spread items are handled separately, and a pair of different
 * kinds never matches, which DiffUtil turns into a removal plus an insertion.
 */
package se.synenia.media.reader.screens.replicaoverview.adapter;

import j$.util.Objects;

import java.util.ArrayList;
import java.util.List;

import se.synenia.media.reader.screens.replicaoverview.adapter.items.FirstPageItem;
import se.synenia.media.reader.screens.replicaoverview.adapter.items.OverviewItem;
import se.synenia.media.reader.screens.replicaoverview.adapter.items.SpreadItem;

import androidx.recyclerview.widget.DiffUtil;

public class ReplicaOverviewDiffUtil extends DiffUtil.Callback {

    private final List<OverviewItem> oldItems;
    private final List<OverviewItem> newItems;

    /**
     * Takes the new list first and the old list second; copying both keeps the diff stable if
     * callers later change their lists while DiffUtil is still reading them.
     */
    public ReplicaOverviewDiffUtil(List<OverviewItem> newItems, List<OverviewItem> oldItems) {
        this.oldItems = new ArrayList<>(oldItems);
        this.newItems = new ArrayList<>(newItems);
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        OverviewItem oldItem = oldItems.get(oldItemPosition);
        OverviewItem newItem = newItems.get(newItemPosition);

        // A first page is identified by its issue and page number, a spread by its issue and
        // spread id; for example two spreads with id 7 in different issues are distinct items.
        if (oldItem instanceof FirstPageItem && newItem instanceof FirstPageItem) {
            return ((FirstPageItem) oldItem).getIssueIdentifier().equals(((FirstPageItem) newItem).getIssueIdentifier()) &&
                    ((FirstPageItem) oldItem).getPageNumber() == ((FirstPageItem) newItem).getPageNumber();
        } else if (oldItem instanceof SpreadItem && newItem instanceof SpreadItem) {
            return ((SpreadItem) oldItem).getIssueIdentifier().equals(((SpreadItem) newItem).getIssueIdentifier()) &&
                    ((SpreadItem) oldItem).getSpreadId() == ((SpreadItem) newItem).getSpreadId();
        } else {
            return false;
        }
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        OverviewItem oldItem = oldItems.get(oldItemPosition);
        OverviewItem newItem = newItems.get(newItemPosition);

        // The image is compared with ==, so an equal but separate Media instance counts as
        // changed. Selection, bookmark, name and part name are not compared, so a change to only
        // those does not trigger a rebind.
        if (oldItem instanceof FirstPageItem && newItem instanceof FirstPageItem) {
            return ((FirstPageItem) oldItem).getIssueIdentifier().equals(((FirstPageItem) newItem).getIssueIdentifier()) &&
                    ((FirstPageItem) oldItem).getPageNumber() == ((FirstPageItem) newItem).getPageNumber() &&
                    ((FirstPageItem) oldItem).getImage() == ((FirstPageItem) newItem).getImage() &&
                    ((FirstPageItem) oldItem).isExpanded() == ((FirstPageItem) newItem).isExpanded() &&
                    ((FirstPageItem) oldItem).showTitle() == ((FirstPageItem) newItem).showTitle() &&
                    ((FirstPageItem) oldItem).isLoading() == ((FirstPageItem) newItem).isLoading();
        } else if (oldItem instanceof SpreadItem && newItem instanceof SpreadItem) {
            // Spread media are compared with Objects.equals, which also treats two null sides as
            // equal; the issue and spread id were already matched by areItemsTheSame.
            return ((SpreadItem) oldItem).getLeftPageNumber() == ((SpreadItem) newItem).getLeftPageNumber() &&
                    ((SpreadItem) oldItem).getRightPageNumber() == ((SpreadItem) newItem).getRightPageNumber() &&
                    Objects.equals(((SpreadItem) oldItem).getLeftMedia(), ((SpreadItem) newItem).getLeftMedia()) &&
                    Objects.equals(((SpreadItem) oldItem).getRightMedia(), ((SpreadItem) newItem).getRightMedia()) &&
                    ((SpreadItem) oldItem).isLoading() == ((SpreadItem) newItem).isLoading();
        } else {
            return false;
        }
    }

    @Override
    public int getOldListSize() {
        return oldItems.size();
    }

    @Override
    public int getNewListSize() {
        return newItems.size();
    }

}
