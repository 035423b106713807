/*
 * Fans app events out to analytics reporters. init follows the app configuration's analytics
 * settings, and initReportersBasedOnConfig builds the reporter list: one wrapper per shipped
 * reporter configuration, each tagged with the consent feature it needs and the event names its
 * module tracks. updateReportersCmpStatus sets each wrapper's enabled flag from the consent
 * module's current answer. Each public method builds an event name and a parameter map and goes
 * through send, which queues the event until onConsentStatusChanged marks the consent status known
 * and then hands it to the current wrappers.
 */
package se.synenia.media.reader.reporting

import android.content.Context
import android.content.res.Configuration
import io.reactivex.rxjava3.disposables.Disposable
import se.synenia.media.reader.consentmanagement.ConsentManagementModule
import se.synenia.media.reader.consentmanagement.ConsentManagementModuleHolder
import se.synenia.media.reader.utils.ConfigurationRepositoryFactory
import se.synenia.prenly.domain.consentmanagement.Cmp
import se.synenia.prenly.domain.model.Article
import se.synenia.prenly.domain.model.Issue
import se.synenia.prenly.domain.model.ReplicaPage
import se.synenia.prenly.domain.model.Title
import se.synenia.prenly.domain.reporting.model.AnalyticsSettings
import se.synenia.prenly.domain.reporting.model.MatomoStatisticsModule
import se.synenia.prenly.domain.reporting.model.PrenlyticsStatisticsModule
import se.synenia.prenly.domain.reporting.model.PulseStatisticsModule
import se.synenia.prenly.domain.reporting.model.Statistics
import unnamed.PodcastMetadata
import unnamed.PulseReporterConfiguration
import unnamed.ReporterInitConfiguration
import unnamed.UrlAudioImage

/**
 * The app's analytics: the events of the app, sent to each reporter the app module ships whose statistics
 * module tracks the event and whose consent feature the user allowed. Reporters are made anew from each app
 * configuration; events sent before the consent status is known wait for it.
 */
object Analytics {

    /**
     * Pairs a reporter with the consent feature that gates it and the event names it may send; a
     * null eventsToTrack means every event.
     */
    class AnalyticsReporterWrapper(
        val reporter: AnalyticsReporter,
        val feature: Cmp.Feature,
        val eventsToTrack: Set<String>?,
    ) {
        /**
         * Starts false, so a new wrapper sends nothing until updateReportersCmpStatus sets it;
         * volatile because it is read on whichever thread sends an event.
         */
        @Volatile
        var enabled = false
    }

    /**
     * Only ever replaced as a whole list and never changed in place, so send works on the list
     * that is current when it reads the field.
     */
    @Volatile
    private var reporters: List<AnalyticsReporterWrapper> = emptyList()
    /**
     * Events sent before the consent status is known, in arrival order; guarded by its own lock
     * together with consentStatusKnown.
     */
    private val pendingEvents = mutableListOf<Pair<String, (AnalyticsReporter) -> Any?>>()
    private var consentStatusKnown = false
    /**
     * Kept so that a repeated call disposes the previous subscription and no two stay active.
     */
    private var settingsSubscription: Disposable? = null
    private var cmpSubscription: Disposable? = null

    fun init(context: Context, reporterInitConfigurations: List<ReporterInitConfiguration>) {
        settingsSubscription?.dispose()
        // Holds the application context rather than the caller's, since the subscription outlives
        // it; distinctUntilChanged passes on only settings that differ by equals from the last
        // ones.
        settingsSubscription = ConfigurationRepositoryFactory.repo.configs
            .map { AnalyticsSettings(it.statistics, it.appName, it.appBaseUrl) }
            .distinctUntilChanged()
            .subscribe(
                AnalyticsInitUsingAppConfigClosure(context.applicationContext, reporterInitConfigurations),
                AnalyticsInitUsingAppConfigClosure2
            )
    }

