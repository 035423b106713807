/*
 * Converts an app configuration received from the API into the domain AppConfiguration, saves a
 * JSON copy and publishes the result, and separately refreshes the title cache after a start page
 * load. On the apply path, the code clears context-token info on the current REST API and maps the
 * transfer object. It then encodes a storage copy, saves it with a timestamp and the variant's
 * version code, swaps a new AppApiConfiguration into the shared state, and updates the sharing
 * flag. Both paths get their collaborators from the single AppContext held by the instance.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonProcessingException;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.serialization.json.Json;

import se.synenia.prenly.domain.configuration.model.ButtonConfiguration;
import se.synenia.prenly.domain.configuration.model.ForceLoginConfiguration;
import se.synenia.prenly.domain.configuration.model.PodcastConfiguration;
import se.synenia.prenly.domain.configuration.model.StartPageConfiguration;
import se.synenia.prenly.domain.consentmanagement.Cmp;
import se.synenia.prenly.domain.consentmanagement.FeatureByPurpose;
import se.synenia.prenly.domain.consentmanagement.NoCmp;
import se.synenia.prenly.domain.model.AppConfigFavorites;
import se.synenia.prenly.domain.model.AppConfigSettings;
import se.synenia.prenly.domain.model.CollectiveWorkMode;
import se.synenia.prenly.domain.model.PushNotification;
import se.synenia.prenly.domain.model.StartPageData;
import se.synenia.prenly.domain.model.TitlePage;
import se.synenia.prenly.domain.model.color.ThemeConfig;
import se.synenia.prenly.domain.model.startpage.banner.BannerTargetAppData;
import se.synenia.prenly.domain.model.startpage.banner.BannerTargetIssueData;
import se.synenia.prenly.domain.model.startpage.banner.BannerTargetLinkData;
import se.synenia.prenly.domain.serialization.JsonKtKt;
import se.synenia.prenlyapi.api.PrenlyRestApiImpl;
import se.synenia.prenlyapi.api.model.appconfig.AppConfigurationTO;
import se.synenia.prenlyapi.api.model.appconfig.Auth;
import se.synenia.prenlyapi.api.model.appconfig.ButtonLinks;
import se.synenia.prenlyapi.api.model.appconfig.CmpTO;
import se.synenia.prenlyapi.api.model.appconfig.ContextToken;
import se.synenia.prenlyapi.api.model.appconfig.Definition;
import se.synenia.prenlyapi.api.model.appconfig.DidomiCmp;
import se.synenia.prenlyapi.api.model.appconfig.ForceLogin;
import se.synenia.prenlyapi.api.model.appconfig.InAppProduct;
import se.synenia.prenlyapi.api.model.appconfig.LatestIssueParams;
import se.synenia.prenlyapi.api.model.appconfig.NoAuthModule;
import se.synenia.prenlyapi.api.model.appconfig.OAuth2AuthorizationCode;
import se.synenia.prenlyapi.api.model.appconfig.Podcast;
import se.synenia.prenlyapi.api.model.appconfig.PrenlyCmp;
import se.synenia.prenlyapi.api.model.appconfig.PrenlyticsStatisticsModule;
import se.synenia.prenlyapi.api.model.appconfig.PulseStatisticsModule;
import se.synenia.prenlyapi.api.model.appconfig.SourcepointCmp;
import se.synenia.prenlyapi.api.model.appconfig.Spid;
import se.synenia.prenlyapi.api.model.appconfig.StartPage;
import se.synenia.prenlyapi.api.model.appconfig.StartPageDefinition;
import se.synenia.prenlyapi.api.model.appconfig.StartPageLayout;
import se.synenia.prenlyapi.api.model.appconfig.Statistics;
import se.synenia.prenlyapi.api.model.appconfig.StatisticsModuleTO;
import se.synenia.prenlyapi.api.model.appconfig.TabPage;
import se.synenia.prenlyapi.api.model.appconfig.Tabbar;
import se.synenia.prenlyapi.api.model.appconfig.Theme;
import se.synenia.prenlyapi.api.model.appconfig.Topbar;
import se.synenia.prenlyapi.api.model.appconfig.UserPass;
import se.synenia.prenlyapi.api.model.appconfig.UserPreferredTitle;
import se.synenia.prenlyapi.api.model.appconfig.UsercentricsCmp;
import se.synenia.prenlyapi.api.model.startpage.ArticlesParams;
import se.synenia.prenlyapi.api.model.startpage.BannerImage;
import se.synenia.prenlyapi.api.model.startpage.CarouselStartPageComponentParams;
import se.synenia.prenlyapi.api.model.startpage.ComponentHolder;
import se.synenia.prenlyapi.api.model.startpage.PodcastStartPageComponentParams;
import se.synenia.prenlyapi.api.model.startpage.SingleIssueStartPageComponentParams;
import se.synenia.prenlyapi.api.model.startpage.StartPagePart;
import se.synenia.prenlyapi.api.model.startpage.StartPagePartArticles;
import se.synenia.prenlyapi.api.model.startpage.StartPagePartBanner;
import se.synenia.prenlyapi.api.model.startpage.StartPagePartCarousel;
import se.synenia.prenlyapi.api.model.startpage.StartPagePartCarouselLarge;
import se.synenia.prenlyapi.api.model.startpage.StartPagePartCarouselMedium;
import se.synenia.prenlyapi.api.model.startpage.StartPagePartCarouselSmall;
import se.synenia.prenlyapi.api.model.startpage.StartPagePartEmpty;
import se.synenia.prenlyapi.api.model.startpage.StartPagePartHistorical;
import se.synenia.prenlyapi.api.model.startpage.StartPagePartLatestIssueHeader;
import se.synenia.prenlyapi.api.model.startpage.StartPagePartPodcast;
import se.synenia.prenlyapi.api.model.startpage.StartPagePartSingleIssue;
import se.synenia.prenlyapi.api.model.startpage.StartPagePartText;
import se.synenia.prenlyapi.api.model.startpage.StartPagePartTitleGroup;
import se.synenia.prenlyapi.api.model.startpage.StartPageTopBar;
import se.synenia.prenlyapi.api.model.startpage.StartPageUserPreferredTitleIcon;
import se.synenia.prenlyapi.api.model.startpage.TextStartPageComponentParams;
import se.synenia.prenlyapi.api.model.startpage.TitleGroupStartPageComponentParams;
import se.synenia.prenlyapi.api.model.startpage.banner.BannerParams;
import se.synenia.prenlyapi.api.model.startpage.banner.BannerTarget;
import se.synenia.prenlyapi.api.model.startpage.banner.BannerTargetApp;
import se.synenia.prenlyapi.api.model.startpage.banner.BannerTargetEmpty;
import se.synenia.prenlyapi.api.model.startpage.banner.BannerTargetIssue;
import se.synenia.prenlyapi.api.model.startpage.banner.BannerTargetLink;
import se.synenia.prenlyapi.api.model.startpage.banner.BannerTargetLogin;
import se.synenia.storage.model.appconfig.AppConfigurationStorage;

/**
 * Implements both RxJava Consumer and Function with raw types, so accept and apply receive Object
 * and cast it straight away. An argument of any other type fails with ClassCastException instead
 * of being ignored. The instance keeps no state of its own beyond the context, so repeated calls
 * do not affect each other except through the shared objects in that context.
 */
public final class AppConfigurationUpdater implements Consumer, Function {
    /**
     * Source of every collaborator used here: the REST API holder, variant configuration, config
     * store, configuration holder and title cache. The field is final, so all of these are looked
     * up through the same context for the instance's whole life.
     */
    public final AppContext appContext;

    /**
     * Stores the context without a check; a null context only surfaces later, as a
     * NullPointerException inside apply or accept.
     */
    public AppConfigurationUpdater(AppContext appContext) {
        this.appContext = appContext;
    }

    // Refreshes the title cache once the start page configuration has loaded successfully
    @Override public void accept(Object o) {
        // The cast runs before the type test, so a wrong type throws here. A null argument passes
        // the cast, but instanceof is false for it, so it does nothing. Every result other than
        // the Success subtype is ignored, and no refresh is triggered.
        StartPageConfiguration startPageConfiguration = (StartPageConfiguration) o;
        if (startPageConfiguration instanceof StartPageConfiguration.Success) {
            appContext.titleCache.forceTitleCacheUpdate();
        }
    }

