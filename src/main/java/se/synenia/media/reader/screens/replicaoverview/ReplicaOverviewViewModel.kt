/*
 * Builds the replica overview list: each issue contributes a first-page item, and its spread items
 * appear only while that issue is expanded. Per-issue data from issueDataManager is flattened,
 * then combined with the set of expanded issues and filtered before reaching itemsStream on the
 * main thread. setPrimaryIssue has to run first, because it sets selectedIssueIdentifier, which
 * both issue-update paths dereference with !!. Bookmark navigation moves the hovered bookmark and
 * emits the list position to scroll to, while page opens and failures leave as one-shot effect
 * streams.
 */
package se.synenia.media.reader.screens.replicaoverview

import android.app.Application
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlin.math.max
import kotlin.math.min
import org.koin.android.annotation.KoinViewModel
import se.synenia.media.reader.activity.ReadingModeActivity
import se.synenia.media.reader.activity.SyneniaReaderApplication
import se.synenia.media.reader.base.R
import se.synenia.media.reader.screens.replicaoverview.adapter.items.Bookmark
import se.synenia.media.reader.screens.replicaoverview.adapter.items.FirstPageItem
import se.synenia.media.reader.screens.replicaoverview.adapter.items.IssueData
import se.synenia.media.reader.screens.replicaoverview.adapter.items.IssueDataManager
import se.synenia.media.reader.screens.replicaoverview.adapter.items.ItemFactory
import se.synenia.media.reader.screens.replicaoverview.adapter.items.OverviewItem
import se.synenia.media.reader.screens.replicaoverview.adapter.items.SpreadItem
import se.synenia.media.reader.screens.replicaoverview.effect.ErrorMessageEffect
import se.synenia.media.reader.screens.replicaoverview.effect.OpenPageEffect
import se.synenia.media.reader.screens.replicaoverview.state.BookmarkNavigatorState
import se.synenia.media.reader.service.issuedownloadservice.IssueDownloadService
import se.synenia.media.reader.utils.ArrayUtils
import se.synenia.media.reader.utils.AutoDisposeViewModel
import se.synenia.media.reader.utils.ConnectivityUtils
import se.synenia.prenly.domain.model.HttpError
import se.synenia.prenly.domain.model.InsertIssue
import se.synenia.prenly.domain.model.Issue
import se.synenia.prenly.domain.model.IssueIdentifier
import se.synenia.prenly.domain.model.net.DataResult
import autodispose2.autoDispose
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.CompletableSource
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import se.synenia.media.reader.issuemanager.IssueManager
import unnamed.containerScope

/**
 * Subscriptions made with autoDispose(this) are bound to the scope returned by requestScope, and
 * issueManager supplies every issue load.
 */
