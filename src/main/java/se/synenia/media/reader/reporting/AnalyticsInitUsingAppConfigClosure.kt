/*
 * An RxJava consumer that takes AnalyticsSettings, sets up reporters through Analytics, and then
 * subscribes them to consent updates.
 */
package se.synenia.media.reader.reporting

import android.content.Context
import se.synenia.prenly.domain.reporting.model.AnalyticsSettings
import io.reactivex.rxjava3.functions.Consumer
import unnamed.ReporterInitConfiguration

internal class AnalyticsInitUsingAppConfigClosure(
    private val context: Context,
    private val reporterInitConfigurations: List<ReporterInitConfiguration>
) : Consumer<AnalyticsSettings> {

    override fun accept(it: AnalyticsSettings) {
        // Destructuring follows the component order of AnalyticsSettings: module first, then app
        // name, then analytics key.
        val (statisticsModule, appName, analyticsKey) = it
        Analytics.initReportersBasedOnConfig(context, reporterInitConfigurations,
            statisticsModule, appName, analyticsKey)
        // This subscription starts only after the reporters are built, so consent updates then act
        // on reporters that exist.
        Analytics.subscribeForCmpUpdates()
    }
}
