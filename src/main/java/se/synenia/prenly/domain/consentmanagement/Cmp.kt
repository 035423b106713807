/*
 * Cmp is a sealed base type that carries a grouping of features by consent purpose and a version
 * hash string. Its nested Purpose and Feature enums tie each constant to a string id. Their
 * companion lookups turn strings back into constants and return null when nothing matches.
 */
package se.synenia.prenly.domain.consentmanagement

sealed class Cmp(open val featureByPurpose: FeatureByPurpose, open val versionHash: String) {
    /**
     * NECESSARY is the only purpose that sets mandatory to true; every other purpose takes the
     * default of false.
     */
    enum class Purpose(val id: String, val mandatory: Boolean = false) {
        NECESSARY(id = "necessary", mandatory = true),
        FUNCTIONAL(id = "functional"),
        ANALYTICAL(id = "analytical"),
        MARKETING(id = "marketing");

        companion object {
            /**
             * Matches on the lowercase id, so "analytical" gives ANALYTICAL. The match is exact
             * and case-sensitive, and an unknown id gives null.
             */
            fun byId(id: String): Purpose? {
                return entries.firstOrNull { it.id == id }
            }

            /**
             * Matches on the constant name instead, so "ANALYTICAL" gives ANALYTICAL while
             * "analytical" gives null.
             */
            fun byName(name: String): Purpose? {
                return entries.firstOrNull { it.name == name }
            }
        }
    }

    enum class Feature(val id: String) {
        AUTH(id = "auth"),
        UI_STATE(id = "ui-state"),
        TTS(id = "text-to-speech"),
        PREFERRED_TITLE(id = "preferred-title"),
        FAVORITE_CONTENT(id = "favorite-content"),
        IN_APP_PURCHASE(id = "in-app-purchase"),
        ARCHIVE_SEARCH_FILTER(id = "archive-search-filter"),
        FIREBASE_CRASHLYTICS(id = "firebase-crashlytics"),
        RECURRING_RATING_REQUEST(id = "recurring-rating-request"),
        FIREBASE_ANALYTICS(id = "firebase-analytics"),
        MATOMO_ANALYTICS(id = "matomo"),
        MATOMO_ANALYTICS_USER_TRACKING(id = "matomo-user-tracking"),
        PULSE_ANALYTICS(id = "pulse"),
        PULSE_ANALYTICS_USER_TRACKING(id = "pulse-user-tracking"),
        PRENLYTICS_ANALYTICS(id = "prenlytics"),
        PRENLYTICS_USER_TRACKING(id = "prenlytics-user-tracking"),
        VIMEO(id = "vimeo"),
        YOUTUBE(id = "youtube");

        companion object {
            /**
             * Matching is exact on the id, for example "text-to-speech" gives TTS. An unknown id
             * gives null.
             */
            fun byId(id: String): Feature? {
                return entries.firstOrNull { it.id == id }
            }
        }
    }
}
