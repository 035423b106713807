/*
 * Read-only view of a child's placement: offset, count, index, layout parameters and size.
 */
package unnamed;

import android.view.ViewGroup;

public interface LayoutSlot {
    int getOffset();
    int getCount();
    int getIndex();
    ViewGroup.LayoutParams getLayoutParams();
    int getSize();
}
