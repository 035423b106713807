package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.FragmentActivity;

import se.synenia.media.reader.fragment.RxDialogFragment;

/**
 * The app's dialog fragments: the content comes from createView (by default the layout given to
 * the constructor), and the dialog shows itself in an activity under its own tag.
 */
public abstract class BaseDialogFragment extends RxDialogFragment {

    @LayoutRes
    private final int contentLayoutId;

    public BaseDialogFragment() {
        this(0);
    }

    public BaseDialogFragment(@LayoutRes int contentLayoutId) {
        this.contentLayoutId = contentLayoutId;
    }

    public View createView(LayoutInflater inflater, ViewGroup container) {
        return contentLayoutId != 0 ? inflater.inflate(contentLayoutId, container, false) : null;
    }

    /** The tag the dialog is shown under, by which callers find it in the fragment manager. */
    public String getDialogTag() {
        return getClass().getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container);
    }

    public void show(FragmentActivity activity) {
        show(activity.getSupportFragmentManager(), getDialogTag());
    }

    public void showNow(FragmentActivity activity) {
        showNow(activity.getSupportFragmentManager(), getDialogTag());
    }
}