    /** Makes each shipped reporter for the app configuration's [statistics] modules. */
    fun initReportersBasedOnConfig(
        context: Context,
        reporterInitConfigurations: List<ReporterInitConfiguration>,
        statistics: Statistics,
        appName: String?,
        appBaseUrl: String?,
    ) {
        // Each shipped configuration gets a wrapper even when the statistics hold no module of its
        // type; module is then null, so the wrapper tracks every event name.
        reporters = reporterInitConfigurations.map { configuration ->
            val module = statistics.modules.firstOrNull { configuration.moduleType.isInstance(it) }
            // The module type picks the argument for createReporter and the consent feature; a
            // type other than Pulse, Prenlytics or Matomo gets FIREBASE_ANALYTICS.
            val (statisticsModule, feature) = when (configuration.moduleType) {
                PulseStatisticsModule::class.java ->
                    AnalyticsInitReportersBasedOnConfigStatisticsModuleClosure1x7(module as PulseStatisticsModule?) to
                        Cmp.Feature.PULSE_ANALYTICS
                PrenlyticsStatisticsModule::class.java ->
                    AnalyticsInitReportersBasedOnConfigStatisticsModuleClosure1x8(module as PrenlyticsStatisticsModule?, appName) to
                        Cmp.Feature.PRENLYTICS_ANALYTICS
                MatomoStatisticsModule::class.java ->
                    AnalyticsInitReportersBasedOnConfigStatisticsModuleClosure1x4() to Cmp.Feature.MATOMO_ANALYTICS
                else -> AnalyticsInitReportersBasedOnConfigStatisticsModuleClosure1x1() to Cmp.Feature.FIREBASE_ANALYTICS
            }
            AnalyticsReporterWrapper(configuration.createReporter(context, statisticsModule), feature, module?.eventsToTrack)
        }
        // The new wrappers start disabled, so their flags are set from the current consent here,
        // or they would drop every event until this runs again.
        updateReportersCmpStatus()
    }

    fun subscribeForCmpUpdates() {
        cmpSubscription?.dispose()
        cmpSubscription = ConsentManagementModuleHolder.subscribeForConsentModuleStatusChanges()
            .subscribe(AnalyticsSubscribeForCmpUpdatesClosure, AnalyticsSubscribeForCmpUpdatesClosure2)
        // With a consent module, the wrappers' flags are set from its current answers at once.
        if (ConsentManagementModuleHolder.isCmpEnabled()) {
            updateReportersCmpStatus()
        } else {
            // Without a consent module no status will come
            AnalyticsSubscribeForCmpUpdatesClosure.accept(ConsentManagementModule.CmpModuleStatus.INITIALIZED)
        }
    }

    fun updateReportersCmpStatus() {
        reporters.forEach { it.enabled = ConsentManagementModuleHolder.hasConsentForFeature(it.feature) }
    }

    /** The consent status is known: the events that waited for it are sent. */
    fun onConsentStatusChanged() {
        // The flag flips and the queue is taken under the same lock that send checks, so each
        // event is either queued and drained here or sent directly afterwards, never both and
        // never neither.
        val events = synchronized(pendingEvents) {
            consentStatusKnown = true
            pendingEvents.toList().also { pendingEvents.clear() }
        }
        // Sent outside the lock, so reporters never run while it is held; later calls find the
        // queue empty.
        events.forEach { (eventName, action) -> send(eventName, action) }
    }

    /**
     * Null when the module has no config or no consent purpose mapping.
     */
    fun toPulseConfiguration(module: PulseStatisticsModule): PulseReporterConfiguration? =
        module.config?.consentPurposeMapping?.let {
            PulseReporterConfiguration(it.analytics, it.marketing, it.advertisement, it.personalization)
        }

    /** Reports with [reporter] through the wrapped reporter if it may report [eventName]; whether it did. */
    @JvmStatic
    fun sendIfEnabled(
        eventName: String,
        reporter: (AnalyticsReporter) -> Any?,
        reporterWrapper: AnalyticsReporterWrapper,
    ): Boolean {
        // A null eventsToTrack counts as tracking everything: with {"app_open"} only "app_open"
        // passes, and with null every name does; a disabled wrapper sends nothing either way.
        val send = reporterWrapper.enabled && reporterWrapper.eventsToTrack?.contains(eventName) != false
        if (send) reporter(reporterWrapper.reporter)
        return send
    }

    private fun send(eventName: String, action: (AnalyticsReporter) -> Any?) {
        synchronized(pendingEvents) {
            if (!consentStatusKnown) {
                pendingEvents.add(eventName to action)
                return
            }
        }
        val function = AnalyticsReportFunction(action, eventName)
        reporters.forEach { function.invoke(it) }
    }

    /**
     * The parameters become one map; a name given twice keeps its last value.
     */
    private fun event(eventName: String, vararg parameters: Pair<String, Any?>) =
        send(eventName) { it.report(eventName, mapOf(*parameters)) }

    /**
     * Spread into each issue event, so all of them carry the same title, issue and name keys.
     */
    private fun issueParameters(issue: Issue) = arrayOf("title_id" to issue.titleId, "issue_id" to issue.id, "issue_name" to issue.name)

    fun sendAppOpen(notificationsEnabled: Boolean) = event("app_open", "notifications_enabled" to notificationsEnabled)

    /**
     * Builds its map through pushMessageOpenAction rather than event, and a null title is kept as
     * a null value.
     */
    fun sendPushMessageOpen(uid: String, sentAt: String, title: String?, body: String) =
        send("push_message_open") { pushMessageOpenAction(uid, sentAt, title, body, it) }

