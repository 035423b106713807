/*
 * Builds and runs a Firebase Analytics reporter for the statistics module whose class is
 * FirebaseStatisticsModule. createReporter pairs the app's FirebaseAnalytics instance with that
 * module. Each report call merges the event's parameters with the module's global event data into
 * a Bundle and logs it under the event name.
 */
package se.synenia.media.reader.reporting

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import se.synenia.prenly.domain.reporting.model.FirebaseStatisticsModule
import unnamed.ReporterInitConfiguration
import unnamed.StatisticsModule

/** The app module's Firebase Analytics reporter (the "firebaseReporting" flavour). */
class FirebaseReporterInitConfiguration : ReporterInitConfiguration {
    override val moduleType = FirebaseStatisticsModule::class.java

    override fun createReporter(context: Context, module: StatisticsModule): AnalyticsReporter =
        FirebaseReporter(FirebaseAnalytics.getInstance(context), module)
}

/** Logs each event to Firebase Analytics with its parameters and the user's global event data. */
class FirebaseReporter(
    private val firebaseAnalytics: FirebaseAnalytics,
    private val module: StatisticsModule,
) : AnalyticsReporter {

    override fun report(eventName: String, parameters: Map<String, Any?>) {
        // Fetched anew for each event rather than once when the reporter is built.
        val globalEventData = module.getGlobalEventData()
        // The two global keys are added after the event's parameters, so they replace any
        // parameter with the same name.
        val bundle = Bundle()
        (parameters + ("user_id" to globalEventData.userId) + ("customer_number" to globalEventData.customerNumber))
            .forEach { (key, value) ->
                when (value) {
                    // Null values, including a missing user id or customer number, are left out of
                    // the bundle. An Int is widened so both integer types arrive as longs. Any
                    // other value is sent as its toString text, e.g. a Boolean true as "true".
                    null -> Unit
                    is Int -> bundle.putLong(key, value.toLong())
                    is Long -> bundle.putLong(key, value)
                    else -> bundle.putString(key, value.toString())
                }
            }
        firebaseAnalytics.logEvent(eventName, bundle)
    }
}
