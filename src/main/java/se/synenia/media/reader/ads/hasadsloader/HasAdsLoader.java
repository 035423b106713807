/*
 * Contract for checking ad availability per title, with an immutable result that pairs the title
 * id with its ad flag.
 */
package se.synenia.media.reader.ads.hasadsloader;

import io.reactivex.rxjava3.core.Observable;

public interface HasAdsLoader {
    Observable<HasAdsResult> hasAds(int titleId);

    class HasAdsResult {
        public final boolean hasAds;
        public final int title;

        public HasAdsResult(int title, boolean hasAds) {
            this.hasAds = hasAds;
            this.title = title;
        }
    }
}
