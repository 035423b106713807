/*
 * Keeps a growing, paged list of search results and publishes each change as a new immutable
 * SearchResult snapshot through pageStream. loadNext picks the page to fetch and publishes a
 * loading placeholder for it. It then runs the subclass's loadPage on the RxJava io scheduler, and
 * the callback swaps the placeholder for the loaded page or for a failed page. Subclasses supply
 * loadPage and requestId, and every state change goes through addPage, which rebuilds the snapshot
 * held in the BehaviorSubject.
 */
package se.synenia.media.reader.screens.archive.datasource;

import androidx.annotation.Nullable;

import j$.util.Objects;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import se.synenia.media.reader.event.net.NoInternetCause;
import se.synenia.media.reader.utils.ConnectivityUtils;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.subjects.BehaviorSubject;

import unnamed.DebugLog;

public abstract class PagingDataSource<T> {
    private static final String TAG = "PagingDataSource";

    public final int pageSize;
    /**
     * requestId() runs here during field initialization, before any subclass constructor body, so
     * an override must not rely on subclass fields. The default is an empty result, so subscribers
     * get a snapshot at once.
     */
    private final BehaviorSubject<SearchResult<T>> pageSubject = BehaviorSubject.createDefault(new SearchResult<>(requestId()));
    /**
     * hide() exposes the subject only as an Observable, so callers can subscribe but not push
     * values, and each new subscriber first receives the latest snapshot.
     */
    public Observable<SearchResult<T>> pageStream = pageSubject.hide();

