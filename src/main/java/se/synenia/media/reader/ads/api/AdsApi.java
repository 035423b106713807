package se.synenia.media.reader.ads.api;

import se.synenia.prenly.domain.advertising.model.InterstitialAd;
import se.synenia.prenly.domain.advertising.model.TitleInterstitialAd;
import se.synenia.prenly.domain.model.net.DataResult;

import unnamed.ReactiveStream;

public interface AdsApi {
    ReactiveStream<InterstitialAd> loadInterstitialAd(int titleId, String adId);

    ReactiveStream<DataResult<TitleInterstitialAd>> loadInterstitialAds(int titleId);
}
