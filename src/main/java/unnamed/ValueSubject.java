package unnamed;

import androidx.annotation.Nullable;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.subjects.BehaviorSubject;
import io.reactivex.rxjava3.subjects.Subject;

/**
 * A subject that holds its latest value and hands it to each new observer: RxJava's {@link BehaviorSubject},
 * to which each member hands on.
 */
public final class ValueSubject<T> extends Subject<T> {
    private final BehaviorSubject<T> subject;

    private ValueSubject(BehaviorSubject<T> subject) {
        this.subject = subject;
    }

    public static <T> ValueSubject<T> create() {
        return new ValueSubject<>(BehaviorSubject.create());
    }

    public static <T> ValueSubject<T> create(T initialValue) {
        return new ValueSubject<>(BehaviorSubject.createDefault(initialValue));
    }

    /** The latest value, or null when none has been emitted yet. */
    @Nullable
    public T getValue() {
        return subject.getValue();
    }

    @Nullable
    public T latestValue() {
        return subject.getValue();
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        subject.subscribe(observer);
    }

    @Override
    public void onSubscribe(Disposable d) {
        subject.onSubscribe(d);
    }

    @Override
    public void onNext(T t) {
        subject.onNext(t);
    }

    @Override
    public void onError(Throwable e) {
        subject.onError(e);
    }

    @Override
    public void onComplete() {
        subject.onComplete();
    }

    @Override
    public boolean hasObservers() {
        return subject.hasObservers();
    }

    @Override
    public boolean hasThrowable() {
        return subject.hasThrowable();
    }

    @Override
    public boolean hasComplete() {
        return subject.hasComplete();
    }

    @Override
    @Nullable
    public Throwable getThrowable() {
        return subject.getThrowable();
    }
}
