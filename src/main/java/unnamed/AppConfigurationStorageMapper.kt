package unnamed

import java.util.Date
import kotlinx.serialization.json.Json
import se.synenia.prenly.domain.configuration.model.ButtonConfiguration
import se.synenia.prenly.domain.configuration.model.ForceLoginConfiguration
import se.synenia.prenly.domain.configuration.model.PodcastConfiguration
import se.synenia.prenly.domain.consentmanagement.Cmp
import se.synenia.prenly.domain.consentmanagement.DidomiCmp
import se.synenia.prenly.domain.consentmanagement.FeatureByPurpose
import se.synenia.prenly.domain.consentmanagement.NoCmp
import se.synenia.prenly.domain.consentmanagement.PrenlyCmp
import se.synenia.prenly.domain.consentmanagement.SourcepointCmp
import se.synenia.prenly.domain.consentmanagement.UsercentricsCmp
import se.synenia.prenly.domain.model.AppConfigFavorites
import se.synenia.prenly.domain.model.AppConfigSettings
import se.synenia.prenly.domain.model.Auth
import se.synenia.prenly.domain.model.CollectiveWorkMode
import se.synenia.prenly.domain.model.ContextToken
import se.synenia.prenly.domain.model.InAppProduct
import se.synenia.prenly.domain.model.NoAuthModule
import se.synenia.prenly.domain.model.OAuth2AuthorizationCode
import se.synenia.prenly.domain.model.PushNotification
import se.synenia.prenly.domain.model.Spid
import se.synenia.prenly.domain.model.StartPageData
import se.synenia.prenly.domain.model.TitlePage
import se.synenia.prenly.domain.model.UserPass
import se.synenia.prenly.domain.model.UserPreferredTitle
import se.synenia.prenly.domain.model.color.ThemeConfig
import se.synenia.prenly.domain.model.startpage.TabPage
import se.synenia.prenly.domain.reporting.model.PrenlyticsStatisticsModule
import se.synenia.prenly.domain.reporting.model.PulseStatisticsModule
import se.synenia.prenly.domain.reporting.model.Statistics
import se.synenia.prenly.domain.reporting.model.StatisticsModule
import se.synenia.prenly.domain.serialization.getDefaultJson
import se.synenia.storage.model.appconfig.AppConfigurationStorage
import se.synenia.storage.model.appconfig.CmpStorageModel
import se.synenia.storage.model.appconfig.ForceLogin
import se.synenia.storage.model.appconfig.Auth as StoredAuth
import se.synenia.storage.model.appconfig.ButtonConfiguration as StoredButtonConfiguration
import se.synenia.storage.model.appconfig.ContextToken as StoredContextToken
import se.synenia.storage.model.appconfig.DidomiCmp as StoredDidomiCmp
import se.synenia.storage.model.appconfig.FeatureByPurpose as StoredFeatureByPurpose
import se.synenia.storage.model.appconfig.InAppProduct as StoredInAppProduct
import se.synenia.storage.model.appconfig.NoAuthModule as StoredNoAuthModule
import se.synenia.storage.model.appconfig.NoCmp as StoredNoCmp
import se.synenia.storage.model.appconfig.OAuth2AuthorizationCode as StoredOAuth2
import se.synenia.storage.model.appconfig.PrenlyCmp as StoredPrenlyCmp
import se.synenia.storage.model.appconfig.PrenlyticsStatisticsModule as StoredPrenlytics
import se.synenia.storage.model.appconfig.PulseStatisticsModule as StoredPulse
import se.synenia.storage.model.appconfig.SourcepointCmp as StoredSourcepointCmp
import se.synenia.storage.model.appconfig.Spid as StoredSpid
import se.synenia.storage.model.appconfig.Statistics as StoredStatistics
import se.synenia.storage.model.appconfig.TabPage as StoredTabPage
import se.synenia.storage.model.appconfig.TitlePage as StoredTitlePage
import se.synenia.storage.model.appconfig.UserPass as StoredUserPass
import se.synenia.storage.model.appconfig.UserPreferredTitle as StoredUserPreferredTitle
import se.synenia.storage.model.appconfig.UsercentricsCmp as StoredUsercentricsCmp

/** The app configuration to and from the form it is stored in ([AppConfigurationStorage]). */
object AppConfigurationStorageMapper {
    /**
     * Fetched from getDefaultJson on each read; only the start page data is encoded and decoded
     * through it.
     */
    private val json: Json
        get() = Json.getDefaultJson()

