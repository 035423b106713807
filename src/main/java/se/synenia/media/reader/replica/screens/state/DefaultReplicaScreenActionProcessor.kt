/*
 * Turns each ReplicaScreenAction into an Orbit intent on the shared container and keeps the
 * replica screen's Loaded state in step with it. Init downloads the context issue and the shown
 * issue and builds PublicationData: pages and spreads, interstitial ads and, outside continuous
 * mode, inserted issues. Later handlers read the current Loaded state, compute new positions or
 * publication data on Dispatchers.Default, and write the result back through reduceLoadedState,
 * which leaves any other state untouched. Each screen mode keeps a current and a previous adapter
 * position; that pair decides whether page-open analytics fire and when neighbouring issues are
 * prefetched. An intent started at construction watches the state flow and sends publication open
 * events.
 */
package se.synenia.media.reader.replica.screens.state

import android.content.Context
import android.util.SparseIntArray
import arrow.core.Either
import arrow.core.raise.Raise
import arrow.core.raise.either
import arrow.core.raise.nullable
import arrow.core.raise.result
import java.util.EnumMap
import java.util.HashMap
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.rx3.awaitFirst
import kotlinx.coroutines.rx3.awaitFirstOrNull
import kotlinx.coroutines.withContext
import org.joda.time.DateTime
import org.koin.core.annotation.Scope
import org.koin.core.annotation.Scoped
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.SimpleContext
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import se.synenia.media.reader.ads.AdsManager
import se.synenia.media.reader.base.R
import se.synenia.media.reader.database.IssueInfoCache
import se.synenia.media.reader.replica.ReplicaSearchBoxes
import se.synenia.media.reader.replica.screens.InterstitialItem
import se.synenia.media.reader.replica.screens.ReplicaAdAnchor
import se.synenia.media.reader.replica.screens.ReplicaAttachmentItem
import se.synenia.media.reader.replica.screens.ReplicaItem
import se.synenia.media.reader.replica.screens.ReplicaPageItem
import se.synenia.media.reader.replica.screens.ReplicaSpreadItem
import se.synenia.media.reader.replica.screens.ReplicaViewModel
import se.synenia.media.reader.replica.screens.state.ReplicaScreenData.PublicationData
import se.synenia.media.reader.replica.screens.state.ReplicaScreenState.Loaded
import se.synenia.media.reader.replica.usecase.DownloadIssueUseCase
import se.synenia.media.reader.reporting.Analytics
import se.synenia.media.reader.reporting.context.AnalyticContext
import se.synenia.media.reader.reporting.context.AnalyticContextProvider
import se.synenia.media.reader.reporting.context.getReplicaCurrentPageContext
import se.synenia.media.reader.reporting.context.trackReplicaPagesViewStart
import se.synenia.media.reader.reporting.context.trackReplicaPagesViewStop
import se.synenia.media.reader.reporting.model.ReplicaPagesViewData
import se.synenia.media.reader.service.issuedownloadservice.IssueDownloadService
import se.synenia.media.reader.utils.IssueInfoUtil
import se.synenia.media.reader.utils.IssueTitleFinder
import se.synenia.media.reader.utils.Preferences
import se.synenia.media.reader.utils.convertToReplicaPageBox
import se.synenia.media.reader.utils.isUrlValidForBrowser
import se.synenia.prenly.domain.advertising.model.InterstitialAd
import se.synenia.prenly.domain.model.CollectiveWorkMode
import se.synenia.prenly.domain.model.InsertIssue
import se.synenia.prenly.domain.model.Issue
import se.synenia.prenly.domain.model.IssueIdentifier
import se.synenia.prenly.domain.model.ReplicaPage
import se.synenia.prenly.domain.model.ReplicaSpread
import se.synenia.prenly.domain.model.archive.ReplicaPageBoxType
import timber.log.Timber
import unnamed.AppContext
import unnamed.ConfigKeys as ConfigKey
import unnamed.DebugLog
import unnamed.KZ0
import unnamed.LogHolder
import unnamed.LogHolder as Logging
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Default implementation of the ReplicaScreenActionProcessor responsible for processing a [ReplicaScreenAction] and
 * post the resulting values, via the provided [SimpleSyntax], to the ViewModel. This is where we "execute" the
 * different actions and "re-post" (reduce) the behaviour in / to the **state**.
 */
