/*
 * Gives the app's bottom sheets a common base with both of the Material fragment's constructors.
 */
package unnamed;

import androidx.annotation.LayoutRes;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/** Material's BottomSheetDialogFragment under its shrunk name. */
public class BaseBottomSheetDialogFragment extends BottomSheetDialogFragment {
    /**
     * Fragments are recreated through a public no-argument constructor.
     */
    public BaseBottomSheetDialogFragment() {
    }

    /**
     * The layout is inflated by the default onCreateView.
     */
    public BaseBottomSheetDialogFragment(@LayoutRes int contentLayoutId) {
        super(contentLayoutId);
    }
}
