/*
 * Persists Prenly consent choices in a private SharedPreferences file and announces every write or
 * wipe on an event stream. One process-wide instance is handed out through the companion accessor,
 * so all modules read and write the same data and receive the same events. A save serializes a
 * Purpose-to-Boolean map, stamps the current time, records the config version hash and sets the
 * accept-all or reject-all timestamps. A read maps the stored names back to Purpose values. Saves
 * are deferred Completables that do nothing until subscribed and then run on the io scheduler.
 */
package se.synenia.media.reader.consentmanagement

import android.content.Context
import java.util.EnumMap
import se.synenia.prenly.domain.consentmanagement.Cmp.Purpose
import se.synenia.prenly.domain.consentmanagement.PrenlyCmp
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import se.synenia.prenly.domain.serialization.getDefaultJson

class PrenlyConsentStorage private constructor(val application: Context) {

    private val sharedPreferences = application.getSharedPreferences(
        "${application.packageName}_PrenlyCMP",
        Context.MODE_PRIVATE
    )

    /**
     * No replay: only the subscribers present when an event is emitted see it.
     */
    private var cmpStorageUpdatesStream = PublishSubject.create<PrenlyConsentStorageChange>()
    sealed class PrenlyConsentStorageChange {
        object ConsentsModified: PrenlyConsentStorageChange()
        object ConsentsStorageCleared: PrenlyConsentStorageChange()
    }

    fun clearConsentData() {
        // Removes every key, so afterwards the timestamps read 0, the hash reads "no_data" and
        // readConsents gives an empty map.
        sharedPreferences.edit().clear().apply()
        cmpStorageUpdatesStream.onNext(PrenlyConsentStorageChange.ConsentsStorageCleared)
    }

    fun getConsentsSavedTimestamp() = sharedPreferences.getLong(PRENLY_CMP_CONSENT_TIMESTAMP, 0L)
    fun getRejectAllTimestamp() = sharedPreferences.getLong(PRENLY_CMP_REJECT_ALL_TIMESTAMP, 0L)
    fun lastDisplayedVersionHash() = sharedPreferences.getString(PRENLY_CMP_VERSION_HASH, null) ?: "no_data"
    fun readConsents(): Map<Purpose, Boolean> {
        // Null or empty stored text gives an empty map without any decode attempt.
        val serializedConsents: String = sharedPreferences.getString(PRENLY_CMP_CONSENTS, "{}").takeIf { !it.isNullOrEmpty() } ?: return emptyMap()

        // The JSON keys are purpose names. Names that Purpose.byName does not resolve are dropped,
        // and the EnumMap result iterates in enum order.
        val humanReadableConsents: Map<String, Boolean> = Json.Default.decodeFromString(
            MapSerializer(String.serializer(), Boolean.serializer()),
            serializedConsents
        )

        // Map stored purpose names back to Purpose values
        return EnumMap<Purpose, Boolean>(Purpose::class.java).also { purposesMap ->
            humanReadableConsents.forEach { consent ->
                Purpose.byName(consent.key)?.let { purpose ->
                    purposesMap[purpose] = consent.value
                }
            }
        }
    }


    /**
     * An empty map passes all, so it counts as accept-all, and saveDomainConsents checks this case
     * before reject-all.
     */
    private fun didUserAcceptedAll(consents: Map<Purpose, Boolean>) =
        consents.all { it.value }


    companion object {
        private var instance: PrenlyConsentStorage? = null

        /**
         * Double-checked: the lock is taken only while no instance exists, and the context from
         * the first call is kept for the whole process.
         */
        fun instance(context: Context) = instance ?: synchronized(this) {
            instance ?: PrenlyConsentStorage(context).also { instance = it }
        }

        private const val PRENLY_CMP_VERSION_HASH = "prenlycmp_versionHash"              // String
        private const val PRENLY_CMP_CONSENTS = "prenlycmp_consents"                     // String
        private const val PRENLY_CMP_CONSENT_TIMESTAMP = "prenlycmp_consentTimestamp"    // Long
        private const val PRENLY_CMP_ACCEPT_ALL_TIMESTAMP = "prenlycmp_acceptAllTimestamp"
        private const val PRENLY_CMP_REJECT_ALL_TIMESTAMP = "prenlycmp_rejectAllTimestamp"
    }