    /**
     * Builds the stored form with positional arguments, so their order must follow the
     * AppConfigurationStorage constructor; two neighbours of the same type, such as the colour
     * strings, would compile swapped. The earliest datepicker date is stored as epoch
     * milliseconds, and statistics modules with no stored form are dropped by mapNotNull.
     */
    @JvmStatic
    fun toStorage(configuration: AppConfiguration): AppConfigurationStorage = with(configuration) {
        // Null for any force login setting other than Enabled, so a disabled one is stored as null
        // and toAppConfig turns that null back into Disabled.
        val forceLogin = forceLoginConfiguration as? ForceLoginConfiguration.Enabled
        // The stored in-app product takes active before titleIds, while the domain InAppProduct
        // built in toAppConfig takes titleIds before active; keep both orders in step when either
        // class changes.
        AppConfigurationStorage(
            appBaseUrl, appName, datepickerEarliestDate?.time, auth?.let(::toStorage), toStorage(cmp),
            favorites.titlesEnabled, searchEnabled, startPageChecksum, sharingEnabled,
            topbarBackgroundColor, topbarTextColor, tabbarSelectedTextColor, tabbarBackgroundColor,
            tabPages.map(::toStorage),
            inAppProducts.map { StoredInAppProduct(it.productName, it.purchaseType, it.active, it.titleIds) },
            titleIdsWithAds, startPageData?.let { json.encodeToJsonElement(StartPageData.serializer(), it) },
            StoredStatistics(statistics.modules.mapNotNull(::toStorage)), mediaHost, settings.accountDeleteUrl,
            titleSingleSelect, appRating, StoredTitlePage(titlePage.enabled),
            StoredContextToken(contextToken.enabled, contextToken.apiUrl), collectiveWorkMode.jsonValue,
            (userPreferredTitle as? UserPreferredTitle.Grid)?.let {
                // Only a grid display is stored, with its showTitleName flag; a list display is
                // stored as null and read back as UserPreferredTitle.List.
                StoredUserPreferredTitle(StoredUserPreferredTitle.DisplayType.Grid, it.showTitleName)
            },
            pushNotification.showTopicsToNewUsers,
            forceLogin?.run {
                // The ten colours are copied in the same order that toAppConfig reads them back
                // into ForceLoginConfiguration.Enabled.
                ForceLogin(backgroundColor, buttonBackgroundColor, buttonBorderColor, buttonTextColor, descriptionTextColor,
                    headingTextColor, linkTextColor, secondaryButtonBackgroundColor, secondaryButtonBorderColor,
                    secondaryButtonTextColor)
            },
            locales, podcastConfiguration.colors.premiumLabelColor, podcastConfiguration.colors.premiumLabelBackgroundColor,
            StoredButtonConfiguration(buttonConfiguration.colors.backgroundColor, buttonConfiguration.colors.textColor),
        )
    }

    /** The stored configuration, which is not [AppConfiguration.fromServer]. */
    @JvmStatic
    fun toAppConfig(storage: AppConfigurationStorage): AppConfiguration = with(storage) {
        // Rebuilds the domain form positionally; the stored epoch milliseconds become a Date
        // again. The collective work mode is matched by its jsonValue: a stored value that no
        // entry carries falls back to CollectiveWorkMode.DEFAULT instead of failing. A stored user
        // preferred title whose display type is not Grid, or none at all, gives List. A missing
        // buttonColors object gives a ButtonConfiguration whose two colours are null.
        AppConfiguration(
            appBaseUrl, appName, datepickerEarliestDate?.let(::Date), auth?.let(::toDomain), toDomain(cmp),
            AppConfigFavorites(favoriteTitlesEnabled), searchEnabled, startPageChecksum, sharingEnabled,
            topbarBackgroundColor, topbarTextColor, tabbarSelectedTextColor, tabbarBackgroundColor,
            tabPages.map(::toDomain), inAppProducts.map { InAppProduct(it.productName, it.purchaseType, it.titleIds, it.active) },
            titleIdsWithAds, startPage?.let { json.decodeFromJsonElement(StartPageData.serializer(), it) },
            Statistics(statistics.modules.mapNotNull(::toDomain)), mediaHost, AppConfigSettings(accountDeleteUrl),
            titleSingleSelect, appRating, TitlePage(titlePage.enabled), ContextToken(contextToken.enabled, contextToken.apiUrl),
            CollectiveWorkMode.entries.firstOrNull { it.jsonValue == collectiveWorkMode } ?: CollectiveWorkMode.DEFAULT,
            false,
            userPreferredTitle?.takeIf { it.displayType == StoredUserPreferredTitle.DisplayType.Grid }
                ?.let { UserPreferredTitle.Grid(it.showTitleName) } ?: UserPreferredTitle.List,
            PushNotification(showTopicsToNewUsers),
            forceLogin?.run {
                // A stored force login block always means Enabled with its colours; without one
                // the configuration has login not forced.
                ForceLoginConfiguration.Enabled(backgroundColor, buttonBackgroundColor, buttonBorderColor, buttonTextColor,
                    descriptionTextColor, headingTextColor, linkTextColor, secondaryButtonBackgroundColor,
                    secondaryButtonBorderColor, secondaryButtonTextColor)
            } ?: ForceLoginConfiguration.Disabled,
            locales, PodcastConfiguration(ThemeConfig.PodcastColors(podcastPremiumLabelColor, podcastPremiumLabelBackgroundColor)),
            ButtonConfiguration(ThemeConfig.ButtonColors(buttonColors?.backgroundColor, buttonColors?.textColor)),
        )
    }

