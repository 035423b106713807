package se.synenia.media.reader.replica.screens.state

import arrow.core.raise.either
import java.util.EnumMap
import kotlinx.coroutines.withContext
import org.koin.core.annotation.Scope
import org.koin.core.annotation.Scoped
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import se.synenia.media.reader.database.IssueInfoCache
import se.synenia.media.reader.replica.screens.ReplicaViewModel
import se.synenia.media.reader.replica.usecase.DownloadIssueUseCase
import se.synenia.media.reader.utils.IssueInfoUtil
import se.synenia.prenly.domain.model.CollectiveWorkMode
import unnamed.AppContext
import unnamed.ConfigKey
import unnamed.CrashReporter
import unnamed.DispatcherProvider
import unnamed.Logging
import unnamed.await

@Scope(ReplicaViewModel::class)
@Scoped
class DefaultReplicaScreenActionProcessor(
    private val downloadIssue: DownloadIssueUseCase,
    private val configRepository: AppContext,
    private val crashlytics: CrashReporter,
) : ReplicaScreenActionProcessor {

    // Loads the issues of the init action and moves the screen to its loaded state;
    // a failed download is reported and closes the screen.
    private suspend fun SimpleSyntax<ReplicaScreenState, ReplicaScreenSideEffect>.process(
        action: ReplicaScreenAction.Init,
    ) {
        val syntax = this
        syntax.reduce {
            ReplicaScreenState.Loading(
                progressBarVisible = false,
                downloading = false,
            )
        }
        val result = either<DownloadIssueUseCase.Error, Unit> {
            val contextPublication = downloadIssue.invoke(action.contextIssueIdentifier).bind()
            val publication = if (action.contextIssueIdentifier == action.issueIdentifier) {
                contextPublication
            } else {
                downloadIssue.invoke(
                    issueIdentifier = action.issueIdentifier,
                    contextIssueIdentifier = action.contextIssueIdentifier,
                ).bind()
            }

            val collectiveWorkMode = configRepository.config.observe(ConfigKey.COLLECTIVE_WORK_MODE).await()
            val continuousScrollMode = collectiveWorkMode == CollectiveWorkMode.Continuous

            val insertAttachments = !continuousScrollMode
            val publicationData = buildPublicationData(
                publication = publication,
                insertAttachments = insertAttachments,
                contextPublication = contextPublication,
            )

            val replicaScreenData = ReplicaScreenData(
                issueIdentifier = contextPublication.identifier,
                excludedContextIssueIdentifiers = contextPublication.insertIssues
                    .map { it.issueIdentifier },
                issues = hashMapOf(
                    publication.identifier to publicationData,
                ),
            )

            val replicaPageItem = resolveInitReplicaPageItem(action, publicationData)
            val articleId = resolveInitArticleId(action, replicaPageItem)
            val positions = replicaPageItem?.let {
                withContext(
                    DispatcherProvider.background(),
                    DefaultReplicaScreenActionProcessorProcessPositionDataClosure3x1x1(
                        this@DefaultReplicaScreenActionProcessor,
                        replicaScreenData,
                        it,
                    ),
                )
            } ?: ReplicaScreenMode.entries.associateWithTo(EnumMap(ReplicaScreenMode::class.java)) {
                ReplicaScreenPositionData()
            }

            syntax.reduce {
                ReplicaScreenState.Loaded(
                    data = replicaScreenData,
                    currentScreenMode = ReplicaScreenMode.Page,
                    currentScrollMode = if (continuousScrollMode) {
                        ReplicaScrollMode.ContinuousScroll
                    } else {
                        ReplicaScrollMode.Overview
                    },
                    issuePosition = ReplicaIssuePosition(
                        index = 0,
                        publicationIdentifier = action.issueIdentifier,
                        lastContextIssueIdentifier = action.contextIssueIdentifier,
                    ),
                    positions = positions,
                    progressBarVisible = false,
                    downloading = false,
                    articleId = articleId,
                    continuousScrollMode = continuousScrollMode,
                )
            }

            val issueInfo = IssueInfoCache.get(publication.identifier)
            if (issueInfo != null) {
                IssueInfoUtil.getWriter(issueInfo)
                    .setRead(true)
                    .commit()
                if (issueInfo.isTextDownloaded && issueInfo.isMediaDownloaded) {
                    syntax.postSideEffect(ReplicaScreenSideEffect.SetProgressBarVisibility(visible = false))
                }
            }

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
                        if (publicationData.attachments(ReplicaScreenMode.Page).isNotEmpty() &&
                            publicationData.attachments(ReplicaScreenMode.Spread).isNotEmpty()
                        ) {
                            reduceLoadedState(syntax) {
                                copy(progressBarVisible = true)
                            }
                        }
                    }
                }

                null -> Unit
            }
        }
        if (result.isLeft()) {
            crashlytics.recordException(
                ReplicaInitException(
                    exception = result.value,
                ),
            )
            syntax.postSideEffect(ReplicaScreenSideEffect.CloseScreen)
        }
    }
}
