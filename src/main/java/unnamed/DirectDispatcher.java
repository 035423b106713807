/*
 * Dispatcher singleton that runs each task at once on the calling thread. It first checks that the
 * context and the runnable are non-null.
 */
package unnamed;

public final class DirectDispatcher extends TaskDispatcher {
    public static final DirectDispatcher INSTANCE = new DirectDispatcher();
    @Override
    public final void dispatch(final ExecutionContext context, final Runnable runnable) {
        Checks.checkParameterNotNull(context, "context");
        Checks.checkParameterNotNull(runnable, "block");
        runnable.run();
    }

    @Override
    public final boolean isDispatchNeeded(final ExecutionContext context) {
        Checks.checkParameterNotNull(context, "context");
        // Returns true for every non-null context.
        return true;
    }
}
