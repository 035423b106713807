package se.synenia.media.reader.widget.startpage

import se.synenia.media.reader.audio.PlayerStateHolder
import se.synenia.media.reader.audio.isArticleInTheQueue
import se.synenia.media.reader.audio.isPlayingSame
import se.synenia.media.reader.imageloader.IssueMediaThumbnail
import se.synenia.media.reader.job.FetchIssueLazyJob
import se.synenia.media.reader.service.issuedownloadservice.IssueDownloadService
import se.synenia.media.reader.service.issuedownloadservice.OpeningIssue
import se.synenia.media.reader.utils.ConfigurationRepositoryFactory
import se.synenia.prenly.domain.model.ArticleInfo
import se.synenia.prenly.domain.model.Issue
import se.synenia.prenly.domain.model.IssueIdentifier
import se.synenia.prenly.domain.model.net.DataResult
import se.synenia.prenly.domain.model.startpage.ArticlesComponentData

import unnamed.AudioPlayerState
import androidx.lifecycle.ViewModel
import io.reactivex.rxjava3.core.Observable
import androidx.lifecycle.LiveData
import unnamed.Logger
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import androidx.lifecycle.MutableLiveData
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.rx3.asObservable

class ArticlesStartPageComponentViewModel : ViewModel() {
    internal val uiState = MutableLiveData<ArticlesStartPageComponentUiState>()

    private val configRepository by lazy { ConfigurationRepositoryFactory.repo }

    private var articlesSubscription: Disposable? = null
    private var playIssueSubscription: Disposable? = null
    private var queueArticleSubscription: Disposable? = null
    private var queueAllArticlesSubscription: Disposable? = null

    fun uiState(): LiveData<ArticlesStartPageComponentUiState> = uiState

    /**
     * Initializes the view model.
     *
     * Establishes article subscription.
     */
    fun init(componentId: Int) {
        // The leading true triggers a first load at once; each later true from configLoaded
        // reloads the articles, and switchMap drops the previous load so a stale result never
        // arrives after a newer one.
        val articlesSource = Observable.concat(Observable.just(true), configRepository.configLoaded.asObservable())
            .filter { it }
            .switchMap(ArticlesStartPageComponentViewModelInitClosure2(componentId))

        // Make sure we recreate the article items when the playing/queue state changes.
        val playerStateSource = PlayerStateHolder.playerState

        // Handle the overlay loading state; it should update the loading spinners
        // for the articles.
        val issuesCurrentlyBeingOpenSource = Observable.concat(
            Observable.just(emptySet<OpeningIssue>()),
            IssueDownloadService.issueOpenInProgressFlow
        )

        // combineLatest emits nothing until every source has emitted once, so the open-issues
        // source is seeded with an empty set to keep it from holding back the first list.
        articlesSubscription = Observable.combineLatest(
            articlesSource, playerStateSource, issuesCurrentlyBeingOpenSource
        ) { articleResult: DataResult<ArticlesComponentData>,
            playerState: AudioPlayerState,
            issuesCurrentlyBeingOpen: Set<OpeningIssue> ->

            // Note! This lambda is not executed on the UI thread, so no UI work allowed here
            // (like updating the loading spinners).

            // Make a list of each article for the adapter.
            if (articleResult.indicatesSuccess()) {
                val articles = articleResult.data.articles.map { article ->
                    val issueIdentifier = IssueIdentifier(article.titleId, article.issueId)

                    ArticlesStartPageComponentAdapter.ArticleItemData(
                        articleId = article.id,
                        issueIdentifier = issueIdentifier,

                        sectionName = article.sectionName ?: "",
                        pageNo = article.pageNumber,
                        audioDuration = article.audio?.duration,
                        headline = article.headline,
                        excerpt = article.excerpt,

                        thumbnail = IssueMediaThumbnail(issueIdentifier, article.thumbnail),

                        hasAudio = article.hasAudio,
                        isPlaying = playerState.isPlayingSame(issueIdentifier.issueId, article.id),
                        isQueued = playerState.queue.isArticleInTheQueue(article.issueId, article.id),
                        isBeingOpen = isArticleBeingOpen(article.id.toInt(), issuesCurrentlyBeingOpen),
                        isAudioLoading = false,
                    )
                }

                // associateBy keeps insertion order; if two articles share an id, the later one
                // replaces the earlier.
                val articlesAsMap: Map<Long, ArticlesStartPageComponentAdapter.ArticleItemData> =
                    articles.associateBy { it.articleId }

                // Each rebuild sets isAudioLoading back to false on every item and clears the
                // queue-all flag, so spinners set by updateArticleAudioLoadingState or
                // queueAllArticles last only until the next upstream emission.
                ArticlesStartPageComponentUiState.Success(articlesAsMap, false)
            } else {
                ArticlesStartPageComponentUiState.Error
            }
        }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { state ->
                // Update the UI state with the new data.
                uiState.value = state
            }
    }

