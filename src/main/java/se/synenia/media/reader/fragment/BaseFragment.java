package se.synenia.media.reader.fragment;

import androidx.annotation.ContentView;
import androidx.annotation.LayoutRes;
import androidx.fragment.app.Fragment;

import se.synenia.media.reader.thread.EventBus;

import unnamed.LifecycleScopeProvider;

/**
 * The app's fragments: a lifecycle scope for their subscriptions, and the default event bus
 * delivering to their onEventMainThread methods while they are started.
 */
public abstract class BaseFragment extends Fragment {

    protected final LifecycleScopeProvider lifecycleScopeProvider = LifecycleScopeProvider.from(this);

    public BaseFragment() {
    }

    @ContentView
    public BaseFragment(@LayoutRes int contentLayoutId) {
        super(contentLayoutId);
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus eventBus = EventBus.getDefault();
        if (!eventBus.isRegistered(this)) eventBus.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus eventBus = EventBus.getDefault();
        if (eventBus.isRegistered(this)) eventBus.unregister(this);
    }
}