    /**
     * Runs one full update and returns the mapped domain configuration so the stream continues
     * with it. The order matters: mapping comes before saving and publishing. If mapping throws,
     * for example NoWhenBranchMatchedException for an unknown auth or CMP subtype, nothing is
     * saved and the state is untouched, although the context-token info has already been cleared
     * by then.
     */
    @Override public Object apply(Object o) {
        // Raw cast of the stream item; anything other than an AppConfigurationTO throws
        // ClassCastException before any side effect.
        AppConfigurationTO appConfigurationTO = (AppConfigurationTO)o;

        ((PrenlyRestApiImpl) appContext.restApiHolder.getRestApi().getValue()).clearContextTokenInfo();
        // The variant configuration is used twice: to decide whether CMP data is honoured during
        // mapping, and as the source of the version code saved with the JSON.
        AppVariantConfig appVariantConfig = appContext.appVariantConfiguration;

        // Pure mapping with no side effects; all persistence and publishing below depend on its
        // result, which is also the value returned.
        AppConfiguration appConfiguration = mapToAppConfiguration(appConfigurationTO, appVariantConfig);
        String jsonString;
        try {
            // keeps the JsonProcessingException catch valid, the calls below do not declare it
            if (false) {
                throw (JsonProcessingException) null;
            }
            // Converts to the storage model first, because the JSON codec below serializes
            // AppConfigurationStorage rather than the domain object.
            AppConfigurationStorage storage = AppConfigurationStorageMapper.toStorage(appConfiguration);
            // Uses the shared default Json instance obtained through JsonKtKt, together with the
            // serializer generated for the storage class, so the format matches whatever that
            // default is set up to read back.
            Json jsonCodec = JsonKtKt.getDefaultJson(Json.Default);
            jsonString = jsonCodec.encodeToString(AppConfigurationStorage.Companion.serializer(), storage);
        } catch (JsonProcessingException e) {
            LogHolder.logger.error();
            jsonString = "";
        }

        // The timestamp is wall-clock milliseconds at save time, and the version code comes from
        // the running variant; both are stored next to the JSON.
        long timestamp = System.currentTimeMillis();
        int requiredAppVersion = appVariantConfig.getVersionCode();
        StorageUtilsProvider appConfigStore = appContext.appConfigStore;
        // Saves before the state is replaced, so the stored copy already holds the new
        // configuration when observers of the state receive it.
        appConfigStore.saveAppConfigJson(jsonString, timestamp, requiredAppVersion);

        // Atomically replaces the API configuration with one built from the new app configuration
        ConfigurationHolder configurationHolder = appContext.configurationHolder;
        // A MutableStateFlow's compareAndSet succeeds only when the current value still equals the
        // expected one, which is what makes the loop below detect a concurrent writer.
        MutableStateFlow configurationState = configurationHolder.state;
        Object currentConfiguration;
        ApiConfiguration baseConfiguration;
        // Each pass reads the current value only to use it as the expected value, re-reads
        // baseConfiguration, and builds a fresh AppApiConfiguration inside the loop condition. If
        // another writer changed the state in between, compareAndSet fails and the loop retries.
        // The new value never depends on the old one, so a retry differs only if baseConfiguration
        // changed meanwhile.
        do {
            currentConfiguration = configurationState.getValue();
            baseConfiguration = configurationHolder.baseConfiguration;
        } while (!configurationState.compareAndSet(currentConfiguration,
                new AppApiConfiguration(baseConfiguration, appConfiguration)));
        // The store's sharing flag is updated only after the state swap, so for a short window the
        // state already carries the new configuration while the store still holds the old flag.
        appConfigStore.setSharingEnabled(appConfiguration.sharingEnabled);

        // Returns the same instance that was saved and published, so downstream code sees exactly
        // that configuration.
        return appConfiguration;
    }

