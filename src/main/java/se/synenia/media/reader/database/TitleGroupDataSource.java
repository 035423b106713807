/*
 * Holds the title groups of the chosen types and keeps them current. It takes a snapshot from
 * TitleCache when built and registers on the event bus. On each TitleGroupsUpdatedEvent it
 * re-reads the cache and posts TitleGroupDataSourceUpdatedEvent only when the groups changed. The
 * owner must call unregisterOnEventBus when done, or the object stays subscribed.
 */
package se.synenia.media.reader.database;

import java.util.Collections;
import java.util.List;

import se.synenia.media.reader.event.TitleGroupDataSourceUpdatedEvent;
import se.synenia.media.reader.thread.EventBus;
import se.synenia.prenly.domain.model.TitleGroup;

public class TitleGroupDataSource {
    List<TitleGroup> titleGroups;
    private List<TitleGroup.GroupType> groupTypes;

    public TitleGroupDataSource(List<TitleGroup.GroupType> groupTypes) {
        this.groupTypes = groupTypes;
        titleGroups = TitleCache.getGroups(groupTypes);
        registerOnEventBus();
    }

    private void registerOnEventBus() {
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception e) {
            // Registration failures are ignored.
        }
    }

    /**
     * Compares groups by position and by title ids only. Each id list is sorted in place, so the
     * group objects keep that sorted order afterwards. For example, [3,1] and [1,3] count as
     * equal.
     */
    private boolean titleGroupsEqual(List<TitleGroup>a, List<TitleGroup>b) {
        if (a.size() != b.size()) {
            return false;
        }
        for (int i = 0; i < a.size(); i++) {
            List<Integer> aIds = a.get(i).titleIds;
            List<Integer> bIds = b.get(i).titleIds;
            Collections.sort(aIds);
            Collections.sort(bIds);
            if (aIds.size() != bIds.size()) {
                return false;
            }
            for (int j = 0; j < aIds.size(); j++) {
                if (!aIds.get(j).equals(bIds.get(j))) {
                    return false;
                }
            }
        }
        return true;
    }

    public List<TitleGroup> getTitleGroups() {
        return titleGroups;
    }

    public void onEventMainThread(TitleGroupsUpdatedEvent event) {
        List<TitleGroup> updatedGroups = TitleCache.getGroups(groupTypes);
        if (titleGroupsEqual(titleGroups, updatedGroups)) {
            // No change
            return;
        }
        titleGroups = updatedGroups;
        TitleGroupDataSourceUpdatedEvent.post(this);
    }

    public void unregisterOnEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
