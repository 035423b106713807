/*
 * Holds the state behind an article reader screen: the current issue, a selectable article list,
 * the focused page position and the reader settings. setInitialData must run first, because it
 * stores the issue and builds the list. Afterwards, clicks and articleDisplayed move the selection
 * and push a new list state carrying the old and new indexes. Lists, ids and positions are
 * published through RxJava BehaviorSubjects exposed read-only via hide, while settings go through
 * a StateFlow seeded from the settings dialog's stored values. The analytics start and stop calls
 * look up the issue and article by id, and only log when either is missing.
 */
package se.synenia.media.reader.screens.articlereader

import android.app.Activity
import android.app.Application
import java.util.Locale
import org.koin.android.annotation.KoinViewModel
import org.koin.core.annotation.Scope
import se.synenia.media.reader.activity.ArticleListItem
import se.synenia.media.reader.activity.ArticleReaderActivity
import se.synenia.media.reader.base.R
import se.synenia.media.reader.dialog.ReaderSettingsDialog
import se.synenia.media.reader.model.ReaderSettingsValues
import se.synenia.media.reader.reader.Reader
import se.synenia.media.reader.reporting.Analytics
import se.synenia.media.reader.reporting.context.trackArticleViewStart
import se.synenia.media.reader.reporting.context.trackArticleViewStop
import se.synenia.media.reader.reporting.context.AnalyticContextProvider
import se.synenia.media.reader.reporting.context.getArticleCurrentPageContext
import se.synenia.media.reader.reporting.model.ArticleViewData
import se.synenia.media.reader.utils.ArticleUtil
import se.synenia.media.reader.utils.AutoDisposeViewModel
import se.synenia.media.reader.utils.IssueUtil
import se.synenia.prenly.domain.model.Article
import se.synenia.prenly.domain.model.Issue
import se.synenia.prenly.domain.model.Page
import se.synenia.prenly.domain.model.ReadingMode
import unnamed.DebugLog
import io.reactivex.rxjava3.core.Observable
import unnamed.ScopeSignal
import autodispose2.lifecycle.LifecycleScopes
import io.reactivex.rxjava3.subjects.BehaviorSubject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Koin creates this within the ArticleReaderActivity scope; the activity argument is used only to
 * read the initial settings.
 */
