package se.synenia.storage.model.appconfig

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/** The app configuration as it is stored, read at the next start before the server has answered. */
@Serializable
data class AppConfigurationStorage(
    @SerialName("app_base_url") val appBaseUrl: String? = null,
    @SerialName("app_name") val appName: String = "",
    /** Milliseconds since the epoch. */
    @SerialName("datepicker_earliest_date") val datepickerEarliestDate: Long? = null,
    @SerialName("auth") val auth: Auth? = null,
    @SerialName("cmp") val cmp: CmpStorageModel? = null,
    @SerialName("favorite_titles_enabled") val favoriteTitlesEnabled: Boolean = false,
    @SerialName("search_enabled") val searchEnabled: Boolean = false,
    @SerialName("start_page_checksum") val startPageChecksum: String? = null,
    @SerialName("sharing_enabled") val sharingEnabled: Boolean = false,
    @SerialName("topbar_background_color") val topbarBackgroundColor: String? = null,
    @SerialName("topbar_text_color") val topbarTextColor: String? = null,
    @SerialName("tabbar_selected_text_color") val tabbarSelectedTextColor: String? = null,
    @SerialName("tabbar_background_color") val tabbarBackgroundColor: String? = null,
    @SerialName("tab_pages") val tabPages: List<TabPage> = emptyList(),
    @SerialName("in_app_products") val inAppProducts: List<InAppProduct> = emptyList(),
    @SerialName("title_ids_with_ads") val titleIdsWithAds: List<Int> = emptyList(),
    /** The start page (its colours, top bar and layout) as the domain's start page serializers write it. */
    @SerialName("start_page") val startPage: JsonElement? = null,
    @SerialName("statistics") val statistics: Statistics = Statistics(emptyList()),
    @SerialName("media_host") val mediaHost: String? = null,
    @SerialName("account_delete_url") val accountDeleteUrl: String? = null,
    @SerialName("title_single_select") val titleSingleSelect: Boolean = false,
    @SerialName("app_rating") val appRating: String? = null,
    @SerialName("title_page") val titlePage: TitlePage = TitlePage(),
    @SerialName("context_token") val contextToken: ContextToken = ContextToken(),
    @SerialName("collective_work_mode") val collectiveWorkMode: String? = null,
    /** Null: the titles to pick the preferred title from are shown as a list. */
    @SerialName("user_preferred_title") val userPreferredTitle: UserPreferredTitle? = null,
    @SerialName("show_topics_to_new_users") val showTopicsToNewUsers: Boolean = false,
    /** Null when login is not required. */
    @SerialName("force_login") val forceLogin: ForceLogin? = null,
    @SerialName("locales") val locales: List<String> = emptyList(),
    @SerialName("podcast_premium_label_color") val podcastPremiumLabelColor: String? = null,
    @SerialName("podcast_premium_label_background_color") val podcastPremiumLabelBackgroundColor: String? = null,
    @SerialName("button_colors") val buttonColors: ButtonConfiguration? = null,
)
