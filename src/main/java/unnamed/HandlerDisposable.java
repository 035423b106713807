/*
 * A dispose handle for a Runnable posted to the owner's Android Handler. Disposing removes every
 * pending posting of that exact task, and does nothing once the task has run.
 */
package unnamed;

public final class HandlerDisposable implements DisposeHandle
{
    public final MainHandlerOwner owner;
    public final Runnable task;
    
    public HandlerDisposable(final MainHandlerOwner owner, final Runnable task) {
        this.owner = owner;
        this.task = task;
    }
    
    @Override
    public final void dispose() {
        this.owner.handler.removeCallbacks(this.task);
    }
}
