package se.synenia.prenlyapi.api.model.appconfig

import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo

@JsonTypeInfo(
    // Unknown types are mapped to UnknownStatisticsModule
    defaultImpl = UnknownStatisticsModule::class,
    // Once deserialized into this defaultImpl (see above), then re-use("type") from the same object.
    use = JsonTypeInfo.Id.NAME,
    include = JsonTypeInfo.As.EXISTING_PROPERTY,
    property = "type"
)
@JsonSubTypes(
    JsonSubTypes.Type(
        value = PulseStatisticsModule::class,
        name = "pulse"
    ),
    JsonSubTypes.Type(
        value = PrenlyticsStatisticsModule::class,
        name = "prenlytics"
    )
)
/**
 * Sealed, so every implementation sits in this package and module; eventsToTrack may be null.
 */
sealed interface StatisticsModuleTO {
    val eventsToTrack: List<String>?
}