    @JvmStatic
    fun pushMessageOpenAction(uid: String, sentAt: String, title: String?, body: String, reporter: AnalyticsReporter) =
        reporter.report("push_message_open", mapOf("uid" to uid, "sent_at" to sentAt, "title" to title, "body" to body))

    fun sendTitleOpen(titleId: Int) = event("title_open", "title_id" to titleId)

    fun sendTitlesOverviewOpen() = event("titles_overview_open")

    @JvmStatic
    fun sendFavoriteTitleAdd(title: Title) = event("favorite_title_add", "title_id" to title.id, "title_name" to title.name)

    @JvmStatic
    fun sendFavoriteTitleRemove(title: Title) = event("favorite_title_remove", "title_id" to title.id, "title_name" to title.name)

    fun sendPublicationOpen(issue: Issue) = event("publication_open", *issueParameters(issue))

    /**
     * Any orientation other than ORIENTATION_LANDSCAPE, including undefined, is reported as
     * portrait.
     */
    fun sendReplicaPageOpen(contextId: String, issue: Issue, page: ReplicaPage, orientation: Int) =
        event(
            "replica_page_open", "context_id" to contextId, *issueParameters(issue), "page_number" to page.pageNumber,
            "orientation" to if (orientation == Configuration.ORIENTATION_LANDSCAPE) "landscape" else "portrait"
        )

    /**
     * Page numbers are joined with commas: pages 4 and 5 give "4,5", and no pages give an empty
     * string.
     */
    fun logReplicaPagesView(contextId: String, issue: Issue, durationSeconds: Int, vararg pages: ReplicaPage) =
        event(
            "replica_pages_view", "context_id" to contextId, *issueParameters(issue),
            "page_numbers" to pages.joinToString(",") { it.pageNumber.toString() }, "duration" to durationSeconds
        )

    fun sendReplicaBoxLinkView(contextId: String, issue: Issue, pageNumber: Int, url: String, linkId: String?) =
        event("replica_box_link_view", "context_id" to contextId, *issueParameters(issue), "page_number" to pageNumber, "url" to url, "link_id" to linkId)

    fun sendReplicaBoxLinkClick(contextId: String, issue: Issue, pageNumber: Int, url: String, linkId: String?) =
        event("replica_box_link_click", "context_id" to contextId, *issueParameters(issue), "page_number" to pageNumber, "url" to url, "link_id" to linkId)

    fun sendArticleOpen(contextId: String, issue: Issue, article: Article) =
        event("article_open", "context_id" to contextId, *issueParameters(issue), "article_id" to article.id, "article_name" to article.name)

    fun logArticleView(contextId: String, issue: Issue, article: Article, durationSeconds: Int) =
        event(
            "article_view", "context_id" to contextId, *issueParameters(issue), "article_id" to article.id,
            "article_name" to article.name, "duration" to durationSeconds
        )

    @JvmStatic
    fun sendBannerClick(type: String, url: String?) = event("banner_click", "type" to type, "url" to url)

    fun logArticleAudioStart(issueId: String, articleId: Long, position: Int) =
        event("article_audio_start", "issue_id" to issueId, "article_id" to articleId, "position" to position)

    fun logArticleAudioStop(issueId: String, articleId: Long, position: Int, durationSeconds: Int) =
        event("article_audio_stop", "issue_id" to issueId, "article_id" to articleId, "position" to position, "duration" to durationSeconds)

    /**
     * Shared by the podcast start and stop events; the episode length is sent in seconds as given.
     */
    private fun episodeParameters(episode: PodcastMetadata, episodeLengthSeconds: Int) = arrayOf(
        "channel_slug" to episode.channelSlug, "channel_title" to episode.channelTitle, "episode_id" to episode.entityId,
        "episode_title" to episode.episodeTitle, "episode_length" to episodeLengthSeconds
    )

    fun logPodcastEpisodeStart(episode: PodcastMetadata, episodeLengthSeconds: Int, position: Int) =
        event("podcast_episode_start", *episodeParameters(episode, episodeLengthSeconds), "position" to position)

    fun logPodcastEpisodeStop(episode: PodcastMetadata, episodeLengthSeconds: Int, position: Int, durationSeconds: Int) =
        event("podcast_episode_stop", *episodeParameters(episode, episodeLengthSeconds), "position" to position, "duration" to durationSeconds)

    /**
     * The audio URL is sent in its string form.
     */
    fun logExternalAudioStart(audio: UrlAudioImage, position: Int) =
        event("external_audio_start", "url" to audio.audioUrl.toString(), "title" to audio.title, "position" to position)

    fun logExternalAudioStop(audio: UrlAudioImage, position: Int, durationSeconds: Int) =
        event("external_audio_stop", "url" to audio.audioUrl.toString(), "title" to audio.title, "position" to position, "duration" to durationSeconds)
}
