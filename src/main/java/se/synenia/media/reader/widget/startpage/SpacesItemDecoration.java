/*
 * Adds horizontal spacing between RecyclerView items. Every item gets horizontalSpace on both
 * sides, except that the first item's left edge and the last item's right edge use
 * horizontalEdgeSpace.
 */
package se.synenia.media.reader.widget.startpage;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int horizontalSpace;
    private int horizontalEdgeSpace;

    public SpacesItemDecoration(int horizontalSpace, int horizontalEdgeSpace) {
        this.horizontalSpace = horizontalSpace;
        this.horizontalEdgeSpace = horizontalEdgeSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        outRect.left = horizontalSpace;
        outRect.right = horizontalSpace;

        int itemPosition = parent.getChildAdapterPosition(view);
        // With five items, position 0 gets the edge space on its left and position 4 on its right.
        // A single item takes only the first branch, so its right side keeps horizontalSpace.
        if (itemPosition == 0) {
            outRect.left = horizontalEdgeSpace;
        } else {
            if (itemPosition == parent.getAdapter().getItemCount() - 1) {
                outRect.right = horizontalEdgeSpace;
            }
        }
    }
}
