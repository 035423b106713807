package unnamed;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Observer;

/**
 * RxJava's merged one-source observable operators; the case number picks the operator. Case 2 is
 * {@code hide()}: the source's events only, the source itself (a subject) hidden from the observer.
 */
public final class WrappedStream<T> extends Observable<T> {
    private final ObservableSource<T> source;

    public WrappedStream(ObservableSource<T> source, int kind) {
        if (kind != 2) {
            throw new IllegalArgumentException("Unknown stream operator " + kind);
        }
        this.source = source;
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        Observable.wrap(source).hide().subscribe(observer);
    }
}