    public PagingDataSource(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Called on an io thread, and the first argument is the item offset (pageToLoad * pageSize),
     * not the page number. If neither callback method runs, the loading placeholder stays and
     * loadNext returns early from then on.
     */
    public abstract void loadPage(int page, LoadPageCallback<T> callback);

    public abstract long requestId();

    /**
     * Inserts the page, replacing one with the same number, and publishes the rebuilt snapshot.
     * totalEntries overwrites the previous total, so passing -1 makes it unknown again.
     */
    public void addPage(int totalEntries, Page<T> pageData) {
        SearchResult<T> searchResult = (SearchResult<T>) pageSubject.getValue();
        searchResult = searchResult.addPage(totalEntries, pageData);
        pageSubject.onNext(searchResult);
    }

    /**
     * Retries the lowest-numbered failed page first, since pages are kept sorted. Otherwise the
     * page count serves as the next page number, which relies on pages 0..n-1 being present.
     * Example: with pages 0 and 1 loaded it returns 2, but if page 1 failed it returns 1.
     */
    private int getPageToLoad(SearchResult<T> searchResult) {
        for (Page<T> page : searchResult.pages) {
            if (page.failedLoading) {
                return page.pageNr;
            }
        }
        return searchResult.getSize();
    }

    private void loadNextPage(int offset, int pageToLoad) {
        loadPage(offset, new LoadPageCallback<T>() {
            @Override
            public void onResult(int totalEntries, List<T> items) {
                // A short page marks the end. With pageSize 30, 12 items means this is the last
                // page. A full page of 30 is not last, so a further load must return fewer items,
                // possibly 0, to finish.
                Page<T> page = new Page<>(pageToLoad, items, false, items.size() != pageSize, false, null);
                addPage(totalEntries, page);
            }

            @Override
            public void onError(Throwable error) {
                DebugLog.log(new Object[0]);
                // A working connection combined with a failed load counts as the server being
                // unreachable, and no connection counts as no internet.
                NoInternetCause localErrorLoadingLastPage = ConnectivityUtils.isConnectedToInternet()
                        ? NoInternetCause.UNREACHABLE_SERVER
                        : NoInternetCause.NO_INTERNET;
                // The failed page replaces the loading placeholder with the same number, so
                // getPageToLoad picks this page again on the next call.
                addPage(-1, Page.createFailedLoading(pageToLoad, localErrorLoadingLastPage));
            }
        });
    }

    public void loadNext() {
        SearchResult<T> searchResult = (SearchResult<T>) pageSubject.getValue();
        // Allows one load at a time: while any page is a loading placeholder, further calls do
        // nothing.
        if (searchResult.isLoading) {
            return;
        }
        int pageToLoad = getPageToLoad(searchResult);
        // index of the first item of the page to load
        final int offset = pageToLoad * pageSize;
        // Published before the background work starts so that the isLoading check sees it on the
        // next call. The -1 total marks the total unknown until the result arrives.
        addPage(-1, Page.createLoading(pageToLoad));

        Schedulers.io().scheduleDirect(() -> loadNextPage(offset, pageToLoad));
    }

    /**
     * One page of results, or a placeholder for a page that is loading or failed. Placeholders
     * carry an empty item list.
     */
    public static class Page<T> {
        public final int pageNr;
        public final boolean isLastPage;
        public final boolean isLoading;
        public final boolean failedLoading;
        @Nullable
        private final NoInternetCause errorWhileLoading;
        private final List<T> items;

        public Page(int pageNr,
                    List<T> items,
                    boolean isLoading,
                    boolean isLastPage,
                    boolean failedLoading,
                    @Nullable NoInternetCause errorWhileLoading) {
            this.pageNr = pageNr;
            this.items = items;
            this.isLastPage = isLastPage;
            this.isLoading = isLoading;
            this.failedLoading = failedLoading;
            this.errorWhileLoading = errorWhileLoading;
        }

        public static <T> Page<T> createLoading(int pageNr) {
            return new Page<T>(pageNr, new ArrayList<>(), true, false, false, null);
        }

        public static <T> Page<T> createFailedLoading(int pageNr, NoInternetCause errorWhileLoading) {
            return new Page<T>(pageNr, new ArrayList<>(), false, false, true, errorWhileLoading);
        }

        @Nullable
        public NoInternetCause getErrorWhileLoading() {
            return errorWhileLoading;
        }

        /**
         * Returns a copy, so callers cannot alter the page's own list.
         */
        public List<T> getItems() {
            return new ArrayList<>(items);
        }

        /**
         * Only the items are converted, in order, and pageNr, flags and error are carried over
         * unchanged.
         */
        public <E> Page<E> map(ItemConverter<T, E> converter) {
            List<E> mappedList = new ArrayList<>();
            for (T p : items) {
                mappedList.add(converter.map(p));
            }
            return new Page<E>(pageNr, mappedList, isLoading, isLastPage, failedLoading, errorWhileLoading);
        }

        /**
         * errorWhileLoading is not compared, so two failed pages that differ only in cause are
         * equal. hashCode leaves it out as well.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Page<?> page = (Page<?>) o;
            return pageNr == page.pageNr
                    && isLastPage == page.isLastPage
                    && isLoading == page.isLoading
                    && failedLoading == page.failedLoading
                    && Objects.equals(items, page.items);
        }

        @Override
        public int hashCode() {
            return Objects.hash(pageNr, isLastPage, isLoading, failedLoading, items);
        }

        @Override
        public String toString() {
            return "Page{" +
                    "pageNr=" + pageNr +
                    ", isLastPage=" + isLastPage +
                    ", isLoading=" + isLoading +
                    ", failedLoading=" + failedLoading +
                    ", items=" + items +
                    '}';
        }
    }

    public interface LoadPageCallback<T> {
        void onResult(int totalEntries, List<T> items);

        void onError(Throwable error);
    }

    /**
     * Immutable snapshot of all pages for one request. Its flags are derived from the pages at
     * construction instead of being updated per change.
     */
    public static class SearchResult<T> {

        public static int TOTAL_ENTRIES_UNKNOWN = -1;

        public final int totalEntries;
        public final long requestId;
        public final boolean isFinished;
        public final boolean isLoading;
        public final boolean isFailedLoadingLastPage;
        public final NoInternetCause errorLoadingLastPage;
        private List<Page<T>> pages;

        public SearchResult(long requestId) {
            this(requestId, TOTAL_ENTRIES_UNKNOWN, new ArrayList<>());
        }

        public SearchResult(long requestId, List<Page<T>> pages) {
            this(requestId, TOTAL_ENTRIES_UNKNOWN, pages);
        }

        /**
         * Copies the list, then scans the pages in order. isFinished and isLoading become true if
         * any page has that flag. The error fields take the last page in list order with a
         * non-null cause, which after addPage's sort is the highest-numbered failed page. A failed
         * page built with a null cause does not set them.
         */
        public SearchResult(long requestId, int totalEntries, List<Page<T>> pages) {
            this.totalEntries = totalEntries;
            this.requestId = requestId;
            this.pages = new ArrayList<>(pages);
            boolean isLastPage = false;
            boolean isLoading = false;
            boolean isFailedLoadingLastPage = false;
            NoInternetCause errorLoadingLastPage = null;
            for (Page<T> page : pages) {
                if (page.isLoading) {
                    isLoading = true;
                }
                if (page.isLastPage) {
                    isLastPage = true;
                }
                if (page.getErrorWhileLoading() != null) {
                    isFailedLoadingLastPage = true;
                    errorLoadingLastPage = page.getErrorWhileLoading();
                }
            }
            this.isFinished = isLastPage;
            this.isLoading = isLoading;
            this.isFailedLoadingLastPage = isFailedLoadingLastPage;
            this.errorLoadingLastPage = errorLoadingLastPage;
        }

        /**
         * Returns a new result and leaves this one unchanged. It drops the page with the same
         * number, adds pageData and sorts by pageNr ascending. Example: pages [0, 1 loading] plus
         * a loaded page 1 gives [0, 1]. requestId is kept and totalEntries is replaced.
         */
        public SearchResult<T> addPage(int totalEntries, Page<T> pageData) {
            Page<T> search = null;

            List<Page<T>> newPages = new ArrayList<>(pages);
            for (Page<T> page : pages) {
                if (page.pageNr == pageData.pageNr) {
                    search = page;
                    break;
                }
            }
            if (search != null) {
                newPages.remove(search);
            }
            newPages.add(pageData);
            Collections.sort(newPages, (first, second) -> first.pageNr - second.pageNr);

            return new SearchResult<T>(requestId, totalEntries, newPages);
        }

        public List<T> getItems() {
            List<T> items = new ArrayList<>();
            for (Page<T> p : pages) {
                items.addAll(p.getItems());
            }
            return items;
        }

        public int getItemsSize() {
            int size = 0;
            for (Page<T> p : pages) {
                size += p.getItems().size();
            }
            return size;
        }

        /**
         * Counts pages, including loading and failed placeholders, not items; getItemsSize counts
         * items.
         */
        public int getSize() {
            return pages.size();
        }

        public boolean isTotalEntriesExists() {
            return totalEntries != TOTAL_ENTRIES_UNKNOWN;
        }

        /**
         * requestId and errorLoadingLastPage are not compared, so results whose pages, flags and
         * total match are equal even with different request ids.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            SearchResult<?> that = (SearchResult<?>) o;
            return isFinished == that.isFinished
                    && isLoading == that.isLoading
                    && isFailedLoadingLastPage == that.isFailedLoadingLastPage
                    && totalEntries == that.totalEntries
                    && Objects.equals(pages, that.pages);
        }

        @Override
        public int hashCode() {
            return Objects.hash(pages, isFinished, isLoading, isFailedLoadingLastPage, totalEntries);
        }

        @Override
        public String toString() {
            return "SearchResult{" +
                    "pages=" + pages +
                    ", isFinished=" + isFinished +
                    ", isLoading=" + isLoading +
                    ", isFailedLoadingLastPage=" + isFailedLoadingLastPage +
                    ", totalEntries=" + totalEntries +
                    '}';
        }

        /**
         * Converts every page's items and keeps requestId and totalEntries. The flags are derived
         * again from the mapped pages, which carry the same values.
         */
        public <E> SearchResult<E> mapItems(ItemConverter<T, E> converter) {
            List<Page<E>> newPages = new ArrayList<>();
            for (Page<T> p : pages) {
                newPages.add(p.map(converter));
            }
            return new SearchResult<>(requestId, totalEntries, newPages);
        }
    }

    public interface ItemConverter<E, T> {
        T map(E item);
    }
}
