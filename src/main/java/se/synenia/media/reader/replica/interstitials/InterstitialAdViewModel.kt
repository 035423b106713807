/*
 * Turns the app base URL and the current user consent into replayed shared flows, combines them
 * into AdConsentData and feeds that to a CookieUpdater running for the ViewModel's lifetime.
 * Callers can also raise ad-slot collapse events and fetch one InterstitialAd from AdsManager.
 */
package se.synenia.media.reader.replica.interstitials

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.rx3.asFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import org.koin.android.annotation.KoinViewModel
import kotlin.Pair as Pair2
import se.synenia.media.reader.ads.AdsManager
import se.synenia.media.reader.consentmanagement.ConsentManagementModuleHolder
import se.synenia.media.reader.web.JavascriptBridge
import se.synenia.media.reader.web.model.UserConsent
import se.synenia.prenly.domain.advertising.model.InterstitialAd
import se.synenia.prenly.domain.advertising.model.InterstitialAdSlot
import se.synenia.prenly.domain.model.IssueIdentifier
import unnamed.AppContext
import unnamed.Logger

@KoinViewModel
class InterstitialAdViewModel(
    application: Application,
    configurationRepo: AppContext,
    private val adsManager: AdsManager,
    consentModuleHolder: ConsentManagementModuleHolder,
) : AndroidViewModel(application) {
    /**
     * With no replay or buffer, emit waits for every current collector, and a value sent with no
     * collectors is dropped.
     */
    private val _collapseAdSlotFlow = MutableSharedFlow<Pair2<IssueIdentifier, InterstitialAdSlot>>()
    val collapseAdSlotFlow = _collapseAdSlotFlow.asSharedFlow()

    /**
     * Shared eagerly with replay 1, so late collectors get the latest value, and a failing source
     * or unparsable URL yields null instead of ending the flow.
     */
    private val appBaseUrlFlow: Flow<HostAndUrl?> = configurationRepo
        .appBaseUrl
        .asFlow()
        .map { it.toHostAndUrl() }
        // Make sure the flow is never failing
        .catch {
            Logger.log()
            emit(null)
        }
        .flowOn(Dispatchers.Default)
        .shareIn(viewModelScope, SharingStarted.Eagerly, replay = 1)

    /**
     * The emitted status is ignored, and each change only triggers a fresh read of
     * JavascriptBridge.userConsent.
     */
    private val consentReportFlow: Flow<UserConsent?> = ConsentManagementModuleHolder
        .subscribeForConsentModuleStatusChanges()
        .asFlow()
        .map { JavascriptBridge.userConsent }
        // Make sure the flow is never failing. On failure a null value is emitted instead,
        // so the flow downstream still gets an update.
        .catch {
            Logger.log()
            emit(null)
        }
        .flowOn(Dispatchers.Default)
        .shareIn(viewModelScope, SharingStarted.Eagerly, replay = 1)

    /**
     * Emits only after both sources have emitted once, then again whenever either changes.
     */
    internal val adConsentDataFlow = combine(appBaseUrlFlow, consentReportFlow) { baseUrl, consent ->
        AdConsentData(baseUrl, consent)
    }

    private val cookieUpdater = CookieUpdater(adConsentDataFlow)

    /**
     * Must follow the property declarations, because initializers run top to bottom and
     * cookieUpdater would otherwise not yet be set.
     */
    init {
        viewModelScope.launch {
            cookieUpdater.start()
        }
    }

    fun collapseAdSlot(publicationId: IssueIdentifier, adSlot: InterstitialAdSlot) {
        viewModelScope.launch {
            _collapseAdSlotFlow.emit(Pair2(publicationId, adSlot))
        }
    }

    /**
     * first() cancels the upstream after one value, and errors or an empty completion reach the
     * caller.
     */
    suspend fun getInterstitialAd(titleId: Int, interstitialAdId: String): InterstitialAd {
        return adsManager
            .interstitialAd(titleId, interstitialAdId)
            .asFlow()
            .flowOn(Dispatchers.Default)
            .first()
    }
}

/**
 * Gives null for a null receiver or any throw from HostAndUrl.
 */
internal fun String?.toHostAndUrl() : HostAndUrl? {
    return try { this?.let { HostAndUrl(it) } } catch (e: Throwable) { null }
}
