package se.synenia.prenlyapi.api.model.appconfig

import com.fasterxml.jackson.annotation.JsonProperty

data class AppConfigurationTO(
    @JsonProperty("app_base_url")
    val appBaseUrl: String?,
    /**
     * App Name
     */
    @JsonProperty("app_name")
    val appName: String,
    /**
     * Use for the age rating page
     */
    @JsonProperty("app_rating")
    val appRating: String? = null,
    @JsonProperty("archive")
    val archive: Archive,
    @JsonProperty("auth")
    val auth: Auth,
    /**
     * Required when requiring consent for tracking or ads.
     * If null then cmp is off.
     */
    @JsonProperty("cmp")
    val cmp: CmpTO?,
    @JsonProperty("context_token")
    val contextToken: ContextToken,
    @JsonProperty("favorites")
    val favorites: Favorites,
    @JsonProperty("in_app_products")
    val inAppProducts: List<InAppProduct>,
    @JsonProperty("media_host")
    val mediaHost: String,
    @JsonProperty("push_notifications")
    val pushNotification: PushNotification,
    @JsonProperty("settings")
    val settings: Settings,
    @JsonProperty("sharing_enabled")
    val sharingEnabled: Boolean,
    /**
     * Configuration for a potential start page.
     */
    @JsonProperty("start_page")
    val startPage: StartPage?,
    /**
     * Parameters affecting the collection of statistics
     */
    @JsonProperty("statistics")
    val statistics: Statistics?,
    /**
     * This translates to tabs
     */
    @JsonProperty("tab_pages")
    val tabPages: List<TabPage>,
    /**
     * Theme information for a white label app.
     * If null, use theme of default app
     */
    @JsonProperty("theme")
    val theme: Theme?,
    /**
     * List of titles ids that show ads
     */
    @JsonProperty("title_ids_with_ads")
    val titleIdsWithAds: List<Int>,
    @JsonProperty("title_page")
    val titlePage: TitlePage,
    @JsonProperty("collective_work_mode")
    val collectiveWorkMode: String?,
    @JsonProperty("user_preferred_title")
    val userPreferredTitle: UserPreferredTitle?,
    @JsonProperty("locales")
    val locales: List<String> = emptyList()
)