    /**
     * Matches on article id only, so an article counts as being opened if any issue is opening an
     * article with the same id.
     */
    private fun isArticleBeingOpen(
        articleId: Int,
        issuesCurrentlyBeingOpen: Set<OpeningIssue>
    ): Boolean {
        return issuesCurrentlyBeingOpen.any { x -> x.articleId == articleId }
    }

    /**
     * Disposing all four subscriptions stops callbacks from setting uiState after the view model
     * is gone.
     */
    override fun onCleared() {
        super.onCleared()

        articlesSubscription?.dispose()
        articlesSubscription = null

        playIssueSubscription?.dispose()
        playIssueSubscription = null

        queueArticleSubscription?.dispose()
        queueArticleSubscription = null

        queueAllArticlesSubscription?.dispose()
        queueAllArticlesSubscription = null
    }

    fun openArticleClicked(issueIdentifier: IssueIdentifier, articleId: Long) {
        IssueDownloadService.forIssue(issueIdentifier).setArticleId(articleId.toInt()).open()
    }

    /**
     * If the article is already playing, pause it; otherwise, ensure the issue
     * is downloaded, then start playing the article.
     */
    fun playArticleClicked(articleId: Long) {
        val uiStateValue = uiState.value
        if (uiStateValue is ArticlesStartPageComponentUiState.Success) {
            val articleItemData = uiStateValue.articleItemData[articleId]

            if (articleItemData == null) {
                Logger.unexpected()
                return
            }

            val issueIdentifier = articleItemData.issueIdentifier

            // Set the audio loading state on the article item data; this should show a spinner
            // on the article (not the mini player).
            updateArticleAudioLoadingState(uiStateValue, articleId, true)

            // Make sure we only have one playIssue thing running at the time.
            playIssueSubscription?.dispose()

            /*
             * To play the article, we will first ensure that the issue is downloaded.
             */

            if (articleItemData.isPlaying) {
                // If the article is already playing, we will pause it.
                PlayerStateHolder.pause()
            } else {
                // The fetch runs on the io scheduler, but results are moved to the main thread
                // because LiveData.value may only be set there.
                playIssueSubscription = ensureIssue(issueIdentifier)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ issueOpening ->
                        when (issueOpening) {
                            // Error does not complete the stream, so a later restart can still
                            // emit Restarted and retry on this subscription.
                            IssueOpeningStatus.Error -> {
                                // Error during fetching/unzipping.
                                successOrNull(uiState.value)?.also {
                                    // Reads the current state instead of the one captured at click
                                    // time, since the list may have been rebuilt meanwhile.
                                    updateArticleAudioLoadingState(it, articleId, false)
                                }
                            }
                            is IssueOpeningStatus.Success -> {
                                val issue = issueOpening.issue

                                val articleInfo: ArticleInfo? = issue.getArticleInfo(articleId.toInt())
                                if (articleInfo != null) {
                                    PlayerStateHolder.startOrResume(
                                            issue,
                                            articleInfo.id,
                                            articleInfo.headline, null
                                    )
                                } else {
                                    Logger.error()
                                }
                            }
                            IssueOpeningStatus.Restarted -> {
                                successOrNull(uiState.value)?.also {
                                    // Turn the loading spinner on again.
                                    updateArticleAudioLoadingState(it, articleId, true)
                                }
                            }
                        }
                    },
                    ArticlesStartPageComponentViewModelPlayArticleClickedClosure2)
            }
        } else {
            // No article data is available.
            Logger.unexpected()
        }
    }

    /**
     * Adds the article to the audio queue if its not added. If it is already
     * added, remove it.
     */
    fun queueArticleClicked(articleId: Long) {
        val uiStateValue = uiState.value
        if (uiStateValue is ArticlesStartPageComponentUiState.Success) {
            val articleItemData = uiStateValue.articleItemData[articleId]

            // Fail if we don't have a article item data.
            if (articleItemData == null) {
                Logger.unexpected()
                return
            }

            val issueIdentifier = articleItemData.issueIdentifier

            // Make sure we only have one queueArticle thing running at the time.
            queueArticleSubscription?.dispose()
            // Throws if the issue identifier has no issueId.
            if (PlayerStateHolder.isArticleInAudioQueue(articleItemData.articleId, articleItemData.issueIdentifier.issueId!!)) {
                PlayerStateHolder.removeItemFromQueueByArticleId(
                    articleItemData.articleId, articleItemData.issueIdentifier.issueId!!
                )
            } else {
                queueArticleSubscription = ensureIssue(issueIdentifier)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        ArticlesStartPageComponentViewModelQueueArticleClickedClosure(articleId, issueIdentifier, this),
                        ArticlesStartPageComponentViewModelQueueArticleClickedClosure2
                    )
            }
        } else {
            // No article data is available.
            Logger.unexpected()
        }
    }

    private fun ensureIssue(issueIdentifier: IssueIdentifier): Observable<IssueOpeningStatus> {
        return Observable.create(IssueSource(issueIdentifier)).subscribeOn(Schedulers.io())
    }

    fun queueAllArticles() {
        val uiStateValue = uiState.value
        // Issues are fetched one at a time by concatMap. Articles are grouped by issueId, and
        // groupBy never makes an empty group, so the first article's identifier stands for its
        // whole group.
        if (uiStateValue is ArticlesStartPageComponentUiState.Success) {
            // Make sure we only have one queueAllArticles thing running at the time.
            queueAllArticlesSubscription?.dispose()

            // Update the UI to reflect loading state.
            uiState.value = uiStateValue.copy(isCurrentlyQueueingAllArticles = true)

            // Group the articles by their issue.
            val articlesByIssue = successOrNull(uiState.value)?.articleItemData?.values?.groupBy { point ->
                point.issueIdentifier.issueId
            }

            // Ensure each issue is downloaded, one issue after the other.
            queueAllArticlesSubscription = Observable.fromIterable(articlesByIssue?.entries ?: emptyList())
                .concatMap({ entry ->
                    ensureIssue(entry.value[0].issueIdentifier)
                        .map(ArticlesStartPageComponentViewModelQueueAllArticlesClosure1x1(entry))
                }, 2)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(ArticlesStartPageComponentViewModelQueueAllArticlesClosure2)
                .toList()
                .subscribe(ArticlesStartPageComponentViewModelQueueAllArticlesClosure3) { t ->
                    // Update the UI to reflect loading state.
                    uiState.value = uiStateValue.copy(isCurrentlyQueueingAllArticles = false)
                    // Resets the flag from the state captured before queueing started, so any
                    // changes made to the list since then are overwritten.
                    Logger.failure()
                }
        }
    }

    /**
     * Returns the UI state as a success state.
     *
     * If it is not one, return null.
     */
    internal fun successOrNull(uiStateValue: ArticlesStartPageComponentUiState?): ArticlesStartPageComponentUiState.Success? =
            when (uiStateValue) {
                is ArticlesStartPageComponentUiState.Success -> uiStateValue
                else -> null
            }

    internal fun updateArticleAudioLoadingState(
        uiStateValue: ArticlesStartPageComponentUiState.Success,
        articleId: Long,
        newIsLoadingValue: Boolean) {
        // Does nothing for an id not in the list, so a click on a removed article has no effect.
        if (!uiStateValue.articleItemData.containsKey(articleId)) {
            // The article does not exist?
            return
        }

        // Make a copy of the articleItemData object, but update the loading state.
        val articleData = uiStateValue.articleItemData[articleId]
        // Skipping an unchanged value avoids an extra LiveData emission and adapter redraw.
        if (articleData == null || articleData.isAudioLoading == newIsLoadingValue) {
            return
        }

        // The map is copied rather than changed in place, so the previous state object seen by
        // observers stays as it was.
        uiState.value = uiStateValue.copy(
            articleItemData = uiStateValue.articleItemData.toMutableMap().also {
                it[articleId] = articleData.copy(isAudioLoading = newIsLoadingValue)
            }
        )
    }

    sealed class IssueOpeningStatus {
        data class Success(val issue: Issue) : IssueOpeningStatus()

        object Error : IssueOpeningStatus()

        object Restarted : IssueOpeningStatus()
    }

    /**
     * Adapts the callback-based lazy fetch to an Observable. Each ensureIssue call builds a new
     * instance, and it expects one subscriber, since a second subscribe would replace the stored
     * emitter. Only onIssueReady completes the stream; onFail and restart leave it open.
     */
    class IssueSource(private val issueIdentifier: IssueIdentifier) : ObservableOnSubscribe<IssueOpeningStatus>, FetchIssueLazyJob.Callback {
        private var emitter: ObservableEmitter<IssueOpeningStatus>? = null

        override fun subscribe(emitter: ObservableEmitter<IssueOpeningStatus>) {
            this.emitter = emitter
            fetchIssue()
        }

        private fun fetchIssue() {
            IssueDownloadService.fetchIssueLazily(issueIdentifier, this)
        }

        override fun restart() {
            // Emits Restarted before fetching again so the spinner turned off by an earlier Error
            // comes back on.
            emitter?.onNext(IssueOpeningStatus.Restarted)
            fetchIssue()
        }

        override fun onIssueReady(issue: Issue) {
            emitter?.onNext(IssueOpeningStatus.Success(issue))
            emitter?.onComplete()
        }

        override fun onFail() {
            emitter?.onNext(IssueOpeningStatus.Error)
        }
    }
}
