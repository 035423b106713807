/*
 * Lazily computed value cached through a SoftReference. invoke returns the cached object while the
 * garbage collector keeps it; otherwise it reruns initializer and caches the new result. A null
 * result is stored as the sentinel c90.g, so a cached null can be told apart from a cleared
 * reference.
 */
package unnamed;

import java.lang.ref.SoftReference;

public final class LazySoftValue extends c90 implements GY {
    public volatile SoftReference<Object> cachedValue = null;
    public final GY initializer;

    public LazySoftValue(Co initialValue, GY initializer) {
        if (initializer == null) {
            throw new IllegalArgumentException("Argument for @NotNull parameter 'initializer' of kotlin/reflect/jvm/internal/ReflectProperties$LazySoftVal.<init> must not be null");
        }
        super();
        this.initializer = initializer;
        // An initial value seeds the cache, so the first invoke need not call initializer.
        if (initialValue != null) {
            this.cachedValue = new SoftReference<>(initialValue);
        }
    }

    @Override
    public final Object invoke() {
        SoftReference<Object> softReference = this.cachedValue;
        Object obj = c90.g;
        if (softReference != null) {
            Object result = softReference.get();
            if (result != null) {
                return result == obj ? null : result;
            }
        }
        // There is no locking: concurrent callers that find the cache empty may each run
        // initializer, and the last write wins.
        Object initializedValue = this.initializer.invoke();
        this.cachedValue = new SoftReference<>(initializedValue == null ? obj : initializedValue);
        return initializedValue;
    }
}