    /**
     * The when has no else branch, so it covers every Auth kind and a new kind will not compile
     * until it is mapped here. A null config stays null; otherwise its nested OAuth2 fields are
     * copied one by one.
     */
    private fun toStorage(auth: Auth): StoredAuth = when (auth) {
        is OAuth2AuthorizationCode -> StoredOAuth2(auth.enabled, auth.showLogin, auth.required, auth.config?.let {
            // Copies the external logout url with the authorization endpoint, client id and scope
            // of the OAuth2 setup.
            StoredOAuth2.Config(it.externalLogoutUrl,
                StoredOAuth2.Oauth2(it.oauth2.authorizationEndpoint, it.oauth2.clientId, it.oauth2.scope))
        })
        is Spid -> StoredSpid(auth.enabled, auth.showLogin, auth.required, auth.config?.let {
            // Copies the API environment with the public and server client ids.
            StoredSpid.Config(it.apiEnvironment, StoredSpid.Oauth2(it.oauth2.publicClientId, it.oauth2.serverClientId))
        })
        is UserPass -> StoredUserPass(auth.enabled, auth.showLogin, auth.required)
        is NoAuthModule -> StoredNoAuthModule(auth.enabled, auth.showLogin, auth.required)
    }

    /**
     * Any stored auth type other than OAuth2, Spid or UserPass falls to the else branch and
     * becomes NoAuthModule, keeping its enabled, showLogin and required flags.
     */
    private fun toDomain(auth: StoredAuth): Auth = when (auth) {
        is StoredOAuth2 -> OAuth2AuthorizationCode(auth.enabled, auth.showLogin, auth.required, auth.config?.let {
            // Mirrors the OAuth2 branch of toStorage field for field, so the round trip keeps the
            // whole config.
            OAuth2AuthorizationCode.Config(it.externalLogoutUrl,
                OAuth2AuthorizationCode.Oauth2(it.oauth2.authorizationEndpoint, it.oauth2.clientId, it.oauth2.scope))
        })
        is StoredSpid -> Spid(auth.enabled, auth.showLogin, auth.required, auth.config?.let {
            // Mirrors the Spid branch of toStorage: API environment plus the public and server
            // client ids.
            Spid.Config(it.apiEnvironment, Spid.Oauth2(it.oauth2.publicClientId, it.oauth2.serverClientId))
        })
        is StoredUserPass -> UserPass(auth.enabled, auth.showLogin, auth.required)
        else -> NoAuthModule(auth.enabled, auth.showLogin, auth.required)
    }

    private fun toStorage(features: FeatureByPurpose) =
        StoredFeatureByPurpose(features.necessary, features.functional, features.analytical, features.marketing)

    private fun toDomain(features: StoredFeatureByPurpose) =
        FeatureByPurpose(features.necessary, features.functional, features.analytical, features.marketing)

