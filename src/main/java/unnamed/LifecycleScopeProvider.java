/*
 * Exposes AutoDispose's Android lifecycle scope through a type that can be subclassed. Every
 * interface method forwards to the wrapped AndroidLifecycleScopeProvider, so how scopes behave,
 * including which event ends them, is fixed when it is built.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;
import autodispose2.lifecycle.CorrespondingEventsFunction;

import io.reactivex.rxjava3.core.CompletableSource;
import io.reactivex.rxjava3.core.Observable;

/** AutoDispose's AndroidLifecycleScopeProvider under its shrunk name; each member hands on to it. */
public class LifecycleScopeProvider implements autodispose2.lifecycle.LifecycleScopeProvider<Lifecycle.Event> {
    private final AndroidLifecycleScopeProvider provider;

    /**
     * boundaryResolver maps each lifecycle event to the event that ends work started in it.
     */
    public LifecycleScopeProvider(Lifecycle lifecycle, CorrespondingEventsFunction<Lifecycle.Event> boundaryResolver) {
        this(AndroidLifecycleScopeProvider.from(lifecycle, boundaryResolver));
    }

    protected LifecycleScopeProvider(AndroidLifecycleScopeProvider provider) {
        this.provider = provider;
    }

    /**
     * With no event given, AutoDispose pairs each event with its opposite, e.g. work subscribed in
     * ON_START ends at ON_STOP.
     */
    public static LifecycleScopeProvider from(LifecycleOwner owner) {
        return new LifecycleScopeProvider(AndroidLifecycleScopeProvider.from(owner));
    }

    /**
     * Every subscription ends at untilEvent, whatever event it started in.
     */
    public static LifecycleScopeProvider from(LifecycleOwner owner, Lifecycle.Event untilEvent) {
        return new LifecycleScopeProvider(AndroidLifecycleScopeProvider.from(owner, untilEvent));
    }

    @Override
    public Observable<Lifecycle.Event> lifecycle() {
        return provider.lifecycle();
    }

    @Override
    public CorrespondingEventsFunction<Lifecycle.Event> correspondingEvents() {
        return provider.correspondingEvents();
    }

    @Override
    public Lifecycle.Event peekLifecycle() {
        return provider.peekLifecycle();
    }

    @Override
    public CompletableSource requestScope() {
        return provider.requestScope();
    }
}
