/*
 * Tracks the pair of adjacent pages a scroll position falls between, and reports both the position
 * and the pages that drop out of that pair. Subclasses supply the item count and the two
 * callbacks. updateScrollPosition calls them and then stores the new pair in currentPage and
 * pendingPage; a currentPage of -1 skips the deselection step.
 */
package unnamed;

public abstract class PagerPositionTracker {
    public int currentPage;
    public int pendingPage;

    public PagerPositionTracker(int current, int pending) {
        this.currentPage = current;
        this.pendingPage = pending;
    }

    public static iT nextRange(PagerPositionTracker tracker) {
        int base = tracker.currentPage + tracker.pendingPage;
        return new iT(base, 1);
    }

    public PagerPositionTracker() {
    }

    public static iT firstRange() {
        return new iT(0, 1);
    }

    public void updateScrollPosition(int page, float offset) {
        float position = page + offset;
        float maxPosition = getItemCount() - 1;
        // The last page is nudged just below the end so the pair stays in range: with 5 items,
        // page 4 offset 0 becomes 3.9999, giving pages 3 and 4.
        if (position == maxPosition) {
            position = maxPosition - 1.0E-4f;
        }
        // Example: page 2 offset 0.5 gives position 2.5, pages 2 and 3, and fraction 0.5 passed
        // on.
        int lowPage = (int) position;
        int highPage = lowPage + 1;
        // Positions below 0 or past the last pair are ignored and leave the stored pages
        // unchanged.
        if (!(highPage > maxPosition) && lowPage >= 0) {
            onPagePositioned(lowPage, position % 1, highPage);
            if (this.currentPage != -1) {
                // Moving forward deselects the pages listed by b80.x0 from the old current page to
                // the new low page.
                if (lowPage > this.currentPage) {
                    s80 it = b80.x0(this.currentPage, lowPage).iterator();
                    while (it.c) {
                        int deselected = it.nextInt();
                        onPageDeselected(deselected);
                    }
                }
                // Moving back deselects the old pending page, then the pages in t80's range from
                // lowPage + 2 up to it.
                if (highPage < this.pendingPage) {
                    onPageDeselected(this.pendingPage);
                    s80 it2 = new t80(lowPage + 2, this.pendingPage, 1).iterator();
                    while (it2.c) {
                        int deselected = it2.nextInt();
                        onPageDeselected(deselected);
                    }
                }
            }
            this.currentPage = lowPage;
            this.pendingPage = highPage;
        }
    }

    public abstract void onPagePositioned(int from, float scroll, int pendingPage);

    public abstract int getItemCount();

    public abstract void onPageDeselected(int position);
}
