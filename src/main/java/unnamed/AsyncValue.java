/*
 * Wraps a suspending getter as a query result that can only be read asynchronously: apply hands
 * the continuation to the getter and returns whatever it returns, while getValue always throws
 * with configuration guidance. Equality and hashing depend on the getter alone.
 */
package unnamed;

public final class AsyncValue implements QueryOutcome {
    public final SuspendGetter getter;

    public AsyncValue(SuspendGetter getter) {
        this.getter = getter;
    }

    @Override
    public final Object apply(ContinuationRef continuation) {
        return getter.invoke(continuation);
    }

    @Override
    public final boolean equals(Object obj) {
        boolean equal = false;
        if (obj instanceof AsyncValue) {
            SuspendGetter otherGetter = ((AsyncValue) obj).getter;
            if (this.getter.equals(otherGetter)) {
                equal = true;
            }
        }
        return equal;
    }

    @Override
    public final Object getValue() {
        // Throws on every call, so a synchronous read of an asynchronous result fails with this
        // message instead of producing a value.
        throw new IllegalStateException("The driver used with SQLDelight is asynchronous, so SQLDelight should be configured for\nasynchronous usage:\n\nsqldelight {\n  databases {\n    MyDatabase {\n      generateAsync = true\n    }\n  }\n}");
    }

    @Override
    public final int hashCode() {
        return this.getter.hashCode();
    }

    @Override
    public final String toString() {
        return "AsyncValue(getter=" + this.getter + ')';
    }
}
