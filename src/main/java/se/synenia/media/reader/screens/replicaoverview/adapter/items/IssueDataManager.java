/*
 * Keeps per-issue overview data and publishes it, ordered, as a stream. One behavior subject holds
 * the current issue data and another the desired issue order. Every update reads the current data,
 * builds a new list and pushes it, and combineLatest re-sorts whenever either subject changes.
 * Bookmarks are derived from the sorted data, either as a stream or on demand.
 */
package se.synenia.media.reader.screens.replicaoverview.adapter.items;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import se.synenia.media.reader.utils.ArrayUtils;
import se.synenia.prenly.domain.model.IssueIdentifier;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.BehaviorSubject;

public class IssueDataManager {

    /**
     * Both subjects start with empty lists, so the combined stream emits an empty list at once on
     * subscription instead of waiting for the first update.
     */
    private final BehaviorSubject<List<IssueIdentifier>> issueOrderSubject = BehaviorSubject.createDefault(Collections.emptyList());
    private final BehaviorSubject<List<IssueData>> itemSubject = BehaviorSubject.createDefault(Collections.emptyList());

    public Observable<List<IssueData>> itemStream;
    public Observable<List<Bookmark>> bookmarkStream;

    public IssueDataManager() {
        // hide() keeps subscribers from casting the streams back to subjects. bookmarkStream is
        // mapped from itemStream without sharing, so each of its subscribers runs its own
        // combineLatest and sort.
        itemStream = Observable.combineLatest(
                itemSubject.hide(),
                issueOrderSubject.hide(),
                this::sortData
        );

        bookmarkStream = itemStream.map(this::bookmarksFromItems);
    }

    public void updateOrder(List<IssueIdentifier> issueOrder) {
        issueOrderSubject.onNext(issueOrder);
    }

    public void updateIssueData(IssueData issueData) {
        List<IssueData> currentData = getData();
        List<IssueData> update = updateDataIfNew(currentData, issueData);
        itemSubject.onNext(update);
    }

    /**
     * Folds each entry into a running list and publishes once at the end, so subscribers see one
     * emission for the whole batch.
     */
    public void updateIssueData(List<IssueData> dataToUpdate) {
        List<IssueData> currentData = getData();
        for (IssueData issueData : dataToUpdate) {
            currentData = updateDataIfNew(currentData, issueData);
        }
        itemSubject.onNext(currentData);
    }

    /**
     * Replaces the whole list as given, with no merging or duplicate check, unlike
     * updateIssueData.
     */
    public void setData(List<IssueData> data) {
        itemSubject.onNext(data);
    }

    public void clear() {
        itemSubject.onNext(Collections.emptyList());
    }

    public boolean isIssueLoaded(IssueIdentifier issueIdentifier) {
        List<IssueData> currentData = getData();
        for (IssueData d : currentData) {
            if (d.issueIdentifier.equals(issueIdentifier)) {
                return d.isLoaded();
            }
        }
        return false;
    }

    /**
     * Rebuilds only the matching issue's items, marking those whose spread id matches. Spread
     * items must match exactly, so an id of 0 affects only spreads whose own id is 0.
     */
    public void setLoadingIndicator(IssueIdentifier issueIdentifier, long spreadId, boolean loading) {
        List<IssueData> currentData = getData();
        List<IssueData> update = ArrayUtils.convert(currentData, issueData -> {
            if (!issueData.issueIdentifier.equals(issueIdentifier)) {
                return issueData;
            }
            List<OverviewItem> overviewItems = issueData.getOverviewItems();
            // A spread id of 0 marks every first page of the issue
            List<OverviewItem> updatedIssueOverviewItems = ArrayUtils.convert(overviewItems, item -> {
                if (item instanceof FirstPageItem) {
                    final FirstPageItem p = (FirstPageItem) item;
                    if (spreadId == p.getSpreadId() || spreadId == 0L) {
                        return p.setLoading(loading);
                    }
                } else if (item instanceof SpreadItem) {
                    SpreadItem s = (SpreadItem) item;
                    if (spreadId == s.getSpreadId()) {
                        return s.setLoading(loading);
                    }
                }
                return item;
            });
            return issueData.setSpreads(updatedIssueOverviewItems);
        });
        itemSubject.onNext(update);
    }

    private List<IssueData> updateDataIfNew(List<IssueData> oldData, IssueData toAdd) {
        // An issue already present is merged in place, keeping its list position; a new issue is
        // appended at the end.
        if (containsIssue(toAdd.issueIdentifier)) {
            return ArrayUtils.convert(oldData, issueData -> pickUpdatedIssue(toAdd, issueData));
        } else {
            List<IssueData> newData = new ArrayList<>(oldData);
            newData.add(toAdd);
            return newData;
        }
    }

    private boolean containsIssue(IssueIdentifier issueIdentifier) {
        List<IssueData> currentData = getData();
        for (IssueData data : currentData) {
            if (data.issueIdentifier.equals(issueIdentifier)) {
                return true;
            }
        }
        return false;
    }

    private List<IssueData> getData() {
        return (List<IssueData>) itemSubject.getValue();
    }

    /* package private */
    List<IssueData> sortData(List<IssueData> dataToSort, List<IssueIdentifier> issueOrder) {
        // Sorting a copy leaves the list held by the subject in its stored order.
        List<IssueData> list = new ArrayList<>(dataToSort);
        Collections.sort(list, (o1, o2) -> compareIssuesByOrder(issueOrder, o1, o2));
        return list;
    }

    private static int compareIssuesByOrder(List<IssueIdentifier> order, IssueData a, IssueData b) {
        // Issues absent from the order get index -1 and so sort before all listed ones, keeping
        // their stored order because the sort is stable; for example order [B, A] and data [A, C,
        // B] give C, B, A.
        return order.indexOf(a.issueIdentifier) - order.indexOf(b.issueIdentifier);
    }

    // Replaces an unloaded entry of the same issue with the new data
    private static IssueData pickUpdatedIssue(IssueData old, IssueData newState) {
        // Called with the incoming data first and the stored entry second. The incoming data wins
        // only when the stored entry is not yet loaded, so a loaded entry is kept even if newer
        // data arrives.
        if (!newState.isLoaded() && newState.issueIdentifier.equals(old.issueIdentifier)) {
            return old;
        }
        return newState;
    }

    /* package private */
    List<Bookmark> bookmarksFromItems(List<IssueData> newState) {
        List<Bookmark> bookmarks = new ArrayList<>();

        for (IssueData issueData : newState) {
            for (OverviewItem item : issueData.getOverviewItems()) {
                Bookmark b = item.getBookmark();
                // Duplicates are judged by Bookmark equality, and the first occurrence keeps its
                // place, so bookmarks follow issue order and then item order.
                if (!bookmarks.contains(b)) {
                    bookmarks.add(b);
                }
            }
        }

        return bookmarks;
    }

    public List<Bookmark> getBookmarks() {
        // Sorts the current values synchronously, giving the same result bookmarkStream emits for
        // the current state.
        List orderedIssueData = sortData(getData(), (List<IssueIdentifier>) issueOrderSubject.getValue());
        return bookmarksFromItems(orderedIssueData);
    }

}
