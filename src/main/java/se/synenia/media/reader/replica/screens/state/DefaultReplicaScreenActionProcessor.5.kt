package se.synenia.media.reader.replica.screens.state

import android.content.Context
import kotlinx.coroutines.withContext
import org.joda.time.DateTime
import org.koin.core.annotation.Scope
import org.koin.core.annotation.Scoped
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.reduce
import se.synenia.media.reader.ads.AdsManager
import se.synenia.media.reader.database.IssueInfoCache
import se.synenia.media.reader.replica.screens.ReplicaPageItem
import se.synenia.media.reader.replica.screens.ReplicaSpreadItem
import se.synenia.media.reader.replica.screens.ReplicaViewModel
import se.synenia.media.reader.replica.screens.state.ReplicaScreenData.PublicationData
import se.synenia.media.reader.replica.screens.state.ReplicaScreenState.Loaded
import se.synenia.media.reader.replica.usecase.DownloadIssueUseCase
import se.synenia.media.reader.reporting.Analytics
import se.synenia.media.reader.reporting.context.AnalyticContextProvider
import se.synenia.media.reader.reporting.context.AnalyticContextProviderHelper
import se.synenia.media.reader.reporting.model.ReplicaPagesViewData
import se.synenia.media.reader.utils.convertToReplicaPageBox
import se.synenia.media.reader.utils.isUrlValidForBrowser
import se.synenia.prenly.domain.model.IssueIdentifier
import se.synenia.prenly.domain.model.ReplicaPage
import se.synenia.prenly.domain.model.archive.ReplicaPageBoxType
import unnamed.ConfigRepository
import unnamed.CrashReporter
import unnamed.JJ
import unnamed.KZ0
import unnamed.Xm1
import unnamed.ft
import unnamed.iU
import unnamed.kl

@Suppress("MagicNumber", "LongMethod", "CyclomaticComplexMethod")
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
    private val configRepository: ConfigRepository,
    private val crashlytics: CrashReporter,
) : ReplicaScreenActionProcessor {
    private val context = context.applicationContext

    init {
        containerHost.intent {
            sendPublicationOpenEvents()
        }
    }

    override operator fun invoke(action: ReplicaScreenAction) {
        containerHost.intent(
            transformer = DefaultReplicaScreenActionProcessorInvokeClosure(action, this),
        )
    }

    private suspend fun SimpleSyntax<ReplicaScreenState, ReplicaScreenSideEffect>.reduceLoadedState(
        reduceLoaded: (Loaded) -> ReplicaScreenState,
    ) {
        reduce {
            (state as? Loaded)?.let(reduceLoaded) ?: state
        }
    }

    private suspend fun ReplicaScreenAction.Init.resolveInitArticleId(
        resolvedPageItem: ReplicaPageItem,
    ): Int? = initArticleId ?: withContext(
        JJ.c,
        DefaultReplicaScreenActionProcessorResolveInitArticleIdClosure2(resolvedPageItem),
    )

    private suspend fun ReplicaScreenAction.Init.resolveInitReplicaPageItem(
        publicationData: PublicationData,
    ): ReplicaPageItem = withContext(
        JJ.c,
        DefaultReplicaScreenActionProcessorResolveInitReplicaPageItemClosure2(this, publicationData),
    )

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

    private fun sendAnalyticsPageOrSpreadChangedEvent(
        state: Loaded,
        currentMode: ReplicaScreenMode,
    ) {
        val positionData = state.adapterPositionData(currentMode)
        val issue = state.currentPublicationData(currentMode).issue
        val contextDelegate = AnalyticContextProviderHelper.getReplicaCurrentPageContext(
            analyticsContextProvider,
            issue.identifier,
        )
        val contextId = when {
            positionData.prevPosition == null -> contextDelegate.id
            else -> contextDelegate.regenerateId()
        }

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

        fun sendReplicaBoxViewEvents(
            leftPage: ReplicaPage? = null,
            rightPage: ReplicaPage? = null,
        ) {
            if (leftPage == null && rightPage == null) return

            fun boxesOf(page: ReplicaPage?): Sequence<Pair<Int, ReplicaPageBoxType>> {
                if (page == null) return emptySequence()
                val boxes = page.boxes ?: return emptySequence()
                return boxes.asSequence().map {
                    page.pageNumber to it.convertToReplicaPageBox().type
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

    private fun updateLastRead(publicationIdentifier: IssueIdentifier) {
        with(IssueInfoCache.getWriter(publicationIdentifier)) {
            setLastReadDate(DateTime.now()).commit()
        }
    }

    private suspend fun SimpleSyntax<ReplicaScreenState, ReplicaScreenSideEffect>.sendPublicationOpenEvents() {
        val loadedStates =
            DefaultReplicaScreenActionProcessorSendPublicationOpenEventsInlinedFilterIsInstanceClosure(
                containerHost.container.stateFlow,
            )
        val mappedStates =
            DefaultReplicaScreenActionProcessorSendPublicationOpenEventsInlinedMapClosure(loadedStates)
        // Passes the mapped Loaded states through the flow operators and collects them for reporting
        kl.w(ft(iU(Xm1(1, 24), mappedStates, null), 3))
            .collect(DefaultReplicaScreenActionProcessorSendPublicationOpenEventsClosure3(this))
    }
}
