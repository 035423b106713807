/*
 * Loads a title's interstitial ads from the shared repository and narrows them to one ad by id.
 * loadInterstitialAd feeds the full-set request into flatMap with an AdFilter built from the id.
 * The static helpers scan a data result for a matching ad and either emit it or complete empty.
 */
package se.synenia.media.reader.ads.api;

import se.synenia.media.reader.utils.RepositoryFactory;
import se.synenia.prenly.domain.advertising.model.InterstitialAd;
import se.synenia.prenly.domain.advertising.model.TitleInterstitialAd;
import se.synenia.prenly.domain.model.net.DataResult;

import unnamed.AdFilter;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Observable;

public class AdsRouterApi implements AdsApi {
    public static ObservableSource<InterstitialAd> findInterstitialAd(String ad_id, DataResult dataResult) {
        return findMatchingAd(ad_id, dataResult);
    }

    // Emits the ad with the given id, or nothing when no ad matches.
    private static ObservableSource<InterstitialAd> findMatchingAd(String adId, DataResult dataResult) {
        // The cast assumes the result carries a TitleInterstitialAd, and a null payload gives an
        // empty observable rather than an error.
        TitleInterstitialAd interstitialAd = (TitleInterstitialAd) dataResult.getData();
        if (interstitialAd != null) {
            for (InterstitialAd ad : interstitialAd.getInterstitialAds()) {
                // The first ad whose id equals adId is emitted, and any later ad with the same id
                // is ignored.
                if (ad.getId().equals(adId)) {
                    return Observable.just(ad);
                }
            }
        }
        return Observable.empty();
    }

    @Override
    public Observable<InterstitialAd> loadInterstitialAd(int titleId, String adId) {
        return loadInterstitialAds(titleId).flatMap(new AdFilter(adId));
    }

    @Override
    public Observable<DataResult<TitleInterstitialAd>> loadInterstitialAds(int titleId) {
        // The repository is fetched from the singleton factory on each call rather than kept in a
        // field.
        return RepositoryFactory.INSTANCE.obtainRepo().requestInterstitialAds(titleId);
    }
}
