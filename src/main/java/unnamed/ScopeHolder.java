package unnamed;

import androidx.lifecycle.LifecycleOwner;

import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

/** AutoDispose's AndroidLifecycleScopeProvider under the shrunk name the dialog fragments use. */
public final class ScopeHolder extends LifecycleScopeProvider {
    private ScopeHolder(AndroidLifecycleScopeProvider provider) {
        super(provider);
    }

    public static ScopeHolder bind(LifecycleOwner owner) {
        return new ScopeHolder(AndroidLifecycleScopeProvider.from(owner));
    }
}
