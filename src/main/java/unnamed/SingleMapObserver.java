/*
 * An observer that moves signals onto a scheduler. onNext or onError stores the value or error and
 * schedules this object. run then delivers the stored signal downstream from the scheduler,
 * choosing the error when one is set. The atomic reference first holds the upstream disposable and
 * later holds each scheduled task, and it doubles as the downstream's disposable.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class SingleMapObserver extends AtomicReference implements ResultObserver, Disposable, Runnable {
    public final ResultObserver downstream;
    public Object value;
    public Throwable error;
    public final TaskScheduler scheduler;

    @Override
    public void onSubscribe(Disposable d) {
        // setOnce accepts only the first disposable, so downstream receives onSubscribe only on
        // that first success.
        if (DisposableHelper.setOnce(this, d)) {
            downstream.onSubscribe(this);
        }
    }

    @Override
    public void onError(Throwable e) {
        error = e;
        // The scheduled task's disposable takes the place of the held one, so disposing this
        // observer also disposes the pending run.
        DisposableHelper.replace(this, scheduler.schedule(this));
    }

    @Override
    public void onNext(Object value) {
        this.value = value;
        DisposableHelper.replace(this, scheduler.schedule(this));
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(this);
    }

    @Override
    public void run() {
        // An error wins over any stored value, so a run after onError never emits the value.
        Throwable ex = error;
        if (ex != null) {
            downstream.onError(ex);
        } else {
            downstream.onNext(value);
        }
    }

    @Override
    public boolean isDisposed() {
        return DisposableHelper.isDisposed((Disposable) get());
    }

    public SingleMapObserver(ResultObserver actual, TaskScheduler scheduler) {
        this.downstream = actual;
        this.scheduler = scheduler;
    }


}
