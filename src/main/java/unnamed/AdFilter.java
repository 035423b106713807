/*
 * Holds one string key and serves two roles. As a predicate it matches issue parts whose name
 * equals the key. As an RxJava function it maps an interstitial data result to the ad that
 * AdsRouterApi finds for that key.
 */
package unnamed;

import se.synenia.media.reader.ads.api.AdsRouterApi;
import se.synenia.media.reader.utils.ArrayUtils;
import se.synenia.prenly.domain.model.IssuePart;
import se.synenia.prenly.domain.model.net.DataResult;

public final class AdFilter implements io.reactivex.rxjava3.functions.Function, ArrayUtils.Predicate {
    public final String key;

    public AdFilter(String key) {
        this.key = key;
    }

    @Override
    public boolean test(Object item) {
        // A part with a null name throws NullPointerException here, since equals is called on the
        // name.
        return ((IssuePart) item).getName().equals(key);
    }

    @Override
    public Object apply(Object interstitialResult) {
        return AdsRouterApi.findInterstitialAd(key, (DataResult) interstitialResult);
    }
}
