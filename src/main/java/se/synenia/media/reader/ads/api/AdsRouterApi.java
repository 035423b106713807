package se.synenia.media.reader.ads.api;

import se.synenia.media.reader.utils.RepositoryFactory;
import se.synenia.prenly.domain.advertising.model.InterstitialAd;
import se.synenia.prenly.domain.advertising.model.TitleInterstitialAd;
import se.synenia.prenly.domain.model.net.DataResult;

import unnamed.AdFilter;
import unnamed.EmptySource;
import unnamed.ReactiveSource;
import unnamed.ReactiveStream;
import unnamed.StreamOperator;

public class AdsRouterApi implements AdsApi {
    public static ReactiveSource findInterstitialAd(String ad_id, DataResult dataResult) {
        return findMatchingAd(ad_id, dataResult);
    }

    // Emits the ad with the given id, or nothing when no ad matches.
    private static ReactiveSource findMatchingAd(String adId, DataResult dataResult) {
        TitleInterstitialAd interstitialAd = (TitleInterstitialAd) dataResult.getData();
        if (interstitialAd != null) {
            for (InterstitialAd ad : interstitialAd.getInterstitialAds()) {
                if (ad.getId().equals(adId)) {
                    return ReactiveStream.just(ad);
                }
            }
        }
        return EmptySource.INSTANCE;
    }

    @Override
    public ReactiveStream<InterstitialAd> loadInterstitialAd(int titleId, String adId) {
        return loadInterstitialAds(titleId).flatMap(new AdFilter(adId));
    }

    @Override
    public ReactiveStream<DataResult<TitleInterstitialAd>> loadInterstitialAds(int titleId) {
        ReactiveStream<DataResult<TitleInterstitialAd>> single = RepositoryFactory.INSTANCE.obtainRepo().requestInterstitialAds(titleId);
        return new StreamOperator(single, 4);
    }
}
