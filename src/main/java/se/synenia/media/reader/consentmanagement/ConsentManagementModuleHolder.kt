/*
 * Keeps one process-wide consent module and a ConsentChecker bound to it, and exposes static entry
 * points that forward to whichever module is current. On creation it resolves a default module
 * from Koin and pairs it with a default-constructed mapping. updateCmpModule later swaps in a
 * module built from a Cmp configuration and rebuilds the checker with that configuration's
 * mapping. It also routes the new module's status stream into one shared subject, so outside
 * subscribers keep receiving events across module swaps.
 */
package se.synenia.media.reader.consentmanagement

import android.app.Application
import androidx.fragment.app.FragmentActivity
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf
import se.synenia.prenly.domain.consentmanagement.Cmp
import se.synenia.prenly.domain.consentmanagement.FeatureByPurpose
import io.reactivex.rxjava3.disposables.Disposable
import unnamed.LogHolder
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * Holds the current consent management module and replaces it
 * when the CMP configuration changes.
 */
object ConsentManagementModuleHolder : KoinComponent {

    /**
     * This stays null until updateCmpModule has run once, and it serves as the "already set up"
     * marker.
     */
    private var cmpChangesSubscription: Disposable? = null

    /**
     * This subject is never replaced, and it replays the latest status to new subscribers.
     */
    val cmpUpdatesStream = BehaviorSubject.create<ConsentManagementModule.CmpModuleStatus>()

    /**
     * See [ConsentChecker]
     */
    private var consentChecker: ConsentChecker

    private var consentManagementModule: ConsentManagementModule

    private lateinit var application: Application

    init {
        consentManagementModule = get<ConsentManagementModule>()

        consentChecker = ConsentChecker(FeatureByPurpose(), consentManagementModule)
    }

    @JvmStatic
    fun init(application: Application) {
        this.application = application
    }

    @JvmStatic
    fun isCmpEnabled() = consentManagementModule !is NoCmpModule

    @JvmStatic
    fun hasConsentForFeature(feature: Cmp.Feature): Boolean {
        return consentChecker.hasConsentForFeature(feature)
    }

    @JvmStatic
    fun debugConsentForFeature(feature: Cmp.Feature): Pair<Boolean, String> {
        // Only this path catches exceptions. It logs them and answers (false, "Error: <message>"),
        // while hasConsentForFeature lets them propagate.
        try {
            return consentChecker.debugConsentForFeature(feature)
        } catch (e: Exception) {
            val message = "Exception processing CMP request for feature ${feature}"
            LogHolder.logger.log(message, e)
            return Pair(false, "Error: ${e.message}")
        }
    }

    @JvmStatic
    fun getConsentReport(): ConsentManagementReport {
        return consentManagementModule.getConsentReport()
    }

    @JvmStatic
    fun shouldDisplayConsentIntroDialog(): Boolean {
        return consentManagementModule.shouldDisplayConsentIntroDialog()
    }

    @JvmStatic
    fun displayCmpIntroDialog(activity: FragmentActivity) {
        consentManagementModule.displayCmpIntroDialog(activity)
    }

    @JvmStatic
    fun displayCmpSettingsDialog(activity: FragmentActivity) {
        consentManagementModule.displayCmpSettingsDialog(activity)
    }

    /**
     * See [ConsentManagementModule.subscribeForCmpStatusChanges]
     */
    @JvmStatic
    fun subscribeForConsentModuleStatusChanges(): Observable<ConsentManagementModule.CmpModuleStatus> {
        // hide() stops callers from pushing values into the shared subject.
        return cmpUpdatesStream.hide()
    }

    /**
     * Instantiates a new Consent Management Module if needed
     */
    @JvmStatic
    fun updateCmpModule(cmpConfig: Cmp?) {
        // The first call always rebuilds, even if the default module would match, because no
        // subscription exists yet.
        if (cmpChangesSubscription != null &&
            consentManagementModule.matchesConfiguration(cmpConfig)
        ) {
            //Already setup and current instance can be used
            return
        }

        // The old subscription is disposed first so the replaced module's events stop reaching
        // cmpUpdatesStream.
        cmpChangesSubscription?.dispose()

        // The config, possibly null, is handed to the Koin definition as a parameter.
        consentManagementModule = get<ConsentManagementModule>(
            parameters = {
                parametersOf(cmpConfig)
            }
        )

        // A null config or a null mapping falls back to a default-constructed mapping.
        val featureByPurpose = cmpConfig?.featureByPurpose ?: FeatureByPurpose()
        // The checker must be rebuilt here, or it would keep delegating to the replaced module.
        consentChecker = ConsentChecker(featureByPurpose, consentManagementModule)

        cmpChangesSubscription = consentManagementModule
            .subscribeForCmpStatusChanges().subscribe(
                {
                    cmpUpdatesStream.onNext(it)
                },
                {
                    // Errors end only this inner subscription and are logged, not forwarded, so
                    // cmpUpdatesStream stays open.
                    LogHolder.logger.log("Exception in consent module stream", it)
                }
            )
    }
}