@KoinViewModel
class ReplicaOverviewViewModel(
    application: Application,
    private val issueManager: IssueManager,
) : AutoDisposeViewModel(application) {

    /**
     * Handed unchanged to ItemFactory when display items are built; Spread(null) is the value used
     * when no spread is chosen.
     */
    sealed class SelectedPage {
        data class Spread(val spreadId: Long?) : SelectedPage()
    }

    /**
     * While true, openIssue ignores further page clicks; this class only ever sets it, so clearing
     * it is left to code with internal access.
     */
    internal var isOpeningIssue = false

    /**
     * Holds the primary issue set by setPrimaryIssue; openIssue compares against it to choose
     * between opening directly and downloading first.
     */
    private var selectedIssueIdentifier: IssueIdentifier? = null

    /**
     * A BehaviorSubject, so navigateToBookmark can read the current value, and bookmarkStream
     * stays silent until a first bookmark is hovered.
     */
    private val hoveredBookmarkSubject = BehaviorSubject.create<Bookmark>()
    /**
     * Carries list positions to scroll to; as a PublishSubject it does not replay them to late
     * subscribers.
     */
    private val goToBookmarkEventSubject = PublishSubject.create<Int>()

    val goToBookmarkEventStream: Observable<Int> = goToBookmarkEventSubject.hide().observeOn(AndroidSchedulers.mainThread())

    internal val issueDataManager = IssueDataManager()
    private var selectedPage: SelectedPage = SelectedPage.Spread(null)
    private var showTitle = true

    // Holds the currently selected (expanded) issues
    private val selectedIssueSubject = BehaviorSubject.createDefault(emptyList<IssueIdentifier>())

    internal val errorMessageSubject = PublishSubject.create<ErrorMessageEffect>()
    val errorMessageStream: Observable<ErrorMessageEffect> =
        errorMessageSubject.hide().observeOn(AndroidSchedulers.mainThread())

    internal val openReplicaPageSubject = PublishSubject.create<OpenPageEffect>()
    /**
     * Unlike the other effect streams, no observeOn is applied, so effects arrive on whichever
     * thread calls onNext.
     */
    val openReplicaPageStream: Observable<OpenPageEffect> = openReplicaPageSubject.hide()

    private val itemsOverviewStream: Observable<List<OverviewItem>> = issueDataManager.itemStream.map { issueItems ->
        generateDisplayItems(
            issueItems
        )
    }

    /**
     * combineLatest re-filters whenever either the items or the expanded set changes; the expanded
     * set starts empty, so the first output shows only collapsed first pages, and
     * distinctUntilChanged drops lists equal to the previous one.
     */
    private val filteredItemStream: Observable<List<OverviewItem>> =
        Observable.combineLatest(
            itemsOverviewStream.hide(),
            selectedIssueSubject.hide(),
            { replicaOverviewItems, selectedIssues ->
                Pair(
                    replicaOverviewItems,
                    selectedIssues
                )
            })
            .observeOn(Schedulers.computation())
            .map { (replicaOverviewItems, expandedIssues) ->
                createOverviewItems(expandedIssues!!, replicaOverviewItems)
            }
            .distinctUntilChanged()

    val itemsStream: Observable<List<OverviewItem>> = filteredItemStream.observeOn(AndroidSchedulers.mainThread())

    /**
     * The itemsStream value is ignored, but including it re-emits the state whenever the list
     * changes. Example: bookmarks [A, B, C] with C hovered gives index 2, hasPrevious true and
     * hasNext false; a hovered bookmark missing from the list gives index -1, so hasPrevious is
     * false and hasNext is true for any non-empty list.
     */
    val bookmarkStream: Observable<BookmarkNavigatorState> =
        Observable.combineLatest(
            hoveredBookmarkSubject.hide(),
            issueDataManager.bookmarkStream,
            itemsStream,
            { hoveredBookmark, bookmarks, _ ->
                val hoveredIndex = bookmarks.indexOf(hoveredBookmark)
                val hasPrevious = hoveredIndex - 1 >= 0
                val hasNext = hoveredIndex + 1 < bookmarks.size
                val hoveredBookmarkName = hoveredBookmark!!.name
                BookmarkNavigatorState(
                    hoveredBookmarkName,
                    hasNext,
                    hasPrevious
                )
            })
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Copying into a HashSet makes a repeated add harmless, and the new list emitted triggers
     * re-filtering; the order of expanded issues is not kept.
     */
    private fun addSelectedIssue(issueIdentifier: IssueIdentifier) {
        val selectedIssues: MutableSet<IssueIdentifier> =
            HashSet(selectedIssueSubject.value!!)
        selectedIssues.add(issueIdentifier)
        selectedIssueSubject.onNext(ArrayList(selectedIssues))
    }

    /**
     * Each insert becomes IssueData holding only its first-page item, flagged false, whereas the
     * primary issue's data is flagged true.
     */
    private fun createAttachmentData(attachments: List<InsertIssue>?): List<IssueData> {
        return ArrayUtils.convert(attachments) { attachment: InsertIssue ->
            val items: MutableList<OverviewItem> = mutableListOf()
            items.add(ItemFactory.createFirstPage(attachment))
            IssueData(attachment.issueIdentifier, items, false)
        }
    }

    /**
     * Example: items [F1, S1a, S1b, F2, S2a] with only issue 1 expanded give [F1 (expanded), S1a,
     * S1b, F2 (collapsed)]; item types other than first pages and spreads are dropped.
     */
    private fun createOverviewItems(
        expandedIssues: List<IssueIdentifier>,
        replicaOverviewItems: List<OverviewItem>
    ): List<OverviewItem> {
        val items = mutableListOf<OverviewItem>()

        for (overviewItem in replicaOverviewItems) {
            if (overviewItem is FirstPageItem) {
                val expanded = expandedIssues.contains(overviewItem.issueIdentifier)
                items.add(overviewItem.setIsExpanded(expanded))
            } else if (overviewItem is SpreadItem) {
                if (expandedIssues.contains(overviewItem.issueIdentifier)) {
                    items.add(overviewItem)
                }
            }
        }

        return items
    }

    /**
     * Concatenates items in the order the manager's list gives the issues.
     */
    private fun generateDisplayItems(issueItems: List<IssueData>): List<OverviewItem> {
        val items = mutableListOf<OverviewItem>()
        for (issueData in issueItems) {
            items.addAll(issueData.overviewItems)
        }
        return items
    }

    /**
     * Reads one current filtered list, steps the hovered bookmark by the offset within bounds,
     * then emits the first list position whose item carries that bookmark. Example: with three
     * bookmarks and the last one hovered, +1 gives min(3, 2) = 2, which stays on the last; if the
     * hovered bookmark is not found, -1 gives -2, which max turns into 0. If no item carries the
     * bookmark, the hover still moves but no scroll event is sent.
     */
    private fun navigateToBookmark(bookmarkOffset: Int) {
        filteredItemStream.take(1).autoDispose(this)
            .subscribe({ filteredItems: List<OverviewItem> ->
                val bookmarks = issueDataManager.bookmarks
                // Clamp the target position to the available bookmarks
                val bookmarkIndex = max(
                    0.0,
                    min(
                        (bookmarks.indexOf(hoveredBookmarkSubject.value) + bookmarkOffset).toDouble(),
                        (bookmarks.size - 1).toDouble()
                    )
                ).toInt()
                val bookmark = bookmarks[bookmarkIndex]
                hoveredBookmarkSubject.onNext(bookmark)

                for (i in filteredItems.indices) {
                    val overviewItem = filteredItems[i]
                    if (overviewItem.bookmark == bookmark) {
                        goToBookmarkEventSubject.onNext(i)
                        break
                    }
                }
            }, Functions.ERROR_CONSUMER)
    }

    private fun openIssue(issueIdentifier: IssueIdentifier, spreadId: Long, pageNumber: Int) {
        if (isOpeningIssue) {
            return
        }

        isOpeningIssue = true
        // Marks the clicked spread as loading before the open path is chosen.
        issueDataManager.setLoadingIndicator(issueIdentifier, spreadId, true)

        // The primary issue is opened at once through the effect; any other issue is first fetched
        // by the download service, with a closure carrying this view model and the target page.
        if (issueIdentifier == selectedIssueIdentifier) {
            val openPageEffect = OpenPageEffect(
                issueIdentifier,
                spreadId,
                pageNumber
            )
            openReplicaPageSubject.onNext(openPageEffect)
        } else {
            IssueDownloadService.forIssue(issueIdentifier)
                .with(ReplicaOverviewViewModelOpenIssueClosure(issueIdentifier, this, spreadId, pageNumber))
                .fetch()
        }
    }

    private fun removeSelectedIssue(issueIdentifier: IssueIdentifier) {
        val selectedIssues: MutableSet<IssueIdentifier> =
            HashSet(selectedIssueSubject.value!!)
        selectedIssues.remove(issueIdentifier)
        selectedIssueSubject.onNext(ArrayList(selectedIssues))
    }

    /**
     * Rebuilds the list around the context issue, followed by its inserts, and sets the order to
     * match; a result without data is ignored without showing any error.
     */
    private fun updateIssueContextData(issueResult: DataResult<Issue>) {
        val issue = issueResult.data ?: return

        val displayItems = ItemFactory.createDisplayObjectsForIssue(
            issue, selectedIssueIdentifier!!, selectedPage, showTitle
        )
        val parentIssueData = IssueData(issue.identifier, displayItems, true)
        val issueData: MutableList<IssueData> = mutableListOf()
        issueData.add(parentIssueData)
        val attachments = issue.getInsertIssues()
        issueData.addAll(createAttachmentData(attachments))
        issueDataManager.updateIssueData(issueData)
        val order: MutableList<IssueIdentifier> = mutableListOf()
        order.add(issue.identifier)
        order.addAll(ArrayUtils.convert(attachments) { attachment: InsertIssue -> attachment.issueIdentifier })
        issueDataManager.updateOrder(order)
    }

    /**
     * On success, the issue's entry is replaced with full display items; on failure, an error
     * message is chosen and the issue is collapsed again.
     */
    private fun updateIssueData(issueIdentifier: IssueIdentifier, issueResult: DataResult<Issue>) {
        val issue = issueResult.data
        if (issue != null) {
            val displayItems = ItemFactory.createDisplayObjectsForIssue(
                issue,
                selectedIssueIdentifier!!,
                selectedPage,
                showTitle
            )
            val issueData = IssueData(issue.identifier, displayItems, true)
            issueDataManager.updateIssueData(issueData)
        } else {
            val error = issueResult.error
            if (error is HttpError.PrenlyHttpError) {
                errorMessageSubject.onNext(ErrorMessageEffect(error.localizedMessage))
            } else {
                // Since && binds tighter than ||, this matches an unreachable-server error caused
                // by a socket timeout, or any error caused by an unknown host; the device's
                // connectivity then picks between the retry and server-unavailable texts.
                if (error is HttpError.ServerUnreachableError && error.cause is SocketTimeoutException || issueResult.error.cause is UnknownHostException) {
                    val errorMessage: String = if (ConnectivityUtils.isConnectedToInternet()) {
                        SyneniaReaderApplication.context.getString(R.string.connection_error_instructions_retry)
                    } else {
                        SyneniaReaderApplication.context
                            .getString(R.string.connection_error_server_unavailable_instructions)
                    }
                    errorMessageSubject.onNext(ErrorMessageEffect(errorMessage))
                } else {
                    val errorMessage =
                        SyneniaReaderApplication.context.getString(R.string.an_error_occurred)
                    errorMessageSubject.onNext(ErrorMessageEffect(errorMessage))
                }
            }
            // Collapsing hides the spreads of the issue that failed to load.
            removeSelectedIssue(issueIdentifier)
        }
    }

    fun collapseIssue(issueIdentifier: IssueIdentifier) {
        removeSelectedIssue(issueIdentifier)
    }

    /**
     * The issue is marked expanded right away, even before any fetch returns; its spreads show up
     * once updateIssueData stores the loaded items.
     */
    fun expandIssueAndFetchIfNeeded(issueIdentifier: IssueIdentifier) {
        if (!issueDataManager.isIssueLoaded(issueIdentifier)) {
            fetchIssue(issueIdentifier)
        }
        addSelectedIssue(issueIdentifier)
    }

    fun fetchIssue(issueIdentifier: IssueIdentifier) {
        issueManager.loadIssue(issueIdentifier).autoDispose(this)
            .subscribe({ issueResult: DataResult<Issue> -> updateIssueData(issueIdentifier, issueResult) }, Functions.ERROR_CONSUMER)
    }

    fun nextBookmarkClicked() {
        navigateToBookmark(1)
    }

    fun pageClicked(issueIdentifier: IssueIdentifier, spreadId: Long, pageNumber: Int) {
        openIssue(issueIdentifier, spreadId, pageNumber)
    }

    fun previousBookmarkClicked() {
        navigateToBookmark(-1)
    }

    /**
     * AutoDispose ends subscriptions bound to this view model when the returned CompletableSource
     * completes.
     */
    override fun requestScope(): CompletableSource {
        return containerScope()
    }

    /**
     * Resets all overview data for a new primary issue, expands it, and when a different context
     * issue is given, loads that issue as well.
     */
    fun setPrimaryIssue(issueContainer: ReadingModeActivity.IssueContainer, spreadPos: SelectedPage) {
        selectedPage = spreadPos

        val issue = issueContainer.issue

        val primaryIssueIdentifier: IssueIdentifier? = issue?.identifier
        val contextIssueIdentifier = issueContainer.contextIssueIdentifier

        selectedIssueIdentifier = primaryIssueIdentifier

        // Clearing happens before new data is set, so nothing is left over from a previous primary
        // issue.
        issueDataManager.clear()
        // Update the title visibility-flag before creating display objects
        showTitle = contextIssueIdentifier != null && primaryIssueIdentifier != contextIssueIdentifier || !issue?.getInsertIssues().isNullOrEmpty()

        // Example for showTitle above: a context issue different from the primary gives true; a
        // missing or identical context issue gives true only if the primary issue has inserts.
        val issueData: MutableList<IssueData> = mutableListOf()
        if (issue != null) {
            val displayItems = ItemFactory.createDisplayObjectsForIssue(
                issue,
                issue.identifier,
                selectedPage,
                showTitle
            )
            issueData.add(IssueData(issue.identifier, displayItems, true))
            issueData.addAll(createAttachmentData(issue.getInsertIssues()))

            // The order is the primary issue followed by its inserts, in the same sequence as the
            // data list.
            val order = ArrayUtils.convert(issueData) { data: IssueData -> data.issueIdentifier }
            issueDataManager.setData(issueData)
            // The primary issue starts expanded, and it is fetched if the manager does not yet
            // report it as loaded.
            expandIssueAndFetchIfNeeded(issue.identifier);
            issueDataManager.updateOrder(order)
        }
        // When the context issue's data arrives, updateIssueContextData replaces the list built
        // above.
        if (contextIssueIdentifier != null && primaryIssueIdentifier != contextIssueIdentifier) {
            issueManager.loadIssue(contextIssueIdentifier).autoDispose(this)
                .subscribe({ issueResult: DataResult<Issue> -> updateIssueContextData(issueResult) }, Functions.ERROR_CONSUMER)
        }
    }

    /**
     * Changes only the hovered bookmark and the navigator state, with no scroll event; later next
     * or previous clicks step from this bookmark.
     */
    fun updateBookmarkHovered(bookmark: Bookmark) {
        hoveredBookmarkSubject.onNext(bookmark)
    }
}
