package unnamed

import java.util.Date
import se.synenia.prenly.domain.configuration.model.ButtonConfiguration
import se.synenia.prenly.domain.configuration.model.ForceLoginConfiguration
import se.synenia.prenly.domain.configuration.model.PodcastConfiguration
import se.synenia.prenly.domain.consentmanagement.Cmp
import se.synenia.prenly.domain.model.AppConfigFavorites
import se.synenia.prenly.domain.model.AppConfigSettings
import se.synenia.prenly.domain.model.Auth
import se.synenia.prenly.domain.model.CollectiveWorkMode
import se.synenia.prenly.domain.model.ContextToken
import se.synenia.prenly.domain.model.InAppProduct
import se.synenia.prenly.domain.model.PushNotification
import se.synenia.prenly.domain.model.StartPageData
import se.synenia.prenly.domain.model.TitlePage
import se.synenia.prenly.domain.model.UserPreferredTitle
import se.synenia.prenly.domain.model.startpage.TabPage
import se.synenia.prenly.domain.reporting.model.Statistics

/**
 * The server's app configuration (`GET configuration`) in the domain's terms; [fromServer] tells one just
 * fetched from one read back from storage.
 */
data class AppConfiguration(
    val appBaseUrl: String?,
    val appName: String,
    val datepickerEarliestDate: Date?,
    val auth: Auth?,
    val cmp: Cmp,
    val favorites: AppConfigFavorites,
    val searchEnabled: Boolean,
    val startPageChecksum: String?,
    @JvmField val sharingEnabled: Boolean,
    val topbarBackgroundColor: String?,
    val topbarTextColor: String?,
    val tabbarSelectedTextColor: String?,
    val tabbarBackgroundColor: String?,
    val tabPages: List<TabPage>,
    val inAppProducts: List<InAppProduct>,
    val titleIdsWithAds: List<Int>,
    val startPageData: StartPageData?,
    val statistics: Statistics,
    val mediaHost: String?,
    val settings: AppConfigSettings,
    val titleSingleSelect: Boolean,
    val appRating: String?,
    val titlePage: TitlePage,
    val contextToken: ContextToken,
    val collectiveWorkMode: CollectiveWorkMode,
    val fromServer: Boolean,
    val userPreferredTitle: UserPreferredTitle,
    val pushNotification: PushNotification,
    val forceLoginConfiguration: ForceLoginConfiguration,
    val locales: List<String>,
    val podcastConfiguration: PodcastConfiguration,
    val buttonConfiguration: ButtonConfiguration,
)