    /**
     * Maps the transfer object section by section and passes everything positionally to the
     * AppConfiguration constructor at the end, so the order of those arguments must keep matching
     * that constructor. The variant configuration is the only outside input. Favorites, archive,
     * settings, title page, context token, push notification, tab pages and in-app products are
     * used without null checks. Theme, start page, statistics and user preferred title are
     * optional and yield null or defaults when absent.
     */
    private static AppConfiguration mapToAppConfiguration(AppConfigurationTO appConfigurationTO, AppVariantConfig appVariantConfig) {
        String appBaseUrl = appConfigurationTO.getAppBaseUrl();
        String appName = appConfigurationTO.getAppName();
        Auth auth = appConfigurationTO.getAuth();
        se.synenia.prenly.domain.model.Auth domainAuth;
        // Each known auth subtype maps to the domain class of the same name carrying the enabled,
        // showLogin and required flags. Only OAuth2AuthorizationCode and Spid also carry a config,
        // which becomes null when the transfer config is null.
        if (auth instanceof OAuth2AuthorizationCode) {
            se.synenia.prenly.domain.model.OAuth2AuthorizationCode.Config config;
            boolean enabled = auth.getEnabled();
            boolean showLogin = auth.getShowLogin();
            boolean authRequired = auth.getRequired();
            OAuth2AuthorizationCode.Config authConfig = ((OAuth2AuthorizationCode)auth).getConfig();
            // A present config is copied field by field. Its nested oauth2 object is read three
            // times without a check, so a config lacking oauth2 throws NullPointerException and
            // aborts the whole mapping.
            if (authConfig != null) {
                String externalLogoutUrl = authConfig.getExternalLogoutUrl();
                String authorizationEndpoint = authConfig.getOauth2().getAuthorizationEndpoint();
                String clientId = authConfig.getOauth2().getClientId();
                String scope = authConfig.getOauth2().getScope();
                // The domain Oauth2 keeps endpoint, client id and scope in that order;
                // externalLogoutUrl sits on the enclosing Config, not on Oauth2.
                se.synenia.prenly.domain.model.OAuth2AuthorizationCode.Oauth2 oauth2 = new se.synenia.prenly.domain.model.OAuth2AuthorizationCode.Oauth2(authorizationEndpoint, clientId, scope);
                config = new se.synenia.prenly.domain.model.OAuth2AuthorizationCode.Config(externalLogoutUrl, oauth2);
            } else {
                config = null;
            }
            domainAuth = new se.synenia.prenly.domain.model.OAuth2AuthorizationCode(enabled, showLogin, authRequired, config);
        } else if (auth instanceof Spid) {
            se.synenia.prenly.domain.model.Spid.Config config;
            boolean enabled = auth.getEnabled();
            boolean showLogin = auth.getShowLogin();
            boolean authRequired = auth.getRequired();
            Spid.Config authConfig = ((Spid)auth).getConfig();
            if (authConfig != null) {
                String apiEnvironment = authConfig.getApiEnvironment();
                String publicClientId = authConfig.getOauth2().getPublicClientId();
                String serverClientId = authConfig.getOauth2().getServerClientId();
                // Only the public and server client ids are kept for this subtype. The API
                // environment string goes on the enclosing Config.
                se.synenia.prenly.domain.model.Spid.Oauth2 oauth2 = new se.synenia.prenly.domain.model.Spid.Oauth2(publicClientId, serverClientId);
                config = new se.synenia.prenly.domain.model.Spid.Config(apiEnvironment, oauth2);
            } else {
                config = null;
            }
            domainAuth = new se.synenia.prenly.domain.model.Spid(enabled, showLogin, authRequired, config);
        } else if (auth instanceof UserPass) {
            // The flags are read here in a different order from the other branches, but they reach
            // the constructor in the same enabled, showLogin, required order as everywhere else.
            boolean enabled = auth.getEnabled();
            boolean authRequired = auth.getRequired();
            boolean showLogin = auth.getShowLogin();
            domainAuth = new se.synenia.prenly.domain.model.UserPass(enabled, showLogin, authRequired);
        } else if (auth instanceof NoAuthModule) {
            boolean enabled = auth.getEnabled();
            boolean showLogin = auth.getShowLogin();
            boolean authRequired = auth.getRequired();
            domainAuth = new se.synenia.prenly.domain.model.NoAuthModule(enabled, showLogin, authRequired);
        } else {
            // A null auth maps to a null domain auth. Any subtype not handled above fails the
            // whole mapping with NoWhenBranchMatchedException instead of being skipped.
            if (auth != null) {
                throw new NoWhenBranchMatchedException();
            }
            domainAuth = null;
        }

        CmpTO cmp = appConfigurationTO.getCmp();
        Cmp domainCmp;
        // The variant flag takes precedence. When the build does not use CMP, NoCmp is chosen
        // whatever the server sent, and the server's cmp object is never inspected.
        if (!appVariantConfig.getUseCmp()) {
            domainCmp = new NoCmp();
        } else if (cmp instanceof PrenlyCmp) {
            PrenlyCmp prenlyCmp = (PrenlyCmp)cmp;
            // Every vendor branch converts featureByPurpose with FeatureMapper.toFeature and keeps
            // the versionHash as received; only the vendor-specific Config differs between
            // branches.
            FeatureByPurpose featureByPurpose = FeatureMapper.toFeature(prenlyCmp.getFeatureByPurpose());
            String versionHash = prenlyCmp.getVersionHash();
            PrenlyCmp.Config prenlyConfig = prenlyCmp.getConfig();
            // The introduction and custom-settings blocks are each reduced to a heading plus
            // description HTML. Neither texts nor these blocks are null-checked, so a missing
            // block throws NullPointerException.
            PrenlyCmp.Config.PrenlyCmpTextComponent introductionTO = prenlyConfig.getTexts().getIntroduction();
            String introductionHeading = introductionTO.getHeading();
            String introductionDescription = introductionTO.getDescriptionHtml();
            se.synenia.prenly.domain.consentmanagement.PrenlyCmp.Config.PrenlyCmpTextComponent introduction = new se.synenia.prenly.domain.consentmanagement.PrenlyCmp.Config.PrenlyCmpTextComponent(introductionHeading, introductionDescription);
            PrenlyCmp.Config.PrenlyCmpTextComponent customSettingsTO = prenlyConfig.getTexts().getCustomSettings();
            String customSettingsHeading = customSettingsTO.getHeading();
            String customSettingsDescription = customSettingsTO.getDescriptionHtml();
            se.synenia.prenly.domain.consentmanagement.PrenlyCmp.Config.PrenlyCmpTextComponent customSettings = new se.synenia.prenly.domain.consentmanagement.PrenlyCmp.Config.PrenlyCmpTextComponent(customSettingsHeading, customSettingsDescription);
            Iterable<PrenlyCmp.Config.PrenlyPurposesTO> purposesTO = (Iterable) prenlyConfig.getTexts().getPurposes();
            // The list is pre-sized to the purpose count when the source is a collection, and to
            // 10 otherwise. The loop keeps the server's order of purposes, including any
            // duplicates.
            ArrayList<se.synenia.prenly.domain.consentmanagement.PrenlyCmp.Config.PrenlyPurposes> purposes = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(purposesTO, 10));
            for (PrenlyCmp.Config.PrenlyPurposesTO purposeTO : purposesTO) {
                String id = purposeTO.getId();
                String heading = purposeTO.getHeading();
                String description = purposeTO.getDescriptionHtml();
                purposes.add(new se.synenia.prenly.domain.consentmanagement.PrenlyCmp.Config.PrenlyPurposes(id, heading, description));
            }
            se.synenia.prenly.domain.consentmanagement.PrenlyCmp.Config.PrenlyCmpTexts texts = new se.synenia.prenly.domain.consentmanagement.PrenlyCmp.Config.PrenlyCmpTexts(introduction, customSettings, purposes);
            // Both expiry values are passed through unchanged as ints, with no range or sign
            // check.
            int consentTtl = prenlyConfig.getConsentExpiresIn();
            int fullyRejectedConsentTtl = prenlyConfig.getFullyRejectedConsentExpiresIn();
            se.synenia.prenly.domain.consentmanagement.PrenlyCmp.Config config = new se.synenia.prenly.domain.consentmanagement.PrenlyCmp.Config(texts, consentTtl, fullyRejectedConsentTtl);
            domainCmp = new se.synenia.prenly.domain.consentmanagement.PrenlyCmp(featureByPurpose, versionHash, config);
        } else if (cmp instanceof DidomiCmp) {
            DidomiCmp didomiCmp = (DidomiCmp)cmp;
            FeatureByPurpose featureByPurpose = FeatureMapper.toFeature(didomiCmp.getFeatureByPurpose());
            String versionHash = didomiCmp.getVersionHash();
            DidomiCmp.Config didomiConfig = didomiCmp.getConfig();
            String apiKey = didomiConfig.getApiKey();
            String noticeId = didomiConfig.getNoticeId();
            // Builds a purpose-to-id map by walking every Purpose constant. FUNCTIONAL, ANALYTICAL
            // and MARKETING read their id from purposeIds; any other constant gets null. Null ids
            // are left out, so only configured purposes appear. For example, with only functional
            // and marketing ids set, the map has two entries and ANALYTICAL is absent rather than
            // mapped to null.
            EnumMap<Cmp.Purpose, String> purposeIds = new EnumMap<>(Cmp.Purpose.class);
            for (Cmp.Purpose purpose : Cmp.Purpose.values()) {
                String studioKey;
                switch (purpose) {
                    case FUNCTIONAL:
                        studioKey = didomiConfig.getPurposeIds().getFunctional();
                        break;
                    case ANALYTICAL:
                        studioKey = didomiConfig.getPurposeIds().getAnalytical();
                        break;
                    case MARKETING:
                        studioKey = didomiConfig.getPurposeIds().getMarketing();
                        break;
                    default:
                        studioKey = null;
                        break;
                }
                if (studioKey != null) {
                    purposeIds.put(purpose, studioKey);
                }
            }
            // Vendor ids keyed by feature go through FeatureMapper.toIdMap. The raw Map type means
            // key and value types are not checked at this point.
            Map vendorIdsByFeature = FeatureMapper.toIdMap(didomiConfig.getVendorIdsByFeature());
            se.synenia.prenly.domain.consentmanagement.DidomiCmp.Config config = new se.synenia.prenly.domain.consentmanagement.DidomiCmp.Config(apiKey, noticeId, purposeIds, vendorIdsByFeature);
            domainCmp = new se.synenia.prenly.domain.consentmanagement.DidomiCmp(featureByPurpose, versionHash, config);
        } else if (cmp instanceof SourcepointCmp) {
            SourcepointCmp sourcepointCmp = (SourcepointCmp)cmp;
            FeatureByPurpose featureByPurpose = FeatureMapper.toFeature(sourcepointCmp.getFeatureByPurpose());
            String versionHash = sourcepointCmp.getVersionHash();
            SourcepointCmp.Config sourcepointConfig = sourcepointCmp.getConfig();
            // Account and property ids are ints and pass through unchanged; property name and
            // privacy manager id are kept as strings.
            int accountId = sourcepointConfig.getAccountId();
            int propertyId = sourcepointConfig.getPropertyId();
            String propertyName = sourcepointConfig.getPropertyName();
            String privacyManagerId = sourcepointConfig.getPrivacyManagerId();
            // Same walk as in the DidomiCmp branch, but each purpose maps to a list of ids. A null
            // list omits the purpose, while an empty list is kept as an entry with no ids.
            EnumMap<Cmp.Purpose, List<String>> purposeIds = new EnumMap<>(Cmp.Purpose.class);
            for (Cmp.Purpose purpose : Cmp.Purpose.values()) {
                List<String> ids;
                switch (purpose) {
                    case FUNCTIONAL:
                        ids = sourcepointConfig.getPurposeIds().getFunctional();
                        break;
                    case ANALYTICAL:
                        ids = sourcepointConfig.getPurposeIds().getAnalytical();
                        break;
                    case MARKETING:
                        ids = sourcepointConfig.getPurposeIds().getMarketing();
                        break;
                    default:
                        ids = null;
                        break;
                }
                if (ids != null) {
                    purposeIds.put(purpose, ids);
                }
            }
            se.synenia.prenly.domain.consentmanagement.SourcepointCmp.Config config = new se.synenia.prenly.domain.consentmanagement.SourcepointCmp.Config(accountId, propertyId, propertyName, privacyManagerId, purposeIds);
            domainCmp = new se.synenia.prenly.domain.consentmanagement.SourcepointCmp(featureByPurpose, versionHash, config);
        } else if (cmp instanceof UsercentricsCmp) {
            UsercentricsCmp usercentricsCmp = (UsercentricsCmp)cmp;
            FeatureByPurpose featureByPurpose = FeatureMapper.toFeature(usercentricsCmp.getFeatureByPurpose());
            String versionHash = usercentricsCmp.getVersionHash();
            UsercentricsCmp.Config usercentricsConfig = usercentricsCmp.getConfig();
            String settingsId = usercentricsConfig.getSettingsId();
            // This branch carries only a settings id and the per-feature service ids, mapped
            // through FeatureMapper.toIdMap; it has no purpose-id map.
            Map serviceIdsByFeature = FeatureMapper.toIdMap(usercentricsConfig.getServiceIdsByFeature());
            se.synenia.prenly.domain.consentmanagement.UsercentricsCmp.Config config = new se.synenia.prenly.domain.consentmanagement.UsercentricsCmp.Config(settingsId, serviceIdsByFeature);
            domainCmp = new se.synenia.prenly.domain.consentmanagement.UsercentricsCmp(featureByPurpose, versionHash, config);
        } else {
            // An explicit transfer NoCmp and a null cmp both become domain NoCmp. An unrecognised
            // subtype throws NoWhenBranchMatchedException and aborts the whole update.
            if (!(cmp instanceof se.synenia.prenlyapi.api.model.appconfig.NoCmp) && cmp != null) {
                throw new NoWhenBranchMatchedException();
            }
            domainCmp = new NoCmp();
        }

