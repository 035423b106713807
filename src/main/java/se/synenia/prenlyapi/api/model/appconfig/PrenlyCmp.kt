/*
 * Models a consent-management configuration that Jackson reads from JSON. The purpose feature map
 * and version hash pass up to CmpTO, and Config adds the dialog texts and two consent lifetimes.
 * The texts split into an introduction, a custom-settings section and a list of purposes. Each of
 * these pairs a heading with an HTML description.
 */
package se.synenia.prenlyapi.api.model.appconfig

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

class PrenlyCmp @JsonCreator constructor(
    @JsonProperty("features_by_purpose") featureByPurpose: FeatureByPurposeTO,
    @JsonProperty("version_hash") versionHash: String,
    @JsonProperty("config") val config: Config
) : CmpTO(featureByPurpose, versionHash) {

    /**
     * The two lifetimes are kept as separate Ints from the JSON, and the code gives no unit for
     * them.
     */
    data class Config constructor(
        @JsonProperty("texts") val texts: PrenlyCmpTexts,
        @JsonProperty("consent_expires_in") val consentExpiresIn: Int,
        @JsonProperty("fully_rejected_consent_expires_in") val fullyRejectedConsentExpiresIn: Int
    ) {
        data class PrenlyCmpTexts constructor(
            @JsonProperty("introduction") val introduction: PrenlyCmpTextComponent,
            @JsonProperty("custom_settings") val customSettings: PrenlyCmpTextComponent,
            @JsonProperty("purposes") val purposes: List<PrenlyPurposesTO>
        )

        data class PrenlyCmpTextComponent constructor(
            @JsonProperty("heading") val heading: String,
            @JsonProperty("description_html") val descriptionHtml: String
        )

        data class PrenlyPurposesTO constructor(
            @JsonProperty("id") val id: String,
            @JsonProperty("heading") val heading: String,
            @JsonProperty("description_html") val descriptionHtml: String
        )
    }
}
