/*
 * An immutable value describing one view of an article: ids and slugs for the title, publication
 * and article, the article's external id and name, page numbers, section, a page-view id and the
 * time spent. Equality and hashing cover all thirteen fields, and toString lists them in
 * declaration order.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class ArticleViewParams {
    public final String titleUid;
    public final String titleSlug;
    public final String publicationUid;
    public final String publicationSlug;
    public final String publicationDate;
    public final String articleUid;
    public final String articleExternalId;
    public final String articleName;
    public final String articleSlug;
    public final String pageNumbers;
    public final String sectionSlug;
    public final String pageViewId;
    public final int timeSpent;

    public ArticleViewParams(String titleUid,
                             String titleSlug,
                             String publicationUid,
                             String publicationSlug,
                             String publicationDate,
                             String articleUid,
                             String articleExternalId,
                             String articleName,
                             String articleSlug,
                             String pageNumbers,
                             String sectionSlug,
                             String pageViewId,
                             int timeSpent) {
        // Only seven fields are checked: titleUid, titleSlug, publicationSlug, publicationDate,
        // articleUid, articleSlug and pageViewId. A null in any of them fails here before any
        // field is set. publicationUid, articleExternalId, articleName, pageNumbers and
        // sectionSlug may be null.
        Intrinsics.checkNotNullParameter(titleUid, "titleUid");
        Intrinsics.checkNotNullParameter(titleSlug, "titleSlug");
        Intrinsics.checkNotNullParameter(publicationSlug, "publicationSlug");
        Intrinsics.checkNotNullParameter(publicationDate, "publicationDate");
        Intrinsics.checkNotNullParameter(articleUid, "articleUid");
        Intrinsics.checkNotNullParameter(articleSlug, "articleSlug");
        Intrinsics.checkNotNullParameter(pageViewId, "pageViewId");

        this.titleUid = titleUid;
        this.titleSlug = titleSlug;
        this.publicationUid = publicationUid;
        this.publicationSlug = publicationSlug;
        this.publicationDate = publicationDate;
        this.articleUid = articleUid;
        this.articleExternalId = articleExternalId;
        this.articleName = articleName;
        this.articleSlug = articleSlug;
        this.pageNumbers = pageNumbers;
        this.sectionSlug = sectionSlug;
        this.pageViewId = pageViewId;
        this.timeSpent = timeSpent;
    }

    @Override
    public boolean equals(Object other) {
        // Fields are compared in declaration order with the null-tolerant Intrinsics.areEqual, and
        // the method returns false at the first mismatch; any field added to equals must also be
        // folded into hashCode so that equal objects keep equal hashes.
        if (this == other) return true;
        if (other instanceof ArticleViewParams) {
            ArticleViewParams n = (ArticleViewParams) other;
            if (!Intrinsics.areEqual(titleUid, n.titleUid)) return false;
            if (!Intrinsics.areEqual(titleSlug, n.titleSlug)) return false;
            if (!Intrinsics.areEqual(publicationUid, n.publicationUid)) return false;
            if (!Intrinsics.areEqual(publicationSlug, n.publicationSlug)) return false;
            if (!Intrinsics.areEqual(publicationDate, n.publicationDate)) return false;
            if (!Intrinsics.areEqual(articleUid, n.articleUid)) return false;
            if (!Intrinsics.areEqual(articleExternalId, n.articleExternalId)) return false;
            if (!Intrinsics.areEqual(articleName, n.articleName)) return false;
            if (!Intrinsics.areEqual(articleSlug, n.articleSlug)) return false;
            if (!Intrinsics.areEqual(pageNumbers, n.pageNumbers)) return false;
            if (!Intrinsics.areEqual(sectionSlug, n.sectionSlug)) return false;
            if (!Intrinsics.areEqual(pageViewId, n.pageViewId)) return false;
            // Reaching this line means all twelve strings matched, so the result rests on
            // timeSpent alone; a mismatch falls through to false.
            if (timeSpent == n.timeSpent) return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds the first six string fields in declaration order, passing the running value, the
        // multiplier 31 and the next field to hashStep; titleUid must be non-null here, which the
        // constructor check guarantees.
        int hashCode = HashUtils.hashStep(HashUtils.hashStep(HashUtils.hashStep(HashUtils.hashStep(HashUtils.hashStep(titleUid.hashCode() * 31, 31, titleSlug), 31, publicationUid), 31, publicationSlug), 31, publicationDate), 31, articleUid);

        String str = articleExternalId;
        // articleExternalId may be null, so it contributes 0 in that case; the sum is multiplied
        // by 31 before articleName is added the same way.
        int hashCode2 = (hashCode + (str == null ? 0 : str.hashCode())) * 31;
        String str2 = articleName;
        // pageNumbers is folded inline with the same null-to-0 rule, and the running value is
        // again multiplied by 31 before sectionSlug and pageViewId go through hashStep.
        int hashCode3 = HashUtils.hashStep((hashCode2 + (str2 == null ? 0 : str2.hashCode())) * 31, 31, articleSlug);

        String str4 = pageNumbers;

        int hashCode5 = HashUtils.hashStep(HashUtils.hashStep((hashCode3 + (str4 == null ? 0 : str4.hashCode())) * 31, 31, sectionSlug), 31, pageViewId);
        // timeSpent is added last with no further multiply, so two objects that differ only in
        // timeSpent, say 5 and 6, have hashes exactly 1 apart.
        return timeSpent + hashCode5;
    }

    @Override
    public String toString() {
        // A null field prints as the text null, because StringBuilder.append writes that for a
        // null String.
        StringBuilder sb = new StringBuilder("ArticleViewParams(titleUid=");
        sb.append(titleUid);
        sb.append(", titleSlug=");
        sb.append(titleSlug);
        sb.append(", publicationUid=");
        sb.append(publicationUid);
        sb.append(", publicationSlug=");
        sb.append(publicationSlug);
        sb.append(", publicationDate=");
        sb.append(publicationDate);
        sb.append(", articleUid=");
        sb.append(articleUid);
        sb.append(", articleExternalId=");
        sb.append(articleExternalId);
        sb.append(", articleName=");
        sb.append(articleName);
        sb.append(", articleSlug=");
        sb.append(articleSlug);
        sb.append(", pageNumbers=");
        sb.append(pageNumbers);
        sb.append(", sectionSlug=");
        sb.append(sectionSlug);
        sb.append(", pageViewId=");
        sb.append(pageViewId);
        sb.append(", timeSpent=");
        return sb.append(timeSpent).append(")").toString();
    }
}