@KoinViewModel
@Scope(ArticleReaderActivity::class)
class ArticleReaderViewModel(
    private val app: Application,
    private val analyticContextProvider: AnalyticContextProvider,
    activity: Activity,
) : AutoDisposeViewModel(app) {
    val reader = Reader()

    data class ArticleReaderData(
        val publication: Issue,
        val article: Article
    )

    /**
     * Both indexes are -1 when no such row exists, as in the first state built from an issue, so
     * an observer can tell which two rows changed.
     */
    data class ArticleListState(
        val items: List<ArticleListItem>,
        val previouslySelectedIndex: Int = -1,
        val newSelectedIndex: Int = -1
    )

    private var publication: Issue? = null

    /**
     * A BehaviorSubject replays its latest list to new subscribers, and
     * changeSelectedItemOnArticleList reads its value, so selection changes do nothing before the
     * first list is built.
     */
    private val _articleListState: BehaviorSubject<ArticleListState> = BehaviorSubject.create<ArticleListState>()
    val articleListState: Observable<ArticleListState> = _articleListState.hide()

    private val _currentlySelectedArticleId = BehaviorSubject.create<Int>()
    val currentlySelectedArticleId: Observable<Int> = _currentlySelectedArticleId.hide()

    private val _focusedPagePosition = BehaviorSubject.create<Int>()
    val focusedPagePosition: Observable<Int> = _focusedPagePosition.hide()

    private val _settingsFlow: MutableStateFlow<ReaderSettingsValues> =
        MutableStateFlow(ReaderSettingsDialog.getValues(activity))
    val settingsFlow: StateFlow<ReaderSettingsValues> = _settingsFlow.asStateFlow()

    override fun requestScope(): ScopeSignal = LifecycleScopes.resolveScopeFromLifecycle(this)

    fun setInitialData(publication: Issue, initialArticleId: Int, logPublicationOpen: Boolean) {
        // The open event is sent only when the issue differs from the one already held, so a
        // repeat call with the same issue sends no duplicate; on the first call the stored issue
        // is null, so the event is sent.
        if (logPublicationOpen && this.publication?.identifier != publication.identifier) {
            Analytics.sendPublicationOpen(publication)
        }

        this.publication = publication
        createArticleItemsForIssue(initialArticleId)
    }

    private fun onArticleClicked(articleId: Int) {
        // The id is emitted even if no list row carries it.
        _currentlySelectedArticleId.onNext(articleId)
        changeSelectedItemOnArticleList(articleId)
    }


    private fun changeSelectedItemOnArticleList(articleId: Int) {
        val articleListStateValue = _articleListState.value ?: return

        var oldSelectedIndex = -1
        var newSelectedIndex = -1
        // Example: rows A(id 1, selected), B(id 2), C(id 3) and a summary; selecting 3 gives old
        // index 0 and new index 2, with only C marked selected. An unknown id leaves the new index
        // at -1 and deselects every article row, and the summary row passes through unchanged.
        val newItems = articleListStateValue.items.mapIndexed { index, item ->
            when (item) {
                is ArticleListItem.ArticleListItemArticle -> {
                    if (item.isSelected) {
                        oldSelectedIndex = index
                    }

                    val isSelected = item.id == articleId
                    if (isSelected) {
                        newSelectedIndex = index
                    }

                    item.copy(
                        isSelected = isSelected
                    )
                }

                is ArticleListItem.ArticleListItemSummary -> item
            }
        }

        _articleListState.onNext(
            ArticleListState(
                items = newItems,
                previouslySelectedIndex = oldSelectedIndex,
                newSelectedIndex = newSelectedIndex
            )
        )
    }

    /**
     * Does nothing until a publication is set; each page becomes one row whose id is the page id,
     * and the row matching initialArticle starts selected.
     */
    private fun createArticleItemsForIssue(initialArticle: Int) {
        this.publication?.let { issue ->
            val items = issue.getPages(shouldIncludeSections()).map {
                val currentPage = it.page

                ArticleListItem.ArticleListItemArticle(
                    id = currentPage.id,
                    label = findArticleName(currentPage, issue),
                    sectionAndPage = createSectionAndPageLabel(currentPage),
                    isSelected = currentPage.id == initialArticle,
                    onClickListener = { articleId, _ -> onArticleClicked(articleId) }
                )
            }

            // The count is passed twice, once to pick the plural form and once as its format
            // argument; for example, 12 pages give the form for 12 filled with 12.
            val articleSummary = app.resources.getQuantityString(
                R.plurals.articles,
                items.count(),
                items.count()
            )

            // The first state keeps the default -1 indexes even though one row may already be
            // selected.
            _articleListState.onNext(
                ArticleListState(
                    items = items + ArticleListItem.ArticleListItemSummary(articleSummary)
                )
            )
        }
    }

    fun articleDisplayed(articleId: Int) {
        changeSelectedItemOnArticleList(articleId)
    }

    /**
     * Sections are included unless the reading mode is REPLICA; with no publication, null is not
     * REPLICA, so the result is true.
     */
    private fun shouldIncludeSections() =
        publication?.let { with(IssueUtil) { it.getReadingMode() } } != ReadingMode.REPLICA

    /**
     * Uses the article's title when the page has an article, otherwise the page's own name.
     */
    private fun findArticleName(currentPage: Page, issue: Issue) = if (currentPage.article != null) {
        ArticleUtil.determineArticleTitle(app, issue, currentPage.article)
    } else {
        currentPage.name
    }

    /**
     * Example: section "Sport" with replica page 7 gives "SPORT - " plus the page label and 7, all
     * uppercased in the default locale; a page number of 0 or less appends nothing, and a null
     * section name starts from an empty string.
     */
    private fun createSectionAndPageLabel(page: Page): String {
        var sectionLabel = page.section.name.orEmpty()
        val replicaPageNumber = page.issue.getReplicaPageNumberByArticleId(page.id)
        if (replicaPageNumber > 0) {
            sectionLabel += " - " + app.resources.getString(R.string.item_article_list_page) + " " + replicaPageNumber
        }

        return sectionLabel.uppercase(Locale.getDefault())
    }

    fun getPageByPosition(position: Int) = publication?.getPageByPosition(position)

    fun pagePositionFocused(pagePosition: Int) {
        _focusedPagePosition.onNext(pagePosition)
    }

    /**
     * Returns null when no issue is set or the issue has no article with this id.
     */
    fun getArticleReaderData(articleId: Int): ArticleReaderData? {
        val issue = publication

        if (issue == null) {
            return null
        }

        val article = issue.getArticle(articleId)
        if (article == null) {
            return null
        }

        return ArticleReaderData(issue, article)
    }

    /**
     * Both track methods build the same view data within a context keyed by the issue identifier;
     * missing data is only logged.
     */
    fun trackArticleViewStart(articleId: Int) {
        val articleData = getArticleReaderData(articleId) ?: run {
            DebugLog.log()
            return
        }

        analyticContextProvider.getArticleCurrentPageContext(
                articleData.publication.identifier
            ).trackArticleViewStart(
            ArticleViewData(
                articleData.publication,
                articleData.article
            )
        )
    }

    fun trackArticleViewStop(articleId: Int) {
        val articleData = getArticleReaderData(articleId) ?: run {
            DebugLog.log()
            return
        }

        analyticContextProvider.getArticleCurrentPageContext(
                articleData.publication.identifier
            ).trackArticleViewStop(
            ArticleViewData(
                articleData.publication,
                articleData.article
            )
        )
    }

    fun updateSettings(settings: ReaderSettingsValues) {
        // Clear the selection when TTS is disabled
        if (settings.isTtsEnabled == false) {
            reader.clearSelection()
        }

        // Assigned after clearing, so collectors see the new settings once the selection is
        // already gone; an equal value emits nothing, since StateFlow skips equal updates.
        _settingsFlow.value = settings
    }
}
