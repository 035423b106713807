/*
 * Receives values through onNext, a failure through onError, and its subscription handle through
 * onSubscribe.
 */
package unnamed;

/**
     Processes asynchronous events.
 */
public interface ResultObserver {
    void onNext(Object obj);

    void onError(Throwable th);

    void onSubscribe(SubscriptionHandle handle);
}
