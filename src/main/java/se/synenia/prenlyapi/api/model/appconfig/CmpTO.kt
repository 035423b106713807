/*
 * Lets Jackson choose a consent-management subclass from the JSON "type" value; every subclass
 * carries the shared purpose features and version hash.
 */
package se.synenia.prenlyapi.api.model.appconfig

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo

/**
 * The type id is read from an existing "type" field, and a missing or unlisted type falls back to
 * NoCmp.
 */
@JsonTypeInfo(
    defaultImpl = NoCmp::class,
    use = JsonTypeInfo.Id.NAME,
    include = JsonTypeInfo.As.EXISTING_PROPERTY,
    property = "type",
)
@JsonSubTypes(
    JsonSubTypes.Type(name = "prenly-cmp", value = PrenlyCmp::class),
    JsonSubTypes.Type(name = "didomi", value = DidomiCmp::class),
    JsonSubTypes.Type(name = "sourcepoint", value = SourcepointCmp::class),
    JsonSubTypes.Type(name = "usercentrics", value = UsercentricsCmp::class),
)
/**
 * Sealed, so its subclasses must sit in this package and module.
 */
sealed class CmpTO(
    @JsonProperty("features_by_purpose")
    val featureByPurpose: FeatureByPurposeTO,

    @JsonProperty("version_hash")
    val versionHash: String,
)
