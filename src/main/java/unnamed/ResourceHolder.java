/*
 * Creates its LazyValue once at construction, bound to DefaultInitializer.INSTANCE.
 */
package unnamed;

public final class ResourceHolder {

    public final LazyValue lazyValue;

    public ResourceHolder() {
        super();
        this.lazyValue = new LazyValue(DefaultInitializer.INSTANCE);
    }
}
