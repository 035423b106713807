/*
 * A statistics module that also supplies a Pulse reporter configuration, taking global event data
 * from Preferences.
 */
package se.synenia.media.reader.reporting

import se.synenia.media.reader.utils.Preferences
import se.synenia.prenly.domain.reporting.model.PulseStatisticsModule
import unnamed.GlobalEventData
import unnamed.PulseDefaults
import unnamed.PulseReporterConfiguration
import unnamed.StatisticsModule

class AnalyticsInitReportersBasedOnConfigStatisticsModuleClosure1x7(
    private val pulseStatisticsModule: PulseStatisticsModule?
) : StatisticsModule {

    override fun getGlobalEventData(): GlobalEventData {
        return Preferences.getGlobalEventData()
    }

    fun getPulseReporterConfiguration(): PulseReporterConfiguration {
        // With a Pulse module, the configuration comes from Analytics.toPulseConfiguration; with a
        // null module, all four constructor arguments are PulseDefaults.
        return (pulseStatisticsModule?.let { Analytics.toPulseConfiguration(it) }
            ?: PulseReporterConfiguration(PulseDefaults, PulseDefaults, PulseDefaults, PulseDefaults))
    }
}
