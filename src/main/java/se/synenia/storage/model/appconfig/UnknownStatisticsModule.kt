/*
 * Singleton statistics module whose type property returns the id of
 * StatisticsModuleTypeNew.UNKNOWN.
 */
package se.synenia.storage.model.appconfig

import kotlinx.serialization.Serializable

@Serializable
data object UnknownStatisticsModule : StatisticsModule {
    override val type: String
        get() = StatisticsModuleTypeNew.UNKNOWN.id
}
