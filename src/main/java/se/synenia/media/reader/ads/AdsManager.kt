/*
 * Loads interstitial ads for titles. For one title, it first asks the has-ads loader whether the
 * title has ads. The inner transformer then maps each answer either to an empty
 * TitleInterstitialAd or to the API's ad list. The multi-title function runs one such lookup per
 * title at the same time. Single ads are fetched straight from the API by id.
 */
package se.synenia.media.reader.ads

import java.util.Objects
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import se.synenia.media.reader.ads.api.AdsApi
import se.synenia.media.reader.ads.hasadsloader.HasAdsLoader
import se.synenia.prenly.domain.advertising.model.InterstitialAd
import se.synenia.prenly.domain.advertising.model.TitleInterstitialAd
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.ObservableTransformer
import kotlinx.coroutines.rx3.awaitFirstOrNull

class AdsManager(
    private val adsApi: AdsApi,
    private val hasAdsLoader: HasAdsLoader,
) {
    /**
     * hide() hides the loader's concrete Observable type, so callers cannot cast back to it.
     */
    private fun hasInterstitialAds(titleId: Int): Observable<HasAdsLoader.HasAdsResult> {
        return hasAdsLoader.hasAds(titleId).hide()
    }

    fun interstitialAd(titleId: Int, interstitialAdId: String): Observable<InterstitialAd> =
        adsApi.loadInterstitialAd(titleId, interstitialAdId)

    fun interstitialAds(titleId: Int): Observable<TitleInterstitialAd> {
        val source = LoadAdsTransformer().apply(hasInterstitialAds(titleId))
        Objects.requireNonNull(source, "source is null")
        // Use the source as is when it already is an Observable, otherwise wrap it
        @Suppress("UNCHECKED_CAST")
        val wrapped = Observable.wrap(source)
        return wrapped.hide()
    }

    suspend fun multipleTitlesInterstitialAds(
        titleIds: List<Int>,
    ): List<TitleInterstitialAd> = coroutineScope {
        // Each async takes only the first emission and ignores later ones. A title whose stream
        // completes empty gives null, and filterNotNull drops it. awaitAll keeps the input order.
        // If any lookup fails, coroutineScope cancels the rest and rethrows.
        val results = titleIds.map { titleId ->
            async { interstitialAds(titleId).awaitFirstOrNull() }
        }.awaitAll()
        results.filterNotNull()
    }

    inner class LoadAdsTransformer : ObservableTransformer<HasAdsLoader.HasAdsResult, TitleInterstitialAd> {
        override fun apply(upstream: Observable<HasAdsLoader.HasAdsResult>): ObservableSource<TitleInterstitialAd> {
            return upstream
                .switchMap { hasAdsResult ->
                    val title = hasAdsResult.title

                    // Titles without ads cause no API request.
                    if (!hasAdsResult.hasAds) {
                        Observable.just(TitleInterstitialAd(title))
                    } else {
                        adsApi.loadInterstitialAds(title)
                            .map { result -> result.data ?: TitleInterstitialAd(title, ArrayList()) }
                    }
                }
        }
    }
}
