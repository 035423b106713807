/*
 * Defines the serializable shape of a consent-management configuration with kotlinx.serialization.
 * PrenlyCmp implements CmpStorageModel and holds a nested Config of texts and two expiry values;
 * @SerialName maps the snake_case keys to Kotlin properties.
 */
package se.synenia.storage.model.appconfig

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The class serial name matches the string that type returns. If CmpStorageModel is serialized
 * polymorphically, this name is the discriminator value.
 */
@Serializable
@SerialName("prenly-cmp")
internal data class PrenlyCmp(
    @SerialName("features_by_purpose")  override val featureByPurpose: FeatureByPurpose,
    @SerialName("version_hash")         override val versionHash: String,
    @SerialName("config")               val config: Config,
) : CmpStorageModel {

    /**
     * A getter with no backing field, so type is left out of the serialized properties.
     */
    override val type: String
        get() = "prenly-cmp"

    @Serializable
    data class Config(
        @SerialName("texts")                            val texts: PrenlyCmpTexts,
        @SerialName("consent_expires_in")               val consentExpiresIn: Int,
        @SerialName("fully_rejected_consent_expires_in")val fullyRejectedConsentExpiresIn: Int,
    ) {
        @Serializable
        data class PrenlyCmpTextComponent (
            val heading: String,
            @SerialName("description_html") val descriptionHtml: String
        )

        @Serializable
        data class PrenlyCmpTexts(
            val introduction: PrenlyCmpTextComponent,
            @SerialName("custom_settings") val customSettings: PrenlyCmpTextComponent,
            val purposes: List<PrenlyPurposesTO>);

        @Serializable
        data class PrenlyPurposesTO(
            val id: String,
            val heading: String,
            @SerialName("description_html") val descriptionHtml: String
        )
    }
}
