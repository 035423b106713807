/*
 * Contract for fetching interstitial ads for a title: either one ad picked by its id, or the
 * title's whole ad set wrapped in a data result.
 */
package se.synenia.media.reader.ads.api;

import se.synenia.prenly.domain.advertising.model.InterstitialAd;
import se.synenia.prenly.domain.advertising.model.TitleInterstitialAd;
import se.synenia.prenly.domain.model.net.DataResult;

import io.reactivex.rxjava3.core.Observable;

public interface AdsApi {
    Observable<InterstitialAd> loadInterstitialAd(int titleId, String adId);

    Observable<DataResult<TitleInterstitialAd>> loadInterstitialAds(int titleId);
}
