/*
 * Builds an issue data source for one title group, limited to one title type.
 */
package se.synenia.media.reader.database;

import java.util.ArrayList;

import se.synenia.prenly.domain.model.Title;
import se.synenia.prenly.domain.model.TitleGroup;
import se.synenia.prenly.domain.model.TitleGroupExtensionsKt;

public class TitleGroupIssueComponentDataSource extends IssueComponentDataSource {

    public TitleGroupIssueComponentDataSource(
            final TitleGroup group,
            final TitleGroup.TitleType titleType
    ) {
        super(null, null);

        // titleIds comes from the currently cached titles of the group that match titleType. If
        // the cache is empty, the list stays empty.
        this.titleIds = new ArrayList<>();
        for (Title title : TitleGroupExtensionsKt.getTitles(
                group,
                TitleCache.getTitles().values(), titleType
        )) {
            this.titleIds.add(title.getId());
        }
    }
}
