/*
 * A statistics module whose global event data always comes from Preferences.
 */
package se.synenia.media.reader.reporting

import se.synenia.media.reader.utils.Preferences
import unnamed.GlobalEventData
import unnamed.StatisticsModule

class AnalyticsInitReportersBasedOnConfigStatisticsModuleClosure1x1 : StatisticsModule {
    override fun getGlobalEventData(): GlobalEventData {
        return Preferences.getGlobalEventData()
    }
}
