package se.synenia.media.reader.ads

import java.util.Objects
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import se.synenia.media.reader.ads.api.AdsApi
import se.synenia.media.reader.ads.hasadsloader.HasAdsLoader
import se.synenia.prenly.domain.advertising.model.InterstitialAd
import se.synenia.prenly.domain.advertising.model.TitleInterstitialAd
import unnamed.Ks0
import unnamed.Wy0
import unnamed.eF
import unnamed.fu
import unnamed.kA0
import unnamed.qz0
import unnamed.sA0
import unnamed.xo

class AdsManager(
    private val adsApi: AdsApi,
    private val hasAdsLoader: HasAdsLoader,
) {
    private fun hasInterstitialAds(titleId: Int): Wy0<HasAdsLoader.HasAdsResult> {
        return qz0(hasAdsLoader.hasAds(titleId), 6)
    }

    fun interstitialAd(titleId: Int, interstitialAdId: String): Wy0<InterstitialAd> =
        adsApi.loadInterstitialAd(titleId, interstitialAdId)

    fun interstitialAds(titleId: Int): Wy0<TitleInterstitialAd> {
        val source = LoadAdsTransformer().apply(hasInterstitialAds(titleId))
        Objects.requireNonNull(source, "source is null")
        // Use the source as is when it already is a Wy0, otherwise wrap it
        @Suppress("UNCHECKED_CAST")
        val wrapped = if (source is Wy0<*>) source as Wy0<TitleInterstitialAd> else xo(source, 5)
        return qz0(wrapped, 6)
    }

    suspend fun multipleTitlesInterstitialAds(
        titleIds: List<Int>,
    ): List<TitleInterstitialAd> = coroutineScope {
        val results = titleIds.map { titleId ->
            async { eF.o(interstitialAds(titleId), Ks0.FIRST_OR_DEFAULT) }
        }.awaitAll()
        fu.t0(results)
    }

    inner class LoadAdsTransformer : sA0<HasAdsLoader.HasAdsResult, TitleInterstitialAd> {
        override fun apply(upstream: Wy0<HasAdsLoader.HasAdsResult>): kA0<TitleInterstitialAd> {
            return upstream
                .s { hasAdsResult ->
                    val title = hasAdsResult.title

                    if (!hasAdsResult.hasAds) {
                        Wy0.k(TitleInterstitialAd(title))
                    } else {
                        adsApi.loadInterstitialAds(title)
                            .l { result -> result.data ?: TitleInterstitialAd(title, ArrayList()) }
                    }
                }
        }
    }
}
