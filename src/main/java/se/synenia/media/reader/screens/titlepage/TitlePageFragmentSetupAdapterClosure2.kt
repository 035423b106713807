/*
 * Posts ReachedBottomOfPage when the grid's last visible position comes within ten of its item
 * count, then sets the fragment's isOccupied flag so that further scrolling sends no repeat
 * request while the flag is set; isFinished stops requests entirely.
 */
package se.synenia.media.reader.screens.titlepage

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class TitlePageFragmentSetupAdapterClosure2(
    private val layoutManager: GridLayoutManager,
    private val fragment: TitlePageFragment
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val totalItemCount: Int = layoutManager.itemCount
        val lastVisibleItem: Int = layoutManager.findLastVisibleItemPosition()

        /**
         * 10 is the number of items we have left in the grid before triggering the "Getting the next Batch"
         */
        val remainingItems = 10

        // With 30 items and last visible index 20, 30 <= 20 + 10 holds, so the request fires.
        if (!fragment.isOccupied && !fragment.isFinished && totalItemCount <= (lastVisibleItem + remainingItems)) {
            fragment.viewModel.postAction(
                TitlePageViewAction.ReachedBottomOfPage
            )
            fragment.isOccupied = true
        }
    }
}