    /**
     * The when has no else, so every Cmp kind must have a stored form. Didomi and Usercentrics
     * maps are stored keyed by the id of each purpose or feature instead of the object itself.
     */
    private fun toStorage(cmp: Cmp): CmpStorageModel {
        // Computed once before the branch, since every stored CMP kind carries the same feature
        // flags.
        val features = toStorage(cmp.featureByPurpose)
        return when (cmp) {
            is PrenlyCmp -> StoredPrenlyCmp(features, cmp.versionHash, cmp.config.let { config ->
                val texts = config.texts
                // Copies the introduction and custom settings texts and each purpose's id, heading
                // and HTML description, then the two consent expiry values.
                StoredPrenlyCmp.Config(StoredPrenlyCmp.Config.PrenlyCmpTexts(
                    StoredPrenlyCmp.Config.PrenlyCmpTextComponent(texts.introduction.heading, texts.introduction.descriptionHtml),
                    StoredPrenlyCmp.Config.PrenlyCmpTextComponent(texts.customSettings.heading, texts.customSettings.descriptionHtml),
                    texts.purposes.map { StoredPrenlyCmp.Config.PrenlyPurposesTO(it.id, it.heading, it.descriptionHtml) },
                ), config.consentExpiresIn, config.fullyRejectedConsentExpiresIn)
            })
            is DidomiCmp -> StoredDidomiCmp(features, cmp.versionHash, StoredDidomiCmp.Config(cmp.config.apiKey,
                cmp.config.noticeId, cmp.config.purposeIds.mapKeys { it.key.id }, cmp.config.vendorIdsByFeature.mapKeys { it.key.id }))
            is SourcepointCmp -> StoredSourcepointCmp(features, cmp.versionHash, cmp.config.let { config ->
                val ids = { purpose: Cmp.Purpose -> config.purposeIds[purpose].orEmpty() }
                // The stored form has exactly three purpose lists; a purpose absent from the map
                // is stored as an empty list, and purposes other than these three are not stored
                // at all.
                StoredSourcepointCmp.Config(config.accountId, config.propertyId, config.propertyName, config.privacyManagerId,
                    StoredSourcepointCmp.Config.PurposeIds(ids(Cmp.Purpose.FUNCTIONAL), ids(Cmp.Purpose.ANALYTICAL),
                        ids(Cmp.Purpose.MARKETING)))
            })
            is UsercentricsCmp -> StoredUsercentricsCmp(features, cmp.versionHash, StoredUsercentricsCmp.Config(
                cmp.config.settingsId, cmp.config.serviceIdsByFeature.mapKeys { it.key.id }))
            is NoCmp -> StoredNoCmp(features, cmp.versionHash)
        }
    }

    /**
     * Reads the stored CMP back; Didomi purpose ids that Cmp.Purpose.byId does not recognise are
     * dropped instead of failing the read. Sourcepoint always comes back with all three purposes
     * in its map, empty lists included, even when the map was partial before storing.
     */
    private fun toDomain(cmp: CmpStorageModel?): Cmp {
        // A null CMP or one stored without feature flags gives a default NoCmp, whatever its type;
        // for example, a Didomi entry lacking featureByPurpose loses its whole config.
        val features = cmp?.featureByPurpose?.let(::toDomain) ?: return NoCmp()
        // cmp cannot be null here, because a null cmp already returned on the line above; any
        // stored kind not listed falls to NoCmp.
        return when (cmp) {
            is StoredPrenlyCmp -> PrenlyCmp(features, cmp.versionHash, cmp.config.let { config ->
                val texts = config.texts
                // Mirrors the Prenly branch of toStorage text for text, including both expiry
                // values.
                PrenlyCmp.Config(PrenlyCmp.Config.PrenlyCmpTexts(
                    PrenlyCmp.Config.PrenlyCmpTextComponent(texts.introduction.heading, texts.introduction.descriptionHtml),
                    PrenlyCmp.Config.PrenlyCmpTextComponent(texts.customSettings.heading, texts.customSettings.descriptionHtml),
                    texts.purposes.map { PrenlyCmp.Config.PrenlyPurposes(it.id, it.heading, it.descriptionHtml) },
                ), config.consentExpiresIn, config.fullyRejectedConsentExpiresIn)
            })
            is StoredDidomiCmp -> DidomiCmp(features, cmp.versionHash, DidomiCmp.Config(cmp.config.apiKey, cmp.config.noticeId,
                cmp.config.purposeIds.mapNotNull { (id, value) -> Cmp.Purpose.byId(id)?.let { it to value } }.toMap(),
                FeatureMapper.toIdMap(cmp.config.vendorIdsByFeature)))
            is StoredSourcepointCmp -> SourcepointCmp(features, cmp.versionHash, cmp.config.let { config ->
                SourcepointCmp.Config(config.accountId, config.propertyId, config.propertyName, config.privacyManagerId,
                    mapOf(Cmp.Purpose.FUNCTIONAL to config.purposeIds.functional,
                        Cmp.Purpose.ANALYTICAL to config.purposeIds.analytical, Cmp.Purpose.MARKETING to config.purposeIds.marketing))
            })
            is StoredUsercentricsCmp -> UsercentricsCmp(features, cmp.versionHash,
                UsercentricsCmp.Config(cmp.config.settingsId, FeatureMapper.toIdMap(cmp.config.serviceIdsByFeature)))
            else -> NoCmp()
        }
    }