        // Favorites and archive are dereferenced directly. The archive section yields the earliest
        // date-picker date, the search flag and the title single-select flag, which all go
        // straight to AppConfiguration.
        AppConfigFavorites domainFavorites = new AppConfigFavorites(appConfigurationTO.getFavorites().getTitlesEnabled());
        Date datepickerEarliestDate = appConfigurationTO.getArchive().getDatepickerEarliestDate();
        boolean searchEnabled = appConfigurationTO.getArchive().getSearchEnabled();
        boolean titleSingleSelect = appConfigurationTO.getArchive().getTitleSingleSelect();

        StartPage startPageForChecksum = appConfigurationTO.getStartPage();
        // The checksum is null when there is no start page. The start page's definition is mapped
        // separately further down, so the checksum can be present even when startPageData ends up
        // null.
        String startPageChecksum = startPageForChecksum != null ? startPageForChecksum.getChecksum() : null;
        boolean sharingEnabled = appConfigurationTO.getSharingEnabled();

        Theme theme = appConfigurationTO.getTheme();
        // Each of the four bar colors is read through its own null-safe chain from theme to
        // definition to topbar or tabbar, so any missing level gives a null color instead of an
        // exception. For example, a definition with a topbar but no tabbar yields both topbar
        // colors and null for both tabbar colors.
        Definition topbarDef = theme != null ? theme.getDefinition() : null;
        Topbar topbar = topbarDef != null ? topbarDef.getTopbar() : null;
        String topbarBackgroundColor = topbar != null ? topbar.getBackgroundColor() : null;

        Theme theme2 = appConfigurationTO.getTheme();
        Definition topbarDef2 = theme2 != null ? theme2.getDefinition() : null;
        Topbar topbar2 = topbarDef2 != null ? topbarDef2.getTopbar() : null;
        String topbarTextColor = topbar2 != null ? topbar2.getTextColor() : null;

        Theme theme3 = appConfigurationTO.getTheme();
        Definition tabbarDef = theme3 != null ? theme3.getDefinition() : null;
        Tabbar tabbar = tabbarDef != null ? tabbarDef.getTabbar() : null;
        String tabbarSelectedTextColor = tabbar != null ? tabbar.getSelectedTextColor() : null;

        Theme theme4 = appConfigurationTO.getTheme();
        Definition tabbarDef2 = theme4 != null ? theme4.getDefinition() : null;
        Tabbar tabbar2 = tabbarDef2 != null ? tabbarDef2.getTabbar() : null;
        String tabbarBackgroundColor = tabbar2 != null ? tabbar2.getBackgroundColor() : null;

