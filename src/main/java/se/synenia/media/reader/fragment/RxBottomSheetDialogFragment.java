/*
 * Abstract bottom sheet dialog base that binds a ScopeHolder to each instance at construction,
 * available to subclasses as scope; one constructor forwards a layout id.
 */
package se.synenia.media.reader.fragment;

import unnamed.BaseBottomSheetDialogFragment;
import unnamed.ScopeHolder;

public abstract class RxBottomSheetDialogFragment extends BaseBottomSheetDialogFragment {

    protected ScopeHolder scope = ScopeHolder.bind(this);

    public RxBottomSheetDialogFragment() {
    }

    public RxBottomSheetDialogFragment(int contentLayoutId) {
        super(contentLayoutId);
    }
}
