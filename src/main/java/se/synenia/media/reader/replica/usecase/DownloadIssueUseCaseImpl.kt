/*
 * Returns an issue by loading it from disk or, when no readable local copy exists, downloading it
 * through IssueDownloadService, all on the IO dispatcher and wrapped in an Either. downloadIssue
 * turns the service's callback API into a suspending call: it suspends until onIssueReady or
 * onFail resumes the continuation, and it unregisters the event bus callback on either outcome and
 * on cancellation. If the resulting issue has no articles or zero pages, articles cached on disk
 * are put into it and its pages are rebuilt. Each step is logged to LogHolder and Crashlytics.
 */
package se.synenia.media.reader.replica.usecase

import arrow.core.Either
import com.google.firebase.crashlytics.FirebaseCrashlytics
import arrow.core.Option
import arrow.core.raise.either
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.koin.core.annotation.Singleton
import se.synenia.media.reader.service.issuedownloadservice.IssueDownloadService
import se.synenia.media.reader.thread.EventBus
import se.synenia.media.reader.utils.StorageUtils
import se.synenia.prenly.domain.model.Issue
import se.synenia.prenly.domain.model.IssueIdentifier
import unnamed.LogHolder

@Singleton
class DownloadIssueUseCaseImpl(
    internal val eventBus: EventBus,
    internal val crashlytics: FirebaseCrashlytics = FirebaseCrashlytics.getInstance(),
) : DownloadIssueUseCase {

    override suspend fun invoke(
        issueIdentifier: IssueIdentifier,
        contextIssueIdentifier: IssueIdentifier?,
        partId: Int?,
    ): Either<DownloadIssueUseCase.Error, Issue> = withContext(Dispatchers.IO) {
        either {
            // A failed or empty local load becomes null, so the elvis falls through to the
            // download and never ends invoke with an error.
            val localIssue = loadLocalIssue(issueIdentifier).getOrNull()
            // bind leaves the either block early with the download's Left, so the disk fallback
            // below runs only for an issue that was obtained.
            val issue = localIssue ?: downloadIssue(issueIdentifier, contextIssueIdentifier, partId).bind()
            // Both checks must pass to skip the fallback; an issue with 5 articles but 0 pages
            // still reads articles from disk.
            if (issue.articles.isNotEmpty() && issue.getPageCount() != 0) {
                return@either issue
            }
            // Fill in the articles cached on disk when the issue lacks articles or pages
            runCatching {
                StorageUtils.getArticlesFromDisk(issue.identifier)
                    .also {
                        // Checks for cancellation after the disk read and before the issue is
                        // changed.
                        ensureActive()
                        issue.putArticles(it)
                        // Pages are created only after the disk articles are put into the issue.
                        issue.createPages()
                    }
            }.getOrElse {
                val message = "Can't get cached articles for the issue: '${issue.identifier}'"
                LogHolder.error(message)
                crashlytics.logInner(message)
                // Any exception from the block above, including from the disk read, ends invoke
                // with Left(Fail).
                raise(DownloadIssueUseCase.Error.Fail)
            }
            issue
        }
    }

    private suspend fun downloadIssue(
        issueIdentifier: IssueIdentifier,
        contextIssueIdentifier: IssueIdentifier?,
        partId: Int?,
    ): Either<DownloadIssueUseCase.Error, Issue> {
        // Suspends until one of the service callbacks below resumes cont.
        return suspendCancellableCoroutine { cont ->
            val eventBusCallback = newEventBusCallback(cont, issueIdentifier)
            // Cancelling the caller also stops the service job for this issue and drops the event
            // bus callback.
            cont.invokeOnCancellation {
                eventBus.unregister(eventBusCallback)
                IssueDownloadService.cancelJob(issueIdentifier)
            }
            val message = "Trying to download the issue. ID: '$issueIdentifier'"
            LogHolder.debug(message)
            crashlytics.logInner(message)
            // Picks the forIssue overload from the optional arguments; for example, a null
            // contextIssueIdentifier with partId 3 calls forIssue(issueIdentifier, 3).
            when {
                contextIssueIdentifier != null && partId != null -> IssueDownloadService.forIssue(contextIssueIdentifier, issueIdentifier, partId)
                contextIssueIdentifier != null -> IssueDownloadService.forIssue(contextIssueIdentifier, issueIdentifier)
                partId != null -> IssueDownloadService.forIssue(issueIdentifier, partId)
                else -> IssueDownloadService.forIssue(issueIdentifier)
            }.with(object : IssueDownloadServiceSimpleCallback {
                override fun onIssueReady(
                    contextIssueIdentifier: IssueIdentifier,
                    issue: Issue,
                    partId: Int,
                    articleId: Int,
                    pageNr: Int,
                ) {
                    super.onIssueReady(contextIssueIdentifier, issue, partId, articleId, pageNr)
                    val readyMessage = "The issue '$issueIdentifier' was downloaded"
                    LogHolder.debug(readyMessage)
                    crashlytics.logInner(readyMessage)
                    // The event bus callback is unregistered before resuming, so it is no longer
                    // registered once the caller continues.
                    eventBus.unregister(eventBusCallback)
                    cont.resume(Either.Right(issue))
                }

                override fun onFail(throwable: Throwable) {
                    super.onFail(throwable)
                    val failMessage = "The issue '$issueIdentifier' cannot be downloaded"
                    LogHolder.error(failMessage)
                    crashlytics.logInner(failMessage)
                    eventBus.unregister(eventBusCallback)
                    // Failure reaches the caller as a Left value rather than a thrown exception.
                    cont.resume(Either.Left(DownloadIssueUseCase.Error.Fail))
                }
            }).fetch()
        }

    }

    private suspend fun loadLocalIssue(
        issueIdentifier: IssueIdentifier
    ): Option<Issue> {
        val message = "Trying to load the local issue. ID: '$issueIdentifier'"
        LogHolder.debug(message)
        crashlytics.logInner(message)
        return withContext(Dispatchers.IO) {
            // Option.catch turns an exception into None and flatMap turns a null result into None,
            // so both cases take the onNone branch.
            Option.catch { StorageUtils.loadIssueFromDisk(issueIdentifier) }
                .flatMap { Option.fromNullable(it) }
                .onSome {
                    val loadedMessage = "The issue '$issueIdentifier' was loaded"
                    LogHolder.debug(loadedMessage)
                    crashlytics.logInner(loadedMessage)
                }
                .onNone {
                    val notLoadedMessage = "The issue '$issueIdentifier' cannot be loaded"
                    LogHolder.warn(notLoadedMessage)
                    crashlytics.logInner(notLoadedMessage)
                }
        }
    }

    /**
     * The prefix is the runtime class name of the FirebaseCrashlytics receiver, not of this use
     * case.
     */
    internal fun FirebaseCrashlytics.logInner(msg: String) {
        log("${this::class.java.name}: $msg")
    }

    /**
     * Bundles this use case, the issue identifier and the continuation into the closure object
     * used for the event bus.
     */
    private fun newEventBusCallback(
        cont: Continuation<Either<DownloadIssueUseCase.Error, Issue>>,
        issueId: IssueIdentifier
    ): DownloadIssueUseCaseImplNewEventBusCallbackClosure =
        DownloadIssueUseCaseImplNewEventBusCallbackClosure(this, issueId, cont)

    /**
     * Gives every callback method an empty body, so the anonymous callback above overrides only
     * onIssueReady and onFail.
     */
    interface IssueDownloadServiceSimpleCallback : IssueDownloadService.Callback {
        override fun hideProgressBar() {}

        override fun onAccessDenied() {}

        @Deprecated("Deprecated in Java")
        override fun onDownloadProgress(progress: Long, max: Long) {}

        @Deprecated("Deprecated in Java")
        override fun onDownloadStarted() {}

        @Deprecated("Deprecated in Java")
        override fun onDownloaded(issueIdentifiers: Array<IssueIdentifier>?) {}

        override fun onFail(throwable: Throwable) {}

        override fun onIssueReady(
            contextIssueIdentifier: IssueIdentifier,
            issue: Issue,
            partId: Int,
            articleId: Int,
            pageNr: Int,
        ) {}
    }
}