    private fun saveDomainConsents(prenlyCmp: PrenlyCmp, consents: Map<Purpose, Boolean>): Completable {
        // Nothing is written until the returned Completable is subscribed.
        return Completable.fromAction({
            val serializedConsents = Json.Default.getDefaultJson().encodeToString(
                MapSerializer(
                    serializer<Purpose>(),
                    Boolean.serializer(),
                ), consents)

            val currentTimeInMillis = System.currentTimeMillis()
            // Example: with non-mandatory A true and B false, neither all-accept nor all-reject
            // holds, so both timestamps are stored as 0 and expiry falls back to consentExpiresIn.
            val (acceptAllTimestamp, rejectAllTimestamp) =
                when {
                    didUserAcceptedAll(consents) ->
                        Pair(currentTimeInMillis, 0L)
                    didUserRejectAll(consents) ->
                        Pair(0L, currentTimeInMillis)
                    else ->
                        Pair(0L, 0L)
                }

            // apply updates the in-memory values at once and writes to disk later, so reads made
            // right after the event below already see the new consents and hash.
            sharedPreferences.edit()
                .putString(PRENLY_CMP_CONSENTS, serializedConsents)
                .putString(PRENLY_CMP_VERSION_HASH, prenlyCmp.versionHash)
                .putLong(PRENLY_CMP_CONSENT_TIMESTAMP, currentTimeInMillis)
                .putLong(PRENLY_CMP_ACCEPT_ALL_TIMESTAMP, acceptAllTimestamp)
                .putLong(PRENLY_CMP_REJECT_ALL_TIMESTAMP, rejectAllTimestamp)
            .apply()

            cmpStorageUpdatesStream.onNext(PrenlyConsentStorageChange.ConsentsModified)
        }).subscribeOn(Schedulers.io())
    }

    private fun didUserRejectAll(consents: Map<Purpose, Boolean>): Boolean {
        // Mandatory purposes are ignored; if none remain, the choice counts as reject-all.
        val filteredConsents = consents.filter { (purpose, _) ->
            !purpose.mandatory
        }
        return when {
            filteredConsents.isEmpty() -> true
            else -> filteredConsents.all { (_, hasConsented) ->
                hasConsented.not()
            }
        }
    }

    fun saveConsents(prenlyCmp: PrenlyCmp, purposes: List<PrenlyCmp.Config.PrenlyPurposes>): Completable {
        return purposes.toMapOfDomainConsents { it.approved }
                .let { saveDomainConsents(prenlyCmp, consents = it) }
    }

    fun saveAllRejected(prenlyCmp: PrenlyCmp): Completable {
        // Non-changeable purposes stay consented, so a reject-all still stores them as true.
        return prenlyCmp.config.texts.purposes.toMapOfDomainConsents { !it.changeable }
            .let { saveDomainConsents(prenlyCmp, consents = it) }
    }

    fun saveAllAccepted(prenlyCmp: PrenlyCmp): Completable {
        return prenlyCmp.config.texts.purposes.toMapOfDomainConsents { true }
            .let { saveDomainConsents(prenlyCmp, consents = it) }
    }

    fun List<PrenlyCmp.Config.PrenlyPurposes>.toMapOfDomainConsents(
        hasConsent: (purposes: PrenlyCmp.Config.PrenlyPurposes) -> Boolean
    ): Map<Purpose, Boolean> {
        // Ids that Purpose.byId does not resolve are dropped. If two entries resolve to the same
        // Purpose, toMap keeps the later one.
        return mapNotNull { purposes ->
            Purpose.byId(purposes.id)
                ?.let {
                    it to hasConsent(purposes)
                }
        }
        .toMap()
    }

    fun subscribeForPrenlyCmpStorageUpdates(): Observable<PrenlyConsentStorageChange> {
        // Read-only view of the change stream; the module turns these events into its status
        // events.
        return cmpStorageUpdatesStream.hide()
    }
}