        // Tab pages are iterated without a null check, and the domain list keeps the server's
        // order.
        Iterable<TabPage> tabPagesTO = (Iterable) appConfigurationTO.getTabPages();
        ArrayList tabPages = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(tabPagesTO, 10));
        for (TabPage tabPage : tabPagesTO) {
            String name = tabPage.getName();
            se.synenia.prenly.domain.model.startpage.TabPage.TabPageType tabPageType;
            // Every transfer tab type maps one-to-one to the domain constant of the same name,
            // UNKNOWN included, so an unknown server value only stays representable if it already
            // arrives as UNKNOWN. The default branch throws for any constant not listed, and a
            // null type throws NullPointerException from the switch itself.
            switch (tabPage.getType()) {
                case START:
                    tabPageType = se.synenia.prenly.domain.model.startpage.TabPage.TabPageType.START;
                    break;
                case ARCHIVE:
                    tabPageType = se.synenia.prenly.domain.model.startpage.TabPage.TabPageType.ARCHIVE;
                    break;
                case MY_CONTENT:
                    tabPageType = se.synenia.prenly.domain.model.startpage.TabPage.TabPageType.MY_CONTENT;
                    break;
                case TITLE_PAGE:
                    tabPageType = se.synenia.prenly.domain.model.startpage.TabPage.TabPageType.TITLE_PAGE;
                    break;
                case PODCASTS:
                    tabPageType = se.synenia.prenly.domain.model.startpage.TabPage.TabPageType.PODCASTS;
                    break;
                case SETTINGS:
                    tabPageType = se.synenia.prenly.domain.model.startpage.TabPage.TabPageType.SETTINGS;
                    break;
                case CUSTOM:
                    tabPageType = se.synenia.prenly.domain.model.startpage.TabPage.TabPageType.CUSTOM;
                    break;
                case UNKNOWN:
                    tabPageType = se.synenia.prenly.domain.model.startpage.TabPage.TabPageType.UNKNOWN;
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            TabPage.Icon icon2 = tabPage.getIcon();
            se.synenia.prenly.domain.model.startpage.TabPage.Icon icon;
            // Predefined icons go through StartPageMapper.toIcon. A custom icon keeps its name,
            // and its fallback is mapped the same way, so the fallback is always a predefined
            // icon. Any other icon, null included, throws NoWhenBranchMatchedException.
            if (icon2 instanceof TabPage.Icon.Predefined) {
                icon = StartPageMapper.toIcon((TabPage.Icon.Predefined) icon2);
            } else {
                if (!(icon2 instanceof TabPage.Icon.Custom)) {
                    throw new NoWhenBranchMatchedException();
                }
                TabPage.Icon.Custom customIcon = (TabPage.Icon.Custom) icon2;
                String name2 = customIcon.getName();
                se.synenia.prenly.domain.model.startpage.TabPage.Icon.Predefined fallbackIcon = StartPageMapper.toIcon(customIcon.getFallbackIcon());
                icon = new se.synenia.prenly.domain.model.startpage.TabPage.Icon.Custom(name2, fallbackIcon);
            }
            TabPage.CustomTabProperties customTabProperties2 = tabPage.getCustomTabProperties();
            se.synenia.prenly.domain.model.startpage.TabPage.CustomTabProperties customProperties;
            // Custom tab properties are optional and become null when absent. The domain
            // constructor takes extraHttpHeaders first and url second, which differs from the read
            // order above.
            if (customTabProperties2 != null) {
                String url = customTabProperties2.getUrl();
                boolean showBrowserNavigator = customTabProperties2.getShowBrowserNavigator();
                List<String> extraHttpHeaders = customTabProperties2.getExtraHttpHeaders();
                boolean enableJsBridge = customTabProperties2.getEnableJsBridge();
                customProperties = new se.synenia.prenly.domain.model.startpage.TabPage.CustomTabProperties(extraHttpHeaders, url, showBrowserNavigator, enableJsBridge);
            } else {
                customProperties = null;
            }
            // The domain constructor order is icon, name, type, properties, which differs from the
            // order the values were derived in.
            tabPages.add(new se.synenia.prenly.domain.model.startpage.TabPage(icon, name, tabPageType, customProperties));
        }
        Iterable<InAppProduct> inAppProductsTO = (Iterable) appConfigurationTO.getInAppProducts();
        ArrayList inAppProducts = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(inAppProductsTO, 10));
        // Each product is rebuilt with its name, purchase type, title ids and active flag, keeping
        // the server's order; inactive products are kept, not filtered.
        for (InAppProduct inAppProduct : inAppProductsTO) {
            String productName = inAppProduct.getProductName();
            String purchaseType = inAppProduct.getPurchaseType();
            List<Integer> titleIds = inAppProduct.getTitleIds();
            boolean active = inAppProduct.getActive();
            inAppProducts.add(new se.synenia.prenly.domain.model.InAppProduct(productName, purchaseType, titleIds, active));
        }
        // A second ArrayList built from the mapped products is what AppConfiguration receives; the
        // first list is not used again.
        ArrayList inAppProductList = new ArrayList<>(inAppProducts);
        List<Integer> titleIdsWithAds = appConfigurationTO.getTitleIdsWithAds();

        // Start page data is built only when both the start page and its definition exist. If
        // either is missing, null is passed to AppConfiguration.
        StartPage startPage = appConfigurationTO.getStartPage();
        StartPageDefinition startPageDefinition = startPage != null ? startPage.getDefinition() : null;
        StartPageData startPageData;
        if (startPageDefinition != null) {
            String startPageBackgroundColor = startPageDefinition.getBackgroundColor();
            String startPagePrimaryColor = startPageDefinition.getPrimaryColor();
            String startPageSecondaryColor = startPageDefinition.getSecondaryColor();
            String startPageBackgroundImage = startPageDefinition.getBackgroundImage();
            StartPageTopBar topBar = startPageDefinition.getTopBar();
            // The top bar is used without a null check, and its values are read from fields rather
            // than getters.
            String topBarBackgroundColor = topBar.backgroundColor;
            String topBarImage = topBar.image;
            String topBarTextColor = topBar.textColor;
            boolean hidden = topBar.hidden;
            StartPageUserPreferredTitleIcon topBarUserPreferredTitleIcon = topBar.userPreferredTitleIcon;
            se.synenia.prenly.domain.model.startpage.StartPageTopBar.UserPreferredTitleIcon userPreferredTitleIcon;
            // Only Random and Newspaper are mapped. A null icon throws NullPointerException from
            // the switch, and any other constant throws NoWhenBranchMatchedException.
            switch (topBarUserPreferredTitleIcon) {
                case Random:
                    userPreferredTitleIcon = se.synenia.prenly.domain.model.startpage.StartPageTopBar.UserPreferredTitleIcon.Random;
                    break;
                case Newspaper:
                    userPreferredTitleIcon = se.synenia.prenly.domain.model.startpage.StartPageTopBar.UserPreferredTitleIcon.Newspaper;
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            se.synenia.prenly.domain.model.startpage.StartPageTopBar topBar2 = new se.synenia.prenly.domain.model.startpage.StartPageTopBar(topBarBackgroundColor, topBarImage, topBarTextColor, hidden, userPreferredTitleIcon);
            StartPageLayout layout = startPageDefinition.layout;
            String layoutType = layout.getType();
            Iterable parts = layout.getParts();
            ArrayList domainParts = new ArrayList<>();
            // Each layout part is mapped by its concrete type, tested in the order written, so a
            // part matching several of these types takes the first branch. Parts of an unlisted
            // type become null and are dropped below, which keeps the relative order. For example,
            // parts [articles, unlisted, banner] map to [articles, banner].
            for (StartPagePart part : (Iterable<StartPagePart>) parts) {
                Object domainPart;
                if (part instanceof StartPagePartArticles) {
                    StartPagePartArticles articlesPart = (StartPagePartArticles) part;
                    Integer articlesId = articlesPart.id;
                    ArticlesParams articlesParams = articlesPart.params;
                    String header = articlesParams.getHeader();
                    String description = articlesParams.getDescription();
                    // Titles are copied into a new ArrayList, so a null titles list throws
                    // NullPointerException here rather than passing on null.
                    ArrayList titles = new ArrayList<>(articlesParams.getTitles());
                    String issueId = articlesParams.getIssueId();
                    // Both audio flags are Boolean objects and pass through unchanged, so null
                    // stays distinct from false.
                    Boolean showAudioPlayAll = articlesParams.getShowAudioPlayAll();
                    Boolean showAudioPlayAndQueue = articlesParams.getShowAudioPlayAndQueue();
                    String backgroundColor = articlesParams.getBackgroundColor();
                    String articleBackgroundColor = articlesParams.getArticleBackgroundColor();
                    String articleImageBackgroundColor = articlesParams.getArticleImageBackgroundColor();
                    String headerTextColor = articlesParams.getHeaderTextColor();
                    String descriptionTextColor = articlesParams.getDescriptionTextColor();
                    String articleLabelTextColor = articlesParams.getArticleLabelTextColor();
                    String articleHeadingTextColor = articlesParams.getArticleHeadingTextColor();
                    String articleExcerptTextColor = articlesParams.getArticleExcerptTextColor();
                    String playAllButtonTextColor = articlesParams.getPlayAllButtonTextColor();
                    String playIconColor = articlesParams.getPlayIconColor();
                    String queueIconColor = articlesParams.getQueueIconColor();
                    se.synenia.prenly.domain.model.startpage.ArticlesParams domainArticlesParams = new se.synenia.prenly.domain.model.startpage.ArticlesParams(
                            header,
                            description,
                            titles,
                            issueId,
                            showAudioPlayAll,
                            showAudioPlayAndQueue,
                            backgroundColor,
                            articleBackgroundColor,
                            articleImageBackgroundColor,
                            headerTextColor,
                            descriptionTextColor,
                            articleLabelTextColor,
                            articleHeadingTextColor,
                            articleExcerptTextColor,
                            playAllButtonTextColor,
                            playIconColor,
                            queueIconColor
                    );
                    domainPart = new se.synenia.prenly.domain.model.startpage.StartPagePartArticles(articlesId, domainArticlesParams);
                } else if (part instanceof StartPagePartLatestIssueHeader) {
                    // The latest-issue header is built from params alone; unlike the articles
                    // part, no part id is carried over.
                    LatestIssueParams latestIssueParams = ((StartPagePartLatestIssueHeader) part).params;
                    String header = latestIssueParams.getHeader();
                    String subheader = latestIssueParams.getSubheader();
                    List<Integer> titles = latestIssueParams.getTitles();
                    String issueId = latestIssueParams.getIssueId();
                    String logotype = latestIssueParams.getLogotype();
                    String backgroundColor = latestIssueParams.getBackgroundColor();
                    String descriptionBackgroundColor = latestIssueParams.getDescriptionBackgroundColor();
                    String primaryTextColor = latestIssueParams.getPrimaryTextColor();
                    String secondaryTextColor = latestIssueParams.mSecondaryTextColor;
                    String buttonBackgroundColor = latestIssueParams.getButtonBackroundColor();
                    String buttonTextColor = latestIssueParams.getButtonTextColor();
                    String buttonText = latestIssueParams.getButtonText();
                    boolean showIssueDownloadButton = latestIssueParams.showIssueDownloadButton;
                    // Thirteen values are passed positionally; the order must match the domain
                    // LatestIssueParams constructor exactly, since several neighbouring arguments
                    // are Strings and a swap would not fail to compile.
                    se.synenia.prenly.domain.model.LatestIssueParams domainLatestIssueParams = new se.synenia.prenly.domain.model.LatestIssueParams(
                            header, subheader, titles, issueId, logotype,
                            backgroundColor, descriptionBackgroundColor,
                            primaryTextColor, secondaryTextColor,
                            buttonBackgroundColor, buttonTextColor,
                            buttonText, showIssueDownloadButton
                    );

                    domainPart = new se.synenia.prenly.domain.model.startpage.StartPagePartLatestIssueHeader(domainLatestIssueParams);
                } else if (part instanceof StartPagePartSingleIssue) {
                    // Single-issue params are read from public fields and passed positionally; no
                    // part id is kept for this type.
                    SingleIssueStartPageComponentParams singleIssueParams = ((StartPagePartSingleIssue) part).params;
                    List<Integer> titles = singleIssueParams.titles;
                    String issueId = singleIssueParams.issueId;
                    String header = singleIssueParams.header;
                    String subHeader = singleIssueParams.subHeader;
                    String backgroundColor = singleIssueParams.backgroundColor;
                    String textColorHeader = singleIssueParams.textColorHeader;
                    String textColorSubheader = singleIssueParams.textColorSubheader;
                    String textColorBody = singleIssueParams.textColorBody;
                    String buttonColor = singleIssueParams.buttonColor;
                    boolean showIssueDownloadButton = singleIssueParams.showIssueDownloadButton;

                    se.synenia.prenly.domain.model.startpage.SingleIssueStartPageComponentParams domainSingleIssueParams = new se.synenia.prenly.domain.model.startpage.SingleIssueStartPageComponentParams(
                            titles, issueId, header, subHeader,
                            backgroundColor, textColorHeader,
                            textColorSubheader, textColorBody,
                            buttonColor, showIssueDownloadButton
                    );

                    domainPart = new se.synenia.prenly.domain.model.startpage.StartPagePartSingleIssue(domainSingleIssueParams);
                } else if (part instanceof StartPagePartBanner) {
                    BannerParams bannerParams = ((StartPagePartBanner) part).params;
                    Iterable<BannerImage> imagesTO = (Iterable) bannerParams.images;
                    // Banner images are rebuilt with their size class and source in the server's
                    // order, then copied once more into imageList, which is what the domain params
                    // receive.
                    ArrayList images = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(imagesTO, 10));
                    for (BannerImage imageTO : imagesTO) {
                        String sizeClass = imageTO.sizeClass;
                        String source = imageTO.source;
                        images.add(new se.synenia.prenly.domain.model.startpage.BannerImage(sizeClass, source));
                    }
                    ArrayList imageList = new ArrayList<>(images);
                    BannerTarget target = bannerParams.target;
                    se.synenia.prenly.domain.model.startpage.banner.BannerTarget domainTarget;
                    // Issue, link and app targets copy their data into new domain objects, while
                    // login and empty targets map to shared singletons. Any other target, null
                    // included, becomes a null domain target instead of throwing, unlike the other
                    // type dispatches in this method.
                    if (target instanceof BannerTargetIssue) {
                        BannerTargetIssue issueTarget = (BannerTargetIssue) target;
                        Integer title = issueTarget.data.title;
                        String issue = issueTarget.data.issue;
                        BannerTargetIssueData issueData = new BannerTargetIssueData(title, issue);
                        domainTarget = new se.synenia.prenly.domain.model.startpage.banner.BannerTargetIssue(issueData);
                    } else if (target instanceof BannerTargetLink) {
                        String url = ((BannerTargetLink) target).data.url;
                        BannerTargetLinkData linkData = new BannerTargetLinkData(url);
                        domainTarget = new se.synenia.prenly.domain.model.startpage.banner.BannerTargetLink(linkData);
                    } else if (target instanceof BannerTargetLogin) {
                        domainTarget = se.synenia.prenly.domain.model.startpage.banner.BannerTargetLogin.INSTANCE;
                    } else if (target instanceof BannerTargetApp) {
                        String appId = ((BannerTargetApp) target).data.appId;
                        BannerTargetAppData appData = new BannerTargetAppData(appId);
                        domainTarget = new se.synenia.prenly.domain.model.startpage.banner.BannerTargetApp(appData);
                    } else {
                        domainTarget = target instanceof BannerTargetEmpty
                                ? se.synenia.prenly.domain.model.startpage.banner.BannerTargetEmpty.INSTANCE : null;
                    }
                    String altText = bannerParams.altText;
                    se.synenia.prenly.domain.model.startpage.banner.BannerParams domainBannerParams = new se.synenia.prenly.domain.model.startpage.banner.BannerParams(
                            imageList, domainTarget, altText);

                    domainPart = new se.synenia.prenly.domain.model.startpage.StartPagePartBanner(domainBannerParams);
                } else if (part instanceof StartPagePartText) {
                    TextStartPageComponentParams textParams = ((StartPagePartText) part).params;
                    // Text params are copied field for field in header, body, background, header
                    // color, body color, separator color order.
                    se.synenia.prenly.domain.model.startpage.TextStartPageComponentParams textStartPageComponentParams = new se.synenia.prenly.domain.model.startpage.TextStartPageComponentParams(
                            textParams.header, textParams.body, textParams.backgroundColor, textParams.textColorHeader, textParams.textColorBody, textParams.separatorColor
                            );

                    domainPart = new se.synenia.prenly.domain.model.startpage.StartPagePartText(textStartPageComponentParams);
                } else if (part instanceof StartPagePartCarouselLarge) {
                    CarouselStartPageComponentParams carouselParams = ((StartPagePartCarouselLarge) part).params;
                    // The three sized carousels, the historical part and the empty part all wrap
                    // params converted by StartPageMapper.toCarouselParams and drop the part id;
                    // only the plain carousel below keeps its id.
                    domainPart = new se.synenia.prenly.domain.model.startpage.StartPagePartCarouselLarge(StartPageMapper.toCarouselParams(carouselParams));
                } else if (part instanceof StartPagePartCarouselMedium) {
                    CarouselStartPageComponentParams carouselParams = ((StartPagePartCarouselMedium) part).params;
                    domainPart = new se.synenia.prenly.domain.model.startpage.StartPagePartCarouselMedium(StartPageMapper.toCarouselParams(carouselParams));
                } else if (part instanceof StartPagePartCarouselSmall) {
                    CarouselStartPageComponentParams carouselParams = ((StartPagePartCarouselSmall) part).params;
                    domainPart = new se.synenia.prenly.domain.model.startpage.StartPagePartCarouselSmall(StartPageMapper.toCarouselParams(carouselParams));
                } else if (part instanceof StartPagePartCarousel) {
                    StartPagePartCarousel carouselPart = (StartPagePartCarousel) part;
                    CarouselStartPageComponentParams carouselParams = carouselPart.params;
                    se.synenia.prenly.domain.model.startpage.CarouselStartPageComponentParams domainCarouselParams = StartPageMapper.toCarouselParams(carouselParams);
                    domainPart = new se.synenia.prenly.domain.model.startpage.StartPagePartCarousel(domainCarouselParams, carouselPart.id);
                } else if (part instanceof StartPagePartTitleGroup) {
                    StartPagePartTitleGroup titleGroupPart = (StartPagePartTitleGroup) part;
                    // The title group keeps its id, both spacing values and the group types list
                    // alongside the two component holders.
                    int titleGroupId = titleGroupPart.id;
                    TitleGroupStartPageComponentParams titleGroupParams = titleGroupPart.params;
                    int internalSpacing = titleGroupParams.internalSpacing;
                    int externalSpacing = titleGroupParams.externalSpacing;
                    List<String> groupTypes = titleGroupParams._groupTypes;
                    ComponentHolder primaryComponent = titleGroupParams.primaryComponent;
                    // The primary and secondary components are rebuilt as domain ComponentHolders
                    // with their name and the same params map. Neither component is null-checked,
                    // so a missing one throws NullPointerException.
                    String primaryName = primaryComponent.name;
                    LinkedHashMap<String, Object> primaryParams = primaryComponent.params;
                    se.synenia.prenly.domain.model.startpage.ComponentHolder primaryHolder = new se.synenia.prenly.domain.model.startpage.ComponentHolder(primaryName, primaryParams);
                    ComponentHolder secondaryComponent = titleGroupParams.secondaryComponent;
                    String secondaryName = secondaryComponent.name;
                    LinkedHashMap<String, Object> secondaryParams = secondaryComponent.params;
                    se.synenia.prenly.domain.model.startpage.ComponentHolder secondaryHolder = new se.synenia.prenly.domain.model.startpage.ComponentHolder(secondaryName, secondaryParams);
                    se.synenia.prenly.domain.model.startpage.TitleGroupStartPageComponentParams domainTitleGroupParams = new se.synenia.prenly.domain.model.startpage.TitleGroupStartPageComponentParams(
                            internalSpacing, externalSpacing, groupTypes, primaryHolder, secondaryHolder);
                    domainPart = new se.synenia.prenly.domain.model.startpage.StartPagePartTitleGroup(titleGroupId, domainTitleGroupParams);
                } else if (part instanceof StartPagePartHistorical) {
                    CarouselStartPageComponentParams carouselParams = ((StartPagePartHistorical) part).params;
                    domainPart = new se.synenia.prenly.domain.model.startpage.StartPagePartHistorical(StartPageMapper.toCarouselParams(carouselParams));
                } else if (part instanceof StartPagePartPodcast) {
                    StartPagePartPodcast podcastPart = (StartPagePartPodcast) part;
                    int podcastId = podcastPart.id;
                    PodcastStartPageComponentParams podcastParams = podcastPart.params;
                    String header = podcastParams.getHeader();
                    String description = podcastParams.getDescription();
                    List<Long> podcastChannelIds = podcastParams.getPodcastChannelIds();
                    String sortOrder = podcastParams.getSortOrder();
                    // The episode limit is an int passed through unchanged; no bound is applied
                    // here.
                    int episodesLimit = podcastParams.getEpisodesLimit();
                    List<String> includeElements = podcastParams.getIncludeElements();
                    String backgroundColor = podcastParams.getBackgroundColor();
                    String headerTextColor = podcastParams.getHeaderTextColor();
                    String descriptionTextColor = podcastParams.getDescriptionTextColor();
                    String playIconColor = podcastParams.getPlayIconColor();
                    String queueIconColor = podcastParams.getQueueIconColor();
                    String episodeBackgroundColor = podcastParams.getPodcastEpisodeBackgroundColor();
                    String tileBackgroundColor = podcastParams.getPodcastImageBackgroundColor();
                    String tileTextLabelColor = podcastParams.getTextLabelColor();
                    String episodeTextColor = podcastParams.getEpisodeNameTextColor();
                    String podcastTextColor = podcastParams.getPodcastsLinkTextColor();
                    String podcastText = podcastParams.getPodcastsLinkText();
                    // Seventeen values are passed positionally; several neighbouring arguments are
                    // Strings, so the order must be kept exactly in step with the domain
                    // constructor.
                    se.synenia.prenly.domain.model.startpage.PodcastStartPageComponentParams domainPodcastParams = new se.synenia.prenly.domain.model.startpage.PodcastStartPageComponentParams(
                            header, description, podcastChannelIds, sortOrder, episodesLimit, includeElements,
                            backgroundColor, headerTextColor,
                            descriptionTextColor, playIconColor,
                            queueIconColor, episodeBackgroundColor,
                            tileBackgroundColor, tileTextLabelColor,
                            episodeTextColor, podcastTextColor,
                            podcastText
                            );

                    domainPart = new se.synenia.prenly.domain.model.startpage.StartPagePartPodcast(podcastId, domainPodcastParams);
                } else if (part instanceof StartPagePartEmpty) {
                    CarouselStartPageComponentParams carouselParams = ((StartPagePartEmpty) part).params;
                    domainPart = new se.synenia.prenly.domain.model.startpage.StartPagePartEmpty(StartPageMapper.toCarouselParams(carouselParams));
                } else {
                    domainPart = null;
                }
                // This is where parts of unlisted types, mapped to null above, are filtered out.
                if (domainPart != null) {
                    domainParts.add(domainPart);
                }
            }
            ArrayList partList = new ArrayList<>(domainParts);
            se.synenia.prenly.domain.model.StartPageLayout domainLayout = new se.synenia.prenly.domain.model.StartPageLayout(layoutType, partList);
            // The start page top bar and layout built above are combined with the page's own four
            // color and image strings.
            startPageData = new StartPageData(startPageBackgroundColor, startPagePrimaryColor, startPageSecondaryColor, startPageBackgroundImage, topBar2, domainLayout);
        } else {
            startPageData = null;
        }

        // Without a statistics section the module list is the empty list, never null. With one,
        // the two known module types are mapped and any other module type is skipped. For example,
        // modules [PulseStatisticsModule, unlisted, PrenlyticsStatisticsModule] give a list of
        // two, in that order.
        Statistics statistics = appConfigurationTO.getStatistics();
        List collection;
        if (statistics != null) {
            Iterable<StatisticsModuleTO> modules = (Iterable) statistics.getModules();
            ArrayList statisticsModules = new ArrayList<>();
            collection = statisticsModules;
            for (StatisticsModuleTO moduleTO : modules) {
                Object statisticsModule;
                if (moduleTO instanceof PulseStatisticsModule) {
                    PulseStatisticsModule pulseModule = (PulseStatisticsModule) moduleTO;
                    PulseStatisticsModule.Config pulseConfig = pulseModule.getConfig();
                    se.synenia.prenly.domain.reporting.model.PulseStatisticsModule.Config config;
                    // A missing module config becomes a null domain config, and inside a present
                    // config the consent purpose mapping is optional in the same way.
                    if (pulseConfig != null) {
                        String clientId = pulseConfig.getClientId();
                        String subscriptionName = pulseConfig.getSubscriptionName();
                        PulseStatisticsModule.ConsentPurposeMapping consentPurposeMappingTO = pulseConfig.getConsentPurposeMapping();
                        se.synenia.prenly.domain.reporting.model.PulseStatisticsModule.ConsentPurposeMapping consentPurposeMapping;
                        if (consentPurposeMappingTO != null) {
                            List<String> analytics = consentPurposeMappingTO.getAnalytics();
                            List<String> marketing = consentPurposeMappingTO.getMarketing();
                            List<String> advertisement = consentPurposeMappingTO.getAdvertisement();
                            List<String> personalization = consentPurposeMappingTO.getPersonalization();
                            consentPurposeMapping = new se.synenia.prenly.domain.reporting.model.PulseStatisticsModule.ConsentPurposeMapping(analytics, marketing, advertisement, personalization);
                        } else {
                            consentPurposeMapping = null;
                        }
                        config = new se.synenia.prenly.domain.reporting.model.PulseStatisticsModule.Config(clientId, subscriptionName, consentPurposeMapping);
                    } else {
                        config = null;
                    }
                    List<String> eventsToTrack = pulseModule.getEventsToTrack();
                    // The events list becomes a HashSet, so duplicates collapse and order is lost.
                    // A null list stays null instead of becoming an empty set, which keeps "not
                    // set" distinct from "no events".
                    HashSet events = eventsToTrack != null ? CollectionsKt.toHashSet((Iterable) eventsToTrack) : null;
                    statisticsModule = new se.synenia.prenly.domain.reporting.model.PulseStatisticsModule(config, events);
                } else if (moduleTO instanceof PrenlyticsStatisticsModule) {
                    PrenlyticsStatisticsModule prenlyticsModule = (PrenlyticsStatisticsModule) moduleTO;
                    PrenlyticsStatisticsModule.Config prenlyticsConfig = prenlyticsModule.getConfig();
                    se.synenia.prenly.domain.reporting.model.PrenlyticsStatisticsModule.Config config;
                    if (prenlyticsConfig != null) {
                        String configUrl = prenlyticsConfig.getUrl();
                        String configApiKey = prenlyticsConfig.getApiKey();
                        // Batch size and both timeouts pass through unchanged; the timeouts are
                        // longs measured in seconds, going by their getter names.
                        int maxBatchSize = prenlyticsConfig.getMaxBatchSize();
                        long visitIdTimeoutSecs = prenlyticsConfig.getVisitIdTimeoutSecs();
                        long clientIdTimeoutSecs = prenlyticsConfig.getClientIdTimeoutSecs();
                        config = new se.synenia.prenly.domain.reporting.model.PrenlyticsStatisticsModule.Config(configUrl, configApiKey, maxBatchSize, visitIdTimeoutSecs, clientIdTimeoutSecs);
                    } else {
                        config = null;
                    }
                    List<String> eventsToTrack = prenlyticsModule.getEventsToTrack();
                    HashSet events = eventsToTrack != null ? CollectionsKt.toHashSet((Iterable) eventsToTrack) : null;
                    statisticsModule = new se.synenia.prenly.domain.reporting.model.PrenlyticsStatisticsModule(config, events);
                } else {
                    statisticsModule = null;
                }
                if (statisticsModule != null) {
                    statisticsModules.add(statisticsModule);
                }
            }
        } else {
            collection = CollectionsKt.emptyList();
        }
        se.synenia.prenly.domain.reporting.model.Statistics statistics2 = new se.synenia.prenly.domain.reporting.model.Statistics(collection);
        String mediaHost = appConfigurationTO.getMediaHost();
        // Settings, title page and context token are dereferenced directly and must be present;
        // each is reduced to the fields shown.
        AppConfigSettings appConfigSettings = new AppConfigSettings(appConfigurationTO.getSettings().getAccountDeleteUrl());
        String appRating = appConfigurationTO.getAppRating();
        TitlePage titlePage = new TitlePage(appConfigurationTO.getTitlePage().enabled);
        ContextToken contextToken = appConfigurationTO.getContextToken();
        se.synenia.prenly.domain.model.ContextToken domainContextToken = new se.synenia.prenly.domain.model.ContextToken(contextToken.getEnabled(), contextToken.getApiUrl());
        // Picks the first CollectiveWorkMode whose jsonValue equals the server string, using
        // null-safe equality. If nothing matches, DEFAULT is used. For example, a string that no
        // entry declares yields DEFAULT rather than an exception.
        CollectiveWorkMode matchingMode = null;
        for (Object entry : CollectiveWorkMode.getEntries()) {
            if (Intrinsics.areEqual(((CollectiveWorkMode) entry).getJsonValue(), appConfigurationTO.getCollectiveWorkMode())) {
                matchingMode = (CollectiveWorkMode) entry;
                break;
            }
        }
        CollectiveWorkMode mode = matchingMode != null ? matchingMode : CollectiveWorkMode.DEFAULT;
        UserPreferredTitle userPreferredTitle = appConfigurationTO.getUserPreferredTitle();
        // A missing user preferred title section and a missing display type both fall back to the
        // List singleton.
        UserPreferredTitle.DisplayType displayType = (userPreferredTitle != null) ? userPreferredTitle.getDisplayType() : null;
        se.synenia.prenly.domain.model.UserPreferredTitle domainUserPreferredTitle;
        if (displayType == null) {
            domainUserPreferredTitle = se.synenia.prenly.domain.model.UserPreferredTitle.List.INSTANCE;
        }
        else {
            switch (displayType) {
                case List: {
                    domainUserPreferredTitle = se.synenia.prenly.domain.model.UserPreferredTitle.List.INSTANCE;
                    break;
                }
                case Grid: {
                    // Grid is the only variant carrying data, the showTitleName flag.
                    // userPreferredTitle is non-null here because displayType was read from it.
                    domainUserPreferredTitle = new se.synenia.prenly.domain.model.UserPreferredTitle.Grid(userPreferredTitle.getShowTitleName());
                    break;
                }
                default: {
                    throw new NoWhenBranchMatchedException();
                }
            }
        }

        // The push notification section is used without a null check; only the
        // show-topics-to-new-users flag is kept.
        PushNotification pushNotification = new PushNotification(appConfigurationTO.getPushNotification().getShowTopicsToNewUsers());

        ForceLoginConfiguration forceLoginConfiguration;

        // Force login is Enabled whenever auth is marked required, with its colors taken from the
        // theme definition's forceLogin block. Each color is null when any level of that chain is
        // missing, so required auth with no theme still yields Enabled with all ten colors null.
        // Otherwise the Disabled singleton is used.
        boolean authRequired = appConfigurationTO.getAuth().getRequired();
        if (authRequired) {
            Theme forceLoginTheme = appConfigurationTO.getTheme();
            Definition forceLoginDefinition = (forceLoginTheme != null) ? forceLoginTheme.getDefinition() : null;
            ForceLogin forceLogin = (forceLoginDefinition != null) ? forceLoginDefinition.getForceLogin() : null;
            String backgroundColor = forceLogin != null ? forceLogin.getBackgroundColor() : null;
            String buttonBackgroundColor = forceLogin != null ? forceLogin.getButtonBackgroundColor() : null;
            String borderColor = forceLogin != null ? forceLogin.getButtonBorderColor() : null;
            String textColor = forceLogin != null ? forceLogin.getButtonTextColor() : null;
            String descriptionColor = forceLogin != null ? forceLogin.getDescriptionTextColor() : null;
            String headingColor = forceLogin != null ? forceLogin.getHeadingTextColor() : null;
            String linkColor = forceLogin != null ? forceLogin.getLinkTextColor() : null;
            String secondaryBackgroundColor = forceLogin != null ? forceLogin.getSecondaryButtonBackgroundColor() : null;
            String secondaryBorderColor = forceLogin != null ? forceLogin.getSecondaryButtonBorderColor() : null;
            String secondaryTextColor = forceLogin != null ? forceLogin.getSecondaryButtonTextColor() : null;

            ForceLoginConfiguration.Enabled enabledForceLoginConfiguration = new ForceLoginConfiguration.Enabled(
                    backgroundColor, buttonBackgroundColor, borderColor,
                    textColor, descriptionColor,
                    headingColor, linkColor,
                    secondaryBackgroundColor, secondaryBorderColor,
                    secondaryTextColor
            );
            forceLoginConfiguration = enabledForceLoginConfiguration;
        } else {
            forceLoginConfiguration = ForceLoginConfiguration.Disabled.INSTANCE;
        }
        List<String> locales = appConfigurationTO.getLocales();
        Theme podcastTheme = appConfigurationTO.getTheme();
        Definition definition = podcastTheme != null ? podcastTheme.getDefinition() : null;
        Podcast podcastConfiguration = definition != null ? definition.getPodcast() : null;
        PodcastConfiguration podcastConfiguration2;
        // Without podcast theme colors, the no-argument PodcastConfiguration is used. Otherwise
        // the premium label color and its background color are wrapped in PodcastColors.
        if (podcastConfiguration == null) {
            podcastConfiguration2 = new PodcastConfiguration();
        }
        else {
            PodcastConfiguration podcastConfiguration1 = new PodcastConfiguration(new ThemeConfig.PodcastColors(podcastConfiguration.getPremiumLabelColor(), podcastConfiguration.getPremiumLabelBackgroundColor()));
            podcastConfiguration2 = podcastConfiguration1;
        }

        Theme buttonColorsTheme = appConfigurationTO.getTheme();
        Definition buttonDefinition = buttonColorsTheme != null ? buttonColorsTheme.getDefinition() : null;
        ButtonLinks buttonColors = buttonDefinition != null ? buttonDefinition.getButtonsLinks() : null;
        ButtonConfiguration buttonColorsConfiguration;
        // Uses the same pattern as the podcast colors: a missing buttons block gives the
        // no-argument ButtonConfiguration, and a present one supplies the background link color
        // and text color.
        if (buttonColors != null) {
            buttonColorsConfiguration = new ButtonConfiguration(new ThemeConfig.ButtonColors(
                    buttonColors.getButtonBackgroundLinkColor(), buttonColors.getButtonTextColor()));
        }
        else {
            buttonColorsConfiguration = new ButtonConfiguration();
        }

        // All values are positional and must follow the AppConfiguration constructor order. The
        // literal true in the slot after mode has no source in the transfer object, so every
        // mapped configuration carries the same value there.
        return new AppConfiguration(
                appBaseUrl, appName, datepickerEarliestDate,
                domainAuth, domainCmp, domainFavorites,
                searchEnabled, startPageChecksum, sharingEnabled,
                topbarBackgroundColor, topbarTextColor, tabbarSelectedTextColor, tabbarBackgroundColor,
                tabPages, inAppProductList, titleIdsWithAds,
                startPageData, statistics2, mediaHost,
                appConfigSettings, titleSingleSelect, appRating,
                titlePage, domainContextToken, mode,
                true, domainUserPreferredTitle, pushNotification,
                forceLoginConfiguration, locales, podcastConfiguration2, buttonColorsConfiguration);
    }
}
