package unnamed;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

/** RxJava's schedulers: for blocking I/O, and the computation scheduler its timed operators default to. */
public final class SchedulerProvider {
    public static final TaskScheduler defaultScheduler = new TaskScheduler(Schedulers.computation());

    private SchedulerProvider() {
    }

    public static Scheduler io() {
        return Schedulers.io();
    }
}