    /**
     * Enum values cross over by name through valueOf, so every domain tab type and predefined icon
     * needs a stored constant of the same name or valueOf throws IllegalArgumentException. A
     * custom icon keeps its predefined fallback icon.
     */
    private fun toStorage(tab: TabPage) = StoredTabPage(
        StoredTabPage.TabPageType.valueOf(tab.type.name),
        when (val icon = tab.icon) {
            is TabPage.Icon.Predefined -> StoredTabPage.Icon.Predefined.valueOf(icon.name)
            is TabPage.Icon.Custom -> StoredTabPage.Icon.Custom(icon.name, StoredTabPage.Icon.Predefined.valueOf(icon.fallbackIcon.name))
        },
        tab.name,
        tab.customTabProperties?.let {
            // The stored properties take url, the browser navigator flag, the JS bridge flag, then
            // the extra HTTP headers.
            StoredTabPage.CustomTabProperties(it.url, it.showBrowserNavigator, it.enableJsBridge, it.extraHttpHeaders)
        },
    )

    /**
     * valueOf throws here as well when a stored name has no domain constant;
     * AppContext.loadCachedConfiguration catches that, clears the stored configuration and returns
     * null.
     */
    private fun toDomain(tab: StoredTabPage) = TabPage(
        when (val icon = tab.icon) {
            is StoredTabPage.Icon.Predefined -> TabPage.Icon.Predefined.valueOf(icon.name)
            is StoredTabPage.Icon.Custom -> TabPage.Icon.Custom(icon.name, TabPage.Icon.Predefined.valueOf(icon.fallbackIcon.name))
        },
        tab.name,
        TabPage.TabPageType.valueOf(tab.type.name),
        tab.customTabProperties?.let {
            // The domain constructor takes the extra HTTP headers first, unlike the stored one, so
            // the arguments are reordered here on purpose.
            TabPage.CustomTabProperties(it.extraHttpHeaders, it.url, it.showBrowserNavigator, it.enableJsBridge)
        },
    )

    /**
     * Returns null for any module that is neither Pulse nor Prenlytics, so mapNotNull in toStorage
     * leaves it out of the stored list; a null config stays null for both kinds.
     */
    private fun toStorage(module: StatisticsModule): se.synenia.storage.model.appconfig.StatisticsModule? = when (module) {
        is PulseStatisticsModule -> StoredPulse(module.config?.let { config ->
            StoredPulse.Config(config.clientId, config.subscriptionName, config.consentPurposeMapping?.let {
                // Copies the analytics, marketing, advertisement and personalization purpose
                // mapping, or null when it is absent.
                StoredPulse.ConsentPurposeMapping(it.analytics, it.marketing, it.advertisement, it.personalization)
            })
        }, module.eventsToTrack)
        is PrenlyticsStatisticsModule -> StoredPrenlytics(module.config?.let {
            // Copies the endpoint url, API key, maximum batch size and both timeouts, kept in
            // seconds.
            StoredPrenlytics.Config(it.url, it.apiKey, it.maxBatchSize, it.visitIdTimeoutSecs, it.clientIdTimeoutSecs)
        }, module.eventsToTrack)
        // The server's configuration names no other modules.
        else -> null
    }

    /**
     * Mirrors the toStorage overload above: any other stored module becomes null and toAppConfig
     * drops it.
     */
    private fun toDomain(module: se.synenia.storage.model.appconfig.StatisticsModule): StatisticsModule? = when (module) {
        is StoredPulse -> PulseStatisticsModule(module.config?.let { config ->
            PulseStatisticsModule.Config(config.clientId, config.subscriptionName, config.consentPurposeMapping?.let {
                // Same four purpose mapping fields, in the same order as they were stored.
                PulseStatisticsModule.ConsentPurposeMapping(it.analytics, it.marketing, it.advertisement, it.personalization)
            })
        }, module.eventsToTrack)
        is StoredPrenlytics -> PrenlyticsStatisticsModule(module.config?.let {
            // Same five config fields as stored, with both timeouts still in seconds.
            PrenlyticsStatisticsModule.Config(it.url, it.apiKey, it.maxBatchSize, it.visitIdTimeoutSecs, it.clientIdTimeoutSecs)
        }, module.eventsToTrack)
        else -> null
    }
}
