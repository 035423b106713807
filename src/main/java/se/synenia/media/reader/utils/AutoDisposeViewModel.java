/*
 * Makes the view model an AutoDispose lifecycle scope. A BehaviorSubject starts at CREATED and
 * moves to CLEARED in onCleared. Subscriptions bound to this scope are disposed when that event
 * arrives.
 */
package se.synenia.media.reader.utils;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import autodispose2.lifecycle.CorrespondingEventsFunction;
import autodispose2.lifecycle.LifecycleEndedException;
import autodispose2.lifecycle.LifecycleScopeProvider;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.BehaviorSubject;

/**
 * A view model whose Rx subscriptions made with AutoDispose end when the view model is cleared.
 */
public abstract class AutoDisposeViewModel extends AndroidViewModel
        implements LifecycleScopeProvider<AutoDisposeViewModel.ViewModelEvent> {

    public enum ViewModelEvent {
        CREATED,
        CLEARED
    }

    private final BehaviorSubject<ViewModelEvent> lifecycleEvents = BehaviorSubject.createDefault(ViewModelEvent.CREATED);

    public AutoDisposeViewModel(Application application) {
        super(application);
    }

    /** The event that ends what began at {@code event}: subscriptions made after creation end when cleared. */
    public static ViewModelEvent a(ViewModelEvent event) {
        // Only CREATED has an end event. Asked after clearing, it throws LifecycleEndedException,
        // which AutoDispose takes to mean the scope has already ended.
        if (event == ViewModelEvent.CREATED) {
            return ViewModelEvent.CLEARED;
        }
        throw new LifecycleEndedException("The view model has been cleared");
    }

    @Override
    public Observable<ViewModelEvent> lifecycle() {
        // hide keeps callers from casting back to the subject and emitting events themselves.
        return lifecycleEvents.hide();
    }

    @Override
    @SuppressWarnings("unchecked")
    public CorrespondingEventsFunction<ViewModelEvent> correspondingEvents() {
        return new ViewModelEventMapper();
    }

    @Override
    public ViewModelEvent peekLifecycle() {
        // This is never null, because the subject was created with a default value.
        return lifecycleEvents.getValue();
    }

    @Override
    protected void onCleared() {
        // CLEARED is emitted before the superclass clears, so bound subscriptions are disposed
        // first.
        lifecycleEvents.onNext(ViewModelEvent.CLEARED);
        super.onCleared();
    }
}