@Suppress("MagicNumber", "LongMethod", "CyclomaticComplexMethod", "TooManyFunctions")
@Scope(ReplicaViewModel::class)
@Scoped
class DefaultReplicaScreenActionProcessor(
    context: Context,
    private val containerHost: ContainerHost<
        ReplicaScreenState,
        ReplicaScreenSideEffect,
        >,
    private val analyticsContextProvider: AnalyticContextProvider,
    private val adsManager: AdsManager,
    private val downloadIssue: DownloadIssueUseCase,
    private val configRepository: AppContext,
    private val crashlytics: FirebaseCrashlytics = FirebaseCrashlytics.getInstance(),
) : ReplicaScreenActionProcessor {
    /**
     * Only the application context is kept, so this scoped processor holds no reference to a
     * shorter-lived context that was passed in; it is used for resources, orientation and toast
     * strings.
     */
    private val context = context.applicationContext

    init {
        // The intent started here collects the container's state flow, so it stays running for as
        // long as that flow keeps being collected, alongside the intents that actions start.
        containerHost.intent {
            sendPublicationOpenEvents()
        }
    }

    override operator fun invoke(action: ReplicaScreenAction) {
        // Each action gets its own intent, and the transformer receives both the action and this
        // processor; the call returns without waiting for the action to be handled.
        containerHost.intent(
            transformer = DefaultReplicaScreenActionProcessorInvokeClosure(action, this),
        )
    }

    /**
     * Pages and spreads are collected from the same replicaSpreads list, and both go through
     * expandInterstitialAds with the title's ads and the part-number map. Inserted-issue items are
     * added only when insertAttachments is true and a context issue is given, so issues fetched
     * later in continuous mode, which use the defaults, get no attachments.
     */
    private suspend fun buildPublicationData(
        publication: Issue,
        insertAttachments: Boolean = false,
        contextPublication: Issue? = null,
    ): ReplicaScreenData.PublicationData {
        val pages = collectPages(publication.identifier, publication.replicaSpreads)
        val spreads = collectSpreads(publication.identifier, publication.replicaSpreads)
        // Null when the lookup fails or returns nothing; the null is passed on to the expansion
        // and stored in the result as it is.
        val ads = collectInterstitialAds(publication.titleId)
        val publicationPartNumbersById: SparseIntArray = publication.mapPartNumbersById()
        val interstitialPages: List<ReplicaItem> =
            pages.expandInterstitialAds(publication, ads, publicationPartNumbersById)
        val interstitialSpreads: List<ReplicaItem> =
            spreads.expandInterstitialAds(publication, ads, publicationPartNumbersById)

        // The first list of the pair holds page-mode attachments and the second holds spread-mode
        // attachments; the order must match the pair built by collectInsertedPublications.
        val (
            pageInsertedPublicationItems: List<ReplicaAttachmentItem>,
            spreadInsertedPublicationItems: List<ReplicaAttachmentItem>,
        ) = if (insertAttachments && contextPublication != null) {
            collectInsertedPublications(contextPublication, publication.identifier)
        } else {
            emptyList<ReplicaAttachmentItem>() to emptyList<ReplicaAttachmentItem>()
        }

        // In each mode the attachment items follow the issue's own items. For example, 8 expanded
        // pages and 2 inserts give 10 page-mode items, the last 2 being attachments.
        val itemsMap = mapOf(
            ReplicaScreenMode.Page to (interstitialPages + pageInsertedPublicationItems),
            ReplicaScreenMode.Spread to (interstitialSpreads + spreadInsertedPublicationItems),
        ).toMap(EnumMap<ReplicaScreenMode, List<ReplicaItem>>(ReplicaScreenMode::class.java))

        // The attachment lists are kept apart as well, so callers can reach them without scanning
        // the combined item lists.
        val insertsMap = mapOf(
            ReplicaScreenMode.Page to pageInsertedPublicationItems,
            ReplicaScreenMode.Spread to spreadInsertedPublicationItems,
        ).toMap(EnumMap<ReplicaScreenMode, List<ReplicaAttachmentItem>>(ReplicaScreenMode::class.java))

        val title = IssueTitleFinder.getAndSaveTitleForIssue(publication)

        return ReplicaScreenData.PublicationData(title, publication, itemsMap, ads, insertsMap)
    }

    /**
     * Builds the page-mode and spread-mode attachment lists on Dispatchers.Default from the
     * context issue and the identifier of the issue being built.
     */
    internal suspend fun collectInsertedPublications(
        contextPublication: Issue,
        currentPublicationId: IssueIdentifier
    ): Pair<List<ReplicaAttachmentItem>, List<ReplicaAttachmentItem>> = withContext(
        Dispatchers.Default,
        DefaultReplicaScreenActionProcessorCollectInsertedPublicationsClosure2(contextPublication, currentPublicationId)
    )

    // A failed ad lookup is logged and yields no interstitial ads.
    private suspend fun collectInterstitialAds(titleId: Int): List<InterstitialAd>? = try {
        // awaitFirstOrNull gives null when the source completes without a value, so a title
        // without ads and a failed lookup both end as null.
        adsManager.interstitialAds(titleId).awaitFirstOrNull()?.interstitialAds
    } catch (ex: Exception) {
        DebugLog.log()
        null
    }

    /**
     * Builds page-mode items from the spreads on Dispatchers.Default, tagged with the
     * publication's identifier.
     */
    internal suspend fun collectPages(
        publicationId: IssueIdentifier,
        spreads: List<ReplicaSpread>
    ): List<ReplicaPageItem> = withContext(
        Dispatchers.Default,
        DefaultReplicaScreenActionProcessorCollectPagesClosure2(spreads, publicationId)
    )

    /**
     * Builds spread-mode items from the same spreads on Dispatchers.Default, tagged with the
     * publication's identifier.
     */
    internal suspend fun collectSpreads(
        publicationId: IssueIdentifier,
        spreads: List<ReplicaSpread>
    ): List<ReplicaSpreadItem> = withContext(
        Dispatchers.Default,
        DefaultReplicaScreenActionProcessorCollectSpreadsClosure2(spreads, publicationId)
    )

    /**
     * Used by Init when no start page item resolves; the returned EnumMap has an entry for each
     * ReplicaScreenMode, built by the given factory.
     */
    private fun constructPositionData(
        f: (ReplicaScreenMode) -> ReplicaScreenPositionData = DefaultReplicaScreenActionProcessorConstructPositionDataClosure
    ): Map<ReplicaScreenMode, ReplicaScreenPositionData> = ReplicaScreenMode.entries.associateWithTo(
        EnumMap<ReplicaScreenMode, ReplicaScreenPositionData>(ReplicaScreenMode::class.java)
    ) { f(it) }

    /**
     * Runs on Dispatchers.Default and turns the anchors in the receiver list into a ReplicaItem
     * list, using the ads, the issue and its part numbers.
     */
    internal suspend fun <T : ReplicaAdAnchor> List<T>.expandInterstitialAds(
        publication: Issue,
        interstitialAds: List<InterstitialAd>?,
        publicationPartNumbersById: SparseIntArray
    ): List<ReplicaItem> = withContext(
        Dispatchers.Default,
        DefaultReplicaScreenActionProcessorExpandInterstitialAdsClosure2(
            this,
            interstitialAds,
            publicationPartNumbersById,
            this@DefaultReplicaScreenActionProcessor,
            publication
        )
    )

    /**
     * Moves to a new position and records the old one. For example, position 4 given 5 becomes
     * position 5 with prevPosition 4; given 4 it returns the same object, so an earlier
     * prevPosition is kept.
     */
    private fun ReplicaScreenPositionData.getForPosition(
        newPosition: ReplicaScreenAdapterPos
    ): ReplicaScreenPositionData =
        if (position != newPosition) {
            copy(
                position = newPosition,
                prevPosition = position
            )
        } else {
            this
        }

    /**
     * Null while the screen is Loading or in any other non-Loaded state; nullable blocks use this
     * to stop quietly.
     */
    private val SimpleSyntax<ReplicaScreenState, ReplicaScreenSideEffect>.loadedStateOrNull
        get() = this.state as? ReplicaScreenState.Loaded

    /**
     * For each mode, finds where the given item sits in that mode's adapter and moves that mode's
     * position data there, so page and spread views stay on the same content.
     */
    fun getPositionDataForItemInPageMode(
        state: ReplicaScreenState.Loaded,
        pageModeItem: ReplicaItem
    ): Map<ReplicaScreenMode, ReplicaScreenPositionData> =
        ReplicaScreenMode.entries.associateWithTo(EnumMap(ReplicaScreenMode::class.java)) { mode ->
            state.data.getItemAdapterPositionForAnyMode(
                targetMode = mode,
                sourceItem = pageModeItem
            ).let { newItemPosition ->
                state.adapterPositionData(mode).getForPosition(newPosition = newItemPosition)
            }
        }

    /**
     * Builds the Loaded state and then checks that every mode has items. If one is empty, the
     * per-issue spread and page counts are logged and Fail is raised, so the caller's either block
     * ends as Left and the state is never returned.
     */
    private fun Raise<DownloadIssueUseCase.Error>.initLoadedState(
        replicaScreenData: ReplicaScreenData,
        newPageItemPosition: Map<ReplicaScreenMode, ReplicaScreenPositionData>,
        articleId: Int?,
        replicaSearchBoxes: ReplicaSearchBoxes?,
        continuousModeEnabled: Boolean,
        forcePageChangedAnalytics: Boolean,
        appSharingEnabled: Boolean = Preferences.isSharingEnabled()
    ): ReplicaScreenState.Loaded {
        val loadedState = ReplicaScreenState.Loaded(
            data = replicaScreenData,
            positionData = newPageItemPosition,
            articleId = articleId,
            searchBoxes = replicaSearchBoxes,
            forcePageChangedAnalytics = forcePageChangedAnalytics,
            appSharingEnabled = appSharingEnabled,
            continuousMode = continuousModeEnabled
        )

        ReplicaScreenMode.entries.forEach { screenMode ->
            if (loadedState.replicaItems(screenMode).isEmpty()) {
                val issuesData = replicaScreenData.publicationsData.values

                val errorMessage = issuesData.joinToString(
                    separator = "\n",
                    prefix = "Replica screen doesn't have any items for the `$screenMode` " +
                            "screen mode. Issues data:\n",
                ) {
                    val spreadsCount = it.issue.replicaSpreads.size
                    // The page count adds up the pages of each spread; for example, spreads of 1,
                    // 2 and 2 pages give 5.
                    val pagesCount = it.issue.replicaSpreads.sumOf { spread -> spread.pages.size }
                    "`${it.issue.identifier}`. Spreads count: $spreadsCount. Pages count: $pagesCount"
                }

                DebugLog.log("$errorMessage")
                // The class name is put in front of the message, so the log line shows where it
                // came from.
                crashlytics.log("${this::class.java.name}: $errorMessage")
                // Raising stops the loop, so the remaining modes are not checked.
                raise(DownloadIssueUseCase.Error.Fail)
            }
        }

        return loadedState
    }

    /**
     * The collapsed ad is identified by its publication and ad slot. New publication data is built
     * on Dispatchers.Default and then replaces the whole map in the state.
     */
    internal suspend fun process(
        syntax: SimpleSyntax<ReplicaScreenState, ReplicaScreenSideEffect>,
        action: ReplicaScreenAction.CollapseInterstitialAd
    ) {
        // A missing Loaded state ends the block through bind, without an error.
        nullable {
            val loadedState = syntax.loadedStateOrNull.bind()
            val item = InterstitialItem(action.publicationId, action.adSlot)

            val newPublicationsData = withContext(
                Dispatchers.Default,
                DefaultReplicaScreenActionProcessorProcessNewPublicationsDataClosure20x1(
                    loadedState,
                    action,
                    item
                )
            )

            // The map was computed from the state read earlier; it replaces the map in whatever
            // Loaded state is current at reduce time.
            syntax.reduceLoadedState {
                publicationsDataState(newPublicationsData, it)
            }
        }
    }

    // Part numbers are 1-based positions of the parts within the issue.
    private fun Issue.mapPartNumbersById(): SparseIntArray = SparseIntArray().apply {
        // For example, parts with ids 7 and 3, in that order, map 7 to 1 and 3 to 2.
        parts.forEachIndexed { index, part ->
            put(part.partId, index + 1)
        }
    }

    // An ad without any parts applies to every part.
    fun InterstitialAd.matchesPageAndPart(
        pageNumber: Int,
        partNumber: Int?
    ) = pages.contains(pageNumber) && (parts.isEmpty() || parts.contains(partNumber))

    /**
     * @param publicationIdProvider Resolves the identifier of the issue to fetch from the loaded state.
     */
    private suspend fun SimpleSyntax<ReplicaScreenState, ReplicaScreenSideEffect>.processFetchIssue(
        publicationIdProvider: suspend (ReplicaScreenState.Loaded) -> IssueIdentifier?
    ) {
        // Fetches only in continuous mode. The provider picks the target issue from the loaded
        // state. A successful download is built into PublicationData and stored; a failure is
        // shown as a message.
        nullable {
            val loaded = loadedStateOrNull.bind()
            if (!loaded.continuousMode) {
                DebugLog.log("Not in continuous mode, skipping issue fetch")
                // This return leaves the whole function, not just the nullable block.
                return
            }
            // A null identifier from the provider ends the fetch without a download.
            val targetIdentifier = publicationIdProvider(loaded).bind()
            // Checks for cancellation before the download starts.
            currentCoroutineContext().ensureActive()
            DebugLog.log("Fetching issue $targetIdentifier")
            // The download passes the context issue's identifier along with the target identifier.
            downloadIssue(targetIdentifier, loaded.data.contextPublicationId)
                .onRight { publication ->
                    DebugLog.log("Fetched issue $targetIdentifier")
                    // Built with the default arguments, so fetched issues carry no inserted-issue
                    // attachments.
                    val publicationData = buildPublicationData(publication)
                    // Checked again after the build, so a cancelled intent does not store the
                    // fetched issue.
                    currentCoroutineContext().ensureActive()
                    reduceLoadedState { state ->
                        processFetchIssueLambda(publication, publicationData, state)
                    }
                }
                .onLeft { error ->
                    process(error, targetIdentifier)
                }
        }
    }

    /**
     * @param publication Associated publication
     * @param publicationData Publication data
     * @return Copy of the replica state with the new publication data stored.
     */
    private fun processFetchIssueLambda(
        publication: Issue,
        publicationData: ReplicaScreenData.PublicationData,
        rep: ReplicaScreenState.Loaded
    ): ReplicaScreenState {
        // Copies the map into a new HashMap so the previous state's map is not changed; an entry
        // already held for the same identifier is replaced.
        val data = rep.data
        val publications = HashMap(data.publicationsData)
        publications[publication.identifier] = publicationData

        return rep.copy(data = data.copy(publicationsData = publications))
    }

    // Points every mode at the last item of its list.
    private fun resetPositionsState(rep: ReplicaScreenState.Loaded): ReplicaScreenState {
        DebugLog.log("Resetting positions")
        return rep.copy(positionData =
            ReplicaScreenMode.entries.associateWithTo(EnumMap(ReplicaScreenMode::class.java)) {
                // For example, 12 items in a mode give that mode position 11.
                ReplicaScreenPositionData(
                    position = ReplicaScreenAdapterPos(
                        rep.data.allItems(it).indices.last
                    ),
                )
            }
        )
    }

    /**
     * forcePageChangedAnalytics is set when Init names any target (article, spread or page), so
     * the first page-open events are sent even if the position has not changed.
     */
    private fun initialLoadedState(
        action: ReplicaScreenAction.Init,
        raise: Raise<DownloadIssueUseCase.Error>,
        data: ReplicaScreenData,
        positionData: Map<ReplicaScreenMode, ReplicaScreenPositionData>,
        initialValue: Int?,
        initialFlag: Boolean
    ): ReplicaScreenState = raise.initLoadedState(
        data,
        positionData,
        initialValue,
        action.searchBoxes,
        initialFlag,
        action.initArticleId != null || action.initSpreadId != null || action.initPageNumber != null
    )

    /**
     * Positions are computed against initialState but written into the current state rep; the
     * target is the issue's first page-mode item.
     */
    private fun firstPagePositionState(
        initialState: ReplicaScreenState.Loaded,
        publicationData: ReplicaScreenData.PublicationData,
        rep: ReplicaScreenState.Loaded
    ) = rep.copy(
        positionData = getPositionDataForItemInPageMode(
            initialState,
            publicationData.items(ReplicaScreenMode.Page).first()
        )
    )

    /**
     * Replaces the whole publications map and keeps every other field of the state.
     */
    private fun publicationsDataState(
        publicationsData: Map<IssueIdentifier, ReplicaScreenData.PublicationData>,
        rep: ReplicaScreenState.Loaded
    ) = rep.copy(
        data = rep.data.copy(publicationsData = publicationsData)
    )

    /**
     * Replaces the position data for every mode at once.
     */
    private fun positionsState(
        positionData: Map<ReplicaScreenMode, ReplicaScreenPositionData>,
        rep: ReplicaScreenState.Loaded
    ) = rep.copy(positionData = positionData)

    /**
     * nextPubLoading guards against running two next fetches at the same time. It is set before
     * the fetch and cleared in finally, so a failure or a cancellation does not leave the flag set
     * and block every later FetchNext.
     */
    internal suspend fun SimpleSyntax<ReplicaScreenState, ReplicaScreenSideEffect>.processFetchNextIssue() {
        // Gives up when the state is not loaded or a fetch is already running
        nullable {
            val loadedState = ensureNotNull(loadedStateOrNull)
            // Returns from the function when a next fetch is already running.
            if (loadedState.nextPubLoading) return

            LogHolder.logger.log()
            // Set before the fetch starts, so a second FetchNext that runs in the meantime stops
            // at the check above.
            reduceLoadedState { state -> state.copy(nextPubLoading = true) }
            try {
                processFetchIssue(DefaultReplicaScreenActionProcessorProcessFetchNextIssueClosure2x2())
            } finally {
                reduceLoadedState { state -> state.copy(nextPubLoading = false) }
            }
        }
    }

    /**
     * Mirrors the next-issue fetch with its own prevPubLoading flag, so fetches in both directions
     * can run at once but never two in the same direction.
     */
    internal suspend fun SimpleSyntax<ReplicaScreenState, ReplicaScreenSideEffect>.processFetchPreviousIssue() {
        // Gives up when the state is not loaded or a fetch is already running
        nullable {
            val loadedState = ensureNotNull(loadedStateOrNull)
            if (loadedState.prevPubLoading) return

            LogHolder.logger.log()

            reduceLoadedState { state -> state.copy(prevPubLoading = true) }
            try {
                processFetchIssue(DefaultReplicaScreenActionProcessorProcessFetchPreviousIssueClosure2x2())
            } finally {
                // Cleared even when the fetch throws or is cancelled.
                reduceLoadedState { state -> state.copy(prevPubLoading = false) }
            }
        }
    }

    // The recreated screen reports the page it shows again.
    internal suspend fun SimpleSyntax<ReplicaScreenState, ReplicaScreenSideEffect>.processRecreation() {
        LogHolder.logger.log()

        // The flag stays set until the next OnPageSelected has sent its events and cleared it.
        reduceLoadedState { it.copy(forcePageChangedAnalytics = true) }
    }

    /**
     * The lambda receives the state as it is at reduce time, which may differ from any Loaded
     * state read earlier in the same handler.
     */
    private suspend fun SimpleSyntax<ReplicaScreenState, ReplicaScreenSideEffect>.reduceLoadedState(
        reduceLoaded: (Loaded) -> ReplicaScreenState,
    ) {
        // Only a loaded state is reduced; any other state is kept as it is
        reduce {
            (state as? Loaded)?.let(reduceLoaded) ?: state
        }
    }

    /**
     * An explicit initArticleId takes priority; otherwise one is derived on Dispatchers.Default
     * from the resolved page item, which may be null.
     */
    private suspend fun ReplicaScreenAction.Init.resolveInitArticleId(
        resolvedPageItem: ReplicaPageItem?,
    ): Int? = initArticleId ?: withContext(
        Dispatchers.Default,
        DefaultReplicaScreenActionProcessorResolveInitArticleIdClosure2(resolvedPageItem),
    )

    /**
     * Works out on Dispatchers.Default which page item the screen starts on, from the Init action
     * and the opened issue's data; the result may be null.
     */
    private suspend fun ReplicaScreenAction.Init.resolveInitReplicaPageItem(
        publicationData: PublicationData,
    ): ReplicaPageItem? = withContext(
        Dispatchers.Default,
        DefaultReplicaScreenActionProcessorResolveInitReplicaPageItemClosure2(this, publicationData),
    )

    /**
     * Uses error(), so a missing Loaded state, missing publication data or an item that is neither
     * a page nor a spread throws IllegalStateException; the ReportPagesViewStartStop handler
     * catches and logs it.
     */
    private fun SimpleSyntax<ReplicaScreenState, ReplicaScreenSideEffect>.resolvePagesViewData(
        action: ReplicaScreenAction.ReportPagesViewStartStop,
    ): ReplicaPagesViewData {
        val state = loadedStateOrNull ?: error("Missing Loaded state")
        val pubData = state.getPublicationData(action.publicationIdentifier)
            ?: error("Missing Publication data")
        val issue = pubData.issue
        @Suppress("Detekt.UnsafeCallOnNullableType")
        val replicaPages = when (
            val replicaItem =
                pubData.findReplicaItemById(action.currentScreenMode, action.replicaItemId)
        ) {
            is ReplicaPageItem -> listOf(replicaItem.page)

            is ReplicaSpreadItem -> replicaItem.spread.pages

            else -> {
                error("Unsupported Replica item: $replicaItem")
            }
        }
        return ReplicaPagesViewData(issue, replicaPages, action.currentScreenMode)
    }

    /**
     * The analytics context id is reused the first time a position is shown, when prevPosition is
     * null, and regenerated after every later move.
     */
    private fun sendAnalyticsPageOrSpreadChangedEvent(
        state: Loaded,
        currentMode: ReplicaScreenMode,
    ) {
        val positionData = state.adapterPositionData(currentMode)
        val issue = state.currentPublicationData(currentMode).issue
        val contextDelegate = analyticsContextProvider.getReplicaCurrentPageContext(
            issue.identifier,
        )
        val contextId = when {
            positionData.prevPosition == null -> contextDelegate.id
            else -> contextDelegate.regenerateId()
        }

        // Sends one page-open event per page, so a two-page spread sends two. Nothing is sent when
        // position equals prevPosition, unless forcePageChangedAnalytics is set.
        fun sendReplicaPageOpenEvents(replicaPages: List<ReplicaPage>) {
            if (
                positionData.position == positionData.prevPosition &&
                state.forcePageChangedAnalytics.not()
            ) return
            replicaPages.forEach {
                KZ0.u()
                Analytics.sendReplicaPageOpen(
                    contextId,
                    issue,
                    it,
                    context.resources.configuration.orientation,
                )
            }
        }

        // Link-view events are not gated by the position check, so they go out on every call for a
        // page or spread.
        fun sendReplicaBoxViewEvents(
            leftPage: ReplicaPage? = null,
            rightPage: ReplicaPage? = null,
        ) {
            if (leftPage == null && rightPage == null) return

            // Pairs each box with the page number it sits on, so events keep their page after both
            // pages' boxes are merged.
            fun boxesOf(page: ReplicaPage?): Sequence<Pair<Int, ReplicaPageBoxType>> {
                if (page == null) return emptySequence()
                // A page whose boxes are null contributes nothing.
                val boxes = page.boxes ?: return emptySequence()
                return boxes.asSequence().map {
                    page.pageNumber to convertToReplicaPageBox(it).type
                }
            }

            (boxesOf(leftPage) + boxesOf(rightPage))
                .mapNotNull { (pageNumber, type) ->
                    (type as? ReplicaPageBoxType.Url)?.let { pageNumber to it }
                }
                .filter { (_, url) -> isUrlValidForBrowser(url.url) }
                .forEach { (pageNumber, url) ->
                    KZ0.u()
                    Analytics.sendReplicaBoxLinkView(
                        contextId,
                        issue,
                        pageNumber,
                        url.url,
                        url.id,
                    )
                }
        }

        // Interstitial and attachment items send no analytics here.
        when (val replicaItem = state.currentReplicaItem(currentMode)) {
            is ReplicaSpreadItem -> {
                sendReplicaPageOpenEvents(replicaItem.spread.pages)
                sendReplicaBoxViewEvents(
                    replicaItem.spread.leftPage,
                    replicaItem.spread.rightPage,
                )
            }

            is ReplicaPageItem -> {
                sendReplicaPageOpenEvents(listOf(replicaItem.page))
                sendReplicaBoxViewEvents(replicaItem.page)
            }

            else -> Unit
        }
    }

    /**
     * Writes the current time as the issue's last-read date and commits it straight away.
     */
    private fun updateLastRead(publicationIdentifier: IssueIdentifier) {
        with(IssueInfoCache.getWriter(publicationIdentifier)) {
            setLastReadDate(DateTime.now()).commit()
        }
    }

    /**
     * Loaded states are picked from the container's state flow and mapped to a value, and
     * consecutive equal values are dropped before each value is handed to the collector with this
     * syntax.
     */
    private suspend fun SimpleSyntax<ReplicaScreenState, ReplicaScreenSideEffect>.sendPublicationOpenEvents() {
        val loadedStates =
            DefaultReplicaScreenActionProcessorSendPublicationOpenEventsInlinedFilterIsInstanceClosure(
                containerHost.container.stateFlow,
            )
        val mappedStates =
            DefaultReplicaScreenActionProcessorSendPublicationOpenEventsInlinedMapClosure(loadedStates)
        // Reports each publication once as the screen moves onto it
        mappedStates.distinctUntilChanged()
            .collect(DefaultReplicaScreenActionProcessorSendPublicationOpenEventsClosure3(this))
    }

    /**
     * Order matters here. The handler records the last read, may queue a prefetch, moves positions
     * in every mode, sends analytics against the new positions, clears the force flag and then
     * prioritises downloads for the spread-mode item.
     */
    internal suspend fun SimpleSyntax<ReplicaScreenState, ReplicaScreenSideEffect>.process(
        action: ReplicaScreenAction.OnPageSelected
    ) {
        nullable {
            val loaded = ensureNotNull(loadedStateOrNull)
            val replicaItems = loaded.replicaItems(action.currentScreenMode)
            // A position outside the current items ends the handler quietly.
            val item = ensureNotNull(replicaItems.getOrNull(action.itemPosition))
            val positionData = loaded.adapterPositionData(action.currentScreenMode)

            // Set last read page.
            updateLastRead(item.publicationId)
            // Fetch next or previous page data, if necessary
            if (
                action.itemPosition >= replicaItems.size - 3 &&
                (action.itemPosition == replicaItems.size - 1 ||
                    positionData.position.value < replicaItems.size - 3)
            ) {
                // Fires when the selection enters the last three items or lands on the last one.
                // With 20 items, moving from 16 to 17 fires, 17 to 18 does not, and reaching 19
                // always fires. The prefetch runs in its own intent and is not awaited.
                invoke(ReplicaScreenAction.FetchNext)
            } else if (
                action.itemPosition <= 2 &&
                (action.itemPosition == 0 || positionData.position.value > 2)
            ) {
                // Fires on entering the first three items or reaching the first one: 3 to 2 fires,
                // 2 to 1 does not, and reaching 0 always fires.
                invoke(ReplicaScreenAction.FetchPrevious)
            }
            // Stops here if the intent was cancelled, before the state is changed.
            coroutineContext.ensureActive()
            // The current mode takes the pager position directly, and the other modes are moved to
            // the same item.
            reduceLoadedState { state ->
                selectPageState(this@DefaultReplicaScreenActionProcessor, action, positionData, item, state)
            }
            // Read again after the reduce, so analytics see the new position and prevPosition.
            val loadedState = ensureNotNull(loadedStateOrNull)
            sendAnalyticsPageOrSpreadChangedEvent(loadedState, action.currentScreenMode)
            // Cleared only after analytics have run, so a forced event is sent just once.
            reduceLoadedState { clearLoadedFlags(it) }

            // Prioritize downloading of the content now shown in spread mode
            val currentState = ensureNotNull(loadedStateOrNull)
            // The spread-mode item is used for prioritisation whatever mode is currently shown.
            when (val spreadItem = currentState.currentReplicaItem(ReplicaScreenMode.Spread)) {
                is ReplicaPageItem -> IssueDownloadService.prioritizeReplicaSpread(
                    spreadItem.publicationId,
                    spreadItem.spread.id
                )
                is ReplicaSpreadItem -> IssueDownloadService.prioritizeReplicaSpread(
                    spreadItem.publicationId,
                    spreadItem.spread.id
                )
                is ReplicaAttachmentItem -> {
                    // Only inserted issues with a thumbnail are kept, so thumbnailId never meets a
                    // null thumbnail; their ids are prioritised as issue media.
                    val checksums = DefaultReplicaScreenActionProcessorProcessChecksumsClosure6x1(spreadItem)
                        .filter { it.thumbnail != null }.map { it.thumbnailId() }
                        .toList()
                    IssueDownloadService.prioritizeIssueMedia(spreadItem.publicationId, checksums)
                }
                is InterstitialItem -> {}
            }
        }
    }

    internal suspend fun SimpleSyntax<ReplicaScreenState, ReplicaScreenSideEffect>.process(
        action: ReplicaScreenAction.OnPageStateIdle
    ) {
        // When the pager settles after a move, every mode's prevPosition is set to its position,
        // so repeated selections of the same position count as unchanged.
        loadedStateOrNull?.let { loaded ->
            val positionData = loaded.adapterPositionData(
                action.currentScreenMode
            )
            Timber.d("$positionData")
            // Only reduce when the adapter position has changed.
            if (positionData.position != positionData.prevPosition) {
                // Calls the four-argument variant in the companion object, passing the processor,
                // and builds from the loaded state read before the reduce.
                reduceLoadedState { state -> resetPositionsState(this@DefaultReplicaScreenActionProcessor, loaded, state) }
            }
        }
    }

    internal suspend fun SimpleSyntax<ReplicaScreenState, ReplicaScreenSideEffect>.process(
        action: ReplicaScreenAction.ShowInterstitialAd
    ) {
        nullable {
            val loaded = ensureNotNull(loadedStateOrNull)
            // The target page item is computed on Dispatchers.Default from the loaded state and
            // the action.
            val navigatePageItem = withContext(
                Dispatchers.Default,
                DefaultReplicaScreenActionProcessorProcessNavigatePageItemClosure18x1(this, loaded, action)
            )
            // Every mode is moved to that page item's position, and each previous position is
            // kept.
            val positionData = getPositionDataForItemInPageMode(loaded, navigatePageItem)
            reduceLoadedState { state ->
                state.copy(positionData = positionData)
            }
        }
    }

    // Stops silently when there is no loaded state or no publication data for the requested identifier
    internal suspend fun SimpleSyntax<ReplicaScreenState, ReplicaScreenSideEffect>.process(
        action: ReplicaScreenAction.ShowReplicaIssue,
    ) {
        nullable {
            // Missing state or missing publication data ends the handler through ensureNotNull.
            val loadedState = ensureNotNull(loadedStateOrNull)
            LogHolder.log.debug("Processing ${ReplicaScreenAction.ShowReplicaIssue::class.java.simpleName} $action")
            val publicationData: ReplicaScreenData.PublicationData =
                ensureNotNull(loadedState.getPublicationData(action.publicationIdentifier))
            reduceLoadedState { loaded ->
                firstPagePositionState(loadedState, publicationData, loaded)
            }
        }
    }

    /**
     * New positions are computed on Dispatchers.Default. The article id and the positions are then
     * written together, and OnArticleUpdated is posted after the reduce.
     */
    internal suspend fun SimpleSyntax<ReplicaScreenState, ReplicaScreenSideEffect>.process(
        action: ReplicaScreenAction.UpdateArticleId,
    ) {
        nullable {
            val loadedState = loadedStateOrNull.bind()
            LogHolder.log.debug("Processing ${ReplicaScreenAction.UpdateArticleId::class.java.simpleName} $action")
            // Find a value for a potential new page position in the pager matching article id
            val newPageItemPosition = withContext(
                Dispatchers.Default,
                DefaultReplicaScreenActionProcessorProcessNewPageItemPositionClosure12x1(
                    this,
                    loadedState,
                    action,
                    this@DefaultReplicaScreenActionProcessor,
                ),
            )
            // Reduce state using newPageItemPosition and the passed in articleId in this instance
            reduceLoadedState { loaded ->
                applyArticleIdAndPositions(action, newPageItemPosition, loaded)
            }
            // Post side effect telling the UI that the article was updated
            postSideEffect(ReplicaScreenSideEffect.OnArticleUpdated)
        }
    }

    /**
     * Positions for the spread are computed on Dispatchers.Default and then replace the position
     * data for every mode.
     */
    internal suspend fun SimpleSyntax<ReplicaScreenState, ReplicaScreenSideEffect>.process(
        action: ReplicaScreenAction.ShowReplicaSpread,
    ) {
        nullable {
            val loadedState = loadedStateOrNull.bind()
            LogHolder.log.debug(
                "Processing ${ReplicaScreenAction.ShowReplicaSpread::class.java.simpleName} with spreadId ${action.spreadId}: $action",
            )
            // Find a value for a potential new page position in the pager matching this spread
            val newPageItemPosition = withContext(
                Dispatchers.Default,
                DefaultReplicaScreenActionProcessorProcessNavigateToPageItemPositionClosure14x1(
                    this,
                    loadedState,
                    this@DefaultReplicaScreenActionProcessor,
                    action,
                ),
            )
            // Reduce state using newPageItemPosition
            reduceLoadedState { loaded ->
                navigateToPageState(newPageItemPosition, loaded)
            }
        }
    }

    // Loads the issues of the init action and moves the screen to its loaded state;
    // a failed download is reported and closes the screen.
    internal suspend fun SimpleSyntax<ReplicaScreenState, ReplicaScreenSideEffect>.process(
        action: ReplicaScreenAction.Init,
    ) {
        // Kept as a named value because inside the either block the receiver is the Raise scope,
        // not the syntax.
        val syntax = this
        // Switching to Loading first makes every reduceLoadedState a no-op until the new Loaded
        // state is in place.
        syntax.reduce {
            loadingState(this)
        }
        val result = either<DownloadIssueUseCase.Error, Unit> {
            // A failed download of the context issue ends the either block as Left at this bind.
            val contextPublication = downloadIssue.invoke(action.contextIssueIdentifier).bind()
            // When both identifiers are equal, the context issue is reused and not downloaded a
            // second time.
            val publication = if (action.contextIssueIdentifier == action.issueIdentifier) {
                contextPublication
            } else {
                downloadIssue.invoke(
                    issueIdentifier = action.issueIdentifier,
                    contextIssueIdentifier = action.contextIssueIdentifier,
                ).bind()
            }

            // The configuration is read once per Init; continuous mode applies only when the mode
            // equals Continuous.
            val collectiveWorkMode = configRepository.configs.map(ConfigKey.COLLECTIVE_WORK_MODE).awaitFirst()
            val continuousScrollMode = collectiveWorkMode == CollectiveWorkMode.Continuous

            // Inserted issues are placed at the end of the item lists only outside continuous
            // mode.
            val insertAttachments = !continuousScrollMode
            val publicationData = buildPublicationData(
                publication = publication,
                insertAttachments = insertAttachments,
                contextPublication = contextPublication,
            )

            // Only the opened issue is in publicationsData at first; the child identifiers come
            // from the context issue's insert list.
            val replicaScreenData = ReplicaScreenData(
                contextPublicationId = contextPublication.identifier,
                childPublicationIds = contextPublication.getInsertIssues()
                    .map { it.issueIdentifier },
                publicationsData = hashMapOf(
                    publication.identifier to publicationData,
                ),
            )

            val replicaPageItem = action.resolveInitReplicaPageItem(publicationData)
            val articleId = action.resolveInitArticleId(replicaPageItem)
            // The start position follows the resolved page item; without one,
            // constructPositionData supplies the defaults.
            val positions = replicaPageItem?.let {
                withContext(
                    Dispatchers.Default,
                    DefaultReplicaScreenActionProcessorProcessPositionDataClosure3x1x1(
                        this@DefaultReplicaScreenActionProcessor,
                        replicaScreenData,
                        it,
                    ),
                )
            } ?: constructPositionData()

            // May raise Fail when a mode has no items; the state then stays Loading and the
            // handler closes the screen.
            val loadedState = initialLoadedState(action, this, replicaScreenData, positions, articleId, continuousScrollMode)
            syntax.reduce {
                loadedState
            }

            // The issue is marked read when cache info exists, and the progress bar is hidden only
            // once both its text and its media are downloaded.
            val issueInfo = IssueInfoCache.get(publication.identifier)
            if (issueInfo != null) {
                with(IssueInfoUtil) { issueInfo.getWriter() }
                    .setRead(true)
                    .commit()
                if (issueInfo.isTextDownloaded && issueInfo.isMediaDownloaded) {
                    syntax.postSideEffect(ReplicaScreenSideEffect.SetProgressBarVisibility(visible = false))
                }
            }

            // Navigation to a sub-destination happens only on the first Init; later Inits return
            // here.
            if (action.firstTime.not()) {
                return@either
            }

            when (action.initDestination) {
                ReplicaSubDestination.Overview -> {
                    Logging.logger.log()
                    syntax.postSideEffect(
                        ReplicaScreenSideEffect.OpenOverview(
                            contextIssueIdentifier = contextPublication.identifier,
                            issueIdentifier = publication.identifier,
                        ),
                    )
                }

                is ReplicaSubDestination.Article -> {
                    // Nothing is opened when no article id resolved.
                    if (articleId != null) {
                        Logging.logger.log()
                        syntax.postSideEffect(
                            ReplicaScreenSideEffect.OpenArticle(
                                contextIssueIdentifier = contextPublication.identifier,
                                issueIdentifier = publication.identifier,
                                articleId = articleId,
                            ),
                        )
                    }
                }

                ReplicaSubDestination.CollectiveWork -> {
                    if (!continuousScrollMode) {
                        // Requires attachments in both modes, and then moves every mode to the
                        // first page-mode attachment.
                        if (publicationData.attachments(ReplicaScreenMode.Page).isNotEmpty() &&
                            publicationData.attachments(ReplicaScreenMode.Spread).isNotEmpty()
                        ) {
                            // Opens on the inserted issues
                            syntax.reduceLoadedState { loaded ->
                                positionsState(
                                    getPositionDataForItemInPageMode(loaded, publicationData.attachments(ReplicaScreenMode.Page).first()),
                                    loaded,
                                )
                            }
                        }
                    }
                }

                null -> Unit
            }
        }
        // Every failure is recorded to Crashlytics as a ReplicaInitException and closes the
        // screen.
        if (result is Either.Left) {
            crashlytics.recordException(
                ReplicaInitException(
                    err = result.value,
                ),
            )
            syntax.postSideEffect(ReplicaScreenSideEffect.CloseScreen)
        }
    }

    /**
     * Maps the download error to a toast: no network gives the request-failed message, and any
     * other failure gives the issue-loading error.
     */
    private suspend fun SimpleSyntax<ReplicaScreenState, ReplicaScreenSideEffect>.process(
        error: DownloadIssueUseCase.Error,
        issueId: IssueIdentifier
    ) {
        Timber.d("Replica download failed ($issueId) in $this")

        val stringResId = when (error) {
            is DownloadIssueUseCase.Error.NoNetworkConnection -> R.string.toastmsg_request_failed
            is DownloadIssueUseCase.Error.Fail -> R.string.toastmsg_issue_loading_error
        }

        postSideEffect(ReplicaScreenSideEffect.ShowMessage(context.getString(stringResId)))
    }

    /**
     * Not suspending. result captures the exceptions thrown by resolvePagesViewData, and a failure
     * is logged as a warning and never reaches the intent.
     */
    internal fun SimpleSyntax<ReplicaScreenState, ReplicaScreenSideEffect>.process(
        action: ReplicaScreenAction.ReportPagesViewStartStop
    ) {
        result {
            val pagesViewData: ReplicaPagesViewData = resolvePagesViewData(action = action)
            val analyticContext: AnalyticContext = analyticsContextProvider.getReplicaCurrentPageContext(
                issueId = action.publicationIdentifier
            )
            // start chooses between the start and stop tracking calls on the same analytics
            // context.
            if (action.start) {
                analyticContext.trackReplicaPagesViewStart(pagesViewData)
            } else {
                analyticContext.trackReplicaPagesViewStop(pagesViewData)
            }
        }.onFailure {
            Timber.w(it, "Failed to process action ${action.javaClass.simpleName}")
        }
    }

    companion object {
        private const val ATTACHMENTS_MAX_BUCKET_SIZE = 4
        private const val ISSUE_PREFETCH = 2

        /**
         * Ignores its context and always gives Loading.
         */
        internal fun loadingState(@Suppress("unused") context: SimpleContext<ReplicaScreenState>) =
            ReplicaScreenState.Loading

        /**
         * The mode in action.currentScreenMode moves to action.itemPosition. Every other mode
         * moves to where getItemAdapterPositionForAnyMode finds the selected item in that mode,
         * and getForPosition records the previous position for each.
         */
        @JvmStatic fun selectPageState(
            processor: DefaultReplicaScreenActionProcessor,
            action: ReplicaScreenAction.OnPageSelected,
            initialPositionData: ReplicaScreenPositionData,
            initialReplicaItem: ReplicaItem,
            state: ReplicaScreenState.Loaded
        ) = state.copy(
            positionData = ReplicaScreenMode.entries.associateWithTo(
                EnumMap(ReplicaScreenMode::class.java)
            ) { screenMode ->
                when (screenMode) {
                    action.currentScreenMode -> with(processor) {
                        initialPositionData.getForPosition(ReplicaScreenAdapterPos(action.itemPosition))
                    }

                    else -> {
                        state.data.getItemAdapterPositionForAnyMode(
                            targetMode = screenMode,
                            sourceItem = initialReplicaItem
                        ).let { newPosition ->
                            with(processor) {
                                state.adapterPositionData(screenMode)
                                    .getForPosition(newPosition = newPosition)
                            }
                        }
                    }
                }
            }
        )

        /**
         * Replaces the positions of every mode with the precomputed map.
         */
        private fun navigateToPageState(
            navigateToPageItemPosition: Map<ReplicaScreenMode, ReplicaScreenPositionData>,
            state: ReplicaScreenState.Loaded
        ) = state.copy(positionData = navigateToPageItemPosition)

        /**
         * Resets only the force flag and leaves the rest of the state as it is.
         */
        private fun clearLoadedFlags(
            state: ReplicaScreenState.Loaded
        ) = state.copy(forcePageChangedAnalytics = false)

        /**
         * Callers must first filter out inserted issues whose thumbnail is null.
         */
        private fun InsertIssue.thumbnailId(): String =
            thumbnail!!.id

        /**
         * Sets prevPosition to position for each mode, taking them from initialState. For example,
         * position 5 with prevPosition 4 becomes position 5 with prevPosition 5.
         */
        private fun resetPositionsState(
            processor: DefaultReplicaScreenActionProcessor,
            initialState: ReplicaScreenState.Loaded,
            state: ReplicaScreenState.Loaded,
        ) = state.copy(
            positionData = ReplicaScreenMode.entries.associateWithTo(
                EnumMap(ReplicaScreenMode::class.java)
            ) { screenMode ->
                with(processor) {
                    initialState.adapterPositionData(mode = screenMode).let { screenPositionData ->
                        screenPositionData.copy(
                            prevPosition = screenPositionData.position
                        )
                    }
                }
            }
        )

        /**
         * The article id and the positions are written in a single copy, so no state holds one of
         * them without the other.
         */
        private fun applyArticleIdAndPositions(
            action: ReplicaScreenAction.UpdateArticleId,
            newPageItemPosition: Map<ReplicaScreenMode, ReplicaScreenPositionData>,
            state: ReplicaScreenState.Loaded,
        ) = state.copy(
            articleId = action.articleId,
            positionData = newPageItemPosition
        )
    }
}
