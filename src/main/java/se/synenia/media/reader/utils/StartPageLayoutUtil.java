/*
 * Turns a start page layout into a flat list of component entries, each holding title ids, an
 * issue limit and issues. Parts with the same titles and no issue ids are merged so that the
 * larger limit wins. Banner parts that target an issue also add a single entry with limit 1. A
 * null layout yields an empty list.
 */
package se.synenia.media.reader.utils;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import se.synenia.prenly.domain.model.StartPageLayout;
import se.synenia.prenly.domain.model.startpage.StartPageComponentData;
import se.synenia.prenly.domain.model.startpage.StartPagePart;
import se.synenia.prenly.domain.model.startpage.StartPagePartBanner;
import se.synenia.prenly.domain.model.startpage.StartPagePartCarousel;
import se.synenia.prenly.domain.model.startpage.banner.BannerTarget;
import se.synenia.prenly.domain.model.startpage.banner.BannerTargetIssue;

public class StartPageLayoutUtil {
    public static List<StartPageComponentData> getStartPageTitlesAndLimit(StartPageLayout startPageLayout) {
        List<StartPageComponentData> startPageTitleAndLimit = new ArrayList<>();

        if (startPageLayout == null) {
            return startPageTitleAndLimit;
        }

        for (StartPagePart startPagePart : startPageLayout.getParts()) {
            int limit = startPagePart.getIssueLimit();
            boolean isLargeCarousel = startPagePart instanceof StartPagePartCarousel;

            if (isLargeCarousel) {
                StartPagePartCarousel partCarousel = (StartPagePartCarousel) startPagePart;
                // Example: a carousel with an issue limit of 10 and a start index of 2 gets a
                // limit of 12.
                limit += partCarousel.params.startIndex;
            }

            // Parts with neither title ids nor issues add nothing, and their banner target is not
            // checked.
            if (!startPagePart.getTitleIds().isEmpty() || !startPagePart.getIssues().isEmpty()) {
                // Carousel parts never produce an entry.
                if (!isLargeCarousel) {
                    StartPageComponentData startPageComponentData = new StartPageComponentData(
                                                                        startPagePart.getTitleIds(),
                                                                        limit,
                                                                        startPagePart.getIssues());
                    startPageTitleAndLimit.add(startPageComponentData);
                    // Indices run only over earlier entries, so the new entry is never compared
                    // with itself.
                    int end = startPageTitleAndLimit.size() - 1;
                    for (int j = 0; j < end; j++) {
                        // Example: an earlier entry for titles [5] with limit 4, followed by a new
                        // issue-less [5] with limit 8, puts the new entry in the earlier slot. If
                        // the new limit were 3, the new entry would be removed instead.
                        if (!startPageComponentData.equals(startPageTitleAndLimit.get(j))
                             && startPageComponentData.compareTitle(startPageTitleAndLimit.get(j))
                                && !startPageComponentData.hasIssuesIds()) {
                            if (startPageComponentData.getLimit() > startPageTitleAndLimit.get(j).getLimit()) {
                                startPageTitleAndLimit.set(j, startPageComponentData);
                            } else {
                                startPageTitleAndLimit.remove(startPageComponentData);
                            }
                        }
                    }

                    // The banner's own issue entry comes after the part's entry, so a banner can
                    // add two entries.
                    if (startPagePart instanceof StartPagePartBanner) {
                        try {
                            BannerTarget bannerTarget = ((StartPagePartBanner) startPagePart).params.target;
                            if (bannerTarget instanceof BannerTargetIssue) {
                                int partTitleId = ((BannerTargetIssue)bannerTarget).data.getTitle();
                                String partIssue = ((BannerTargetIssue)bannerTarget).data.getIssue();
                                StartPageComponentData startPageBannerComponentData = new StartPageComponentData(Collections.singletonList(partTitleId),
                                        1,
                                        Collections.singletonList(partIssue));
                                startPageTitleAndLimit.add(startPageBannerComponentData);
                            }

                        } catch (NullPointerException exception) {
                            // A null anywhere in the target chain only skips the banner's issue
                            // entry; the part's own entry stays in the list.
                            Log.d("Banner target is null", exception.getMessage());
                        }
                    }
                }
            }
        }
        return startPageTitleAndLimit;
    }
}
