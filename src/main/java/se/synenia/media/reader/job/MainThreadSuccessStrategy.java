/*
 * SuccessStrategy that hands the response to Dispatch.async.main, which runs onSuccess with it;
 * subclasses implement only onSuccess.
 */
package se.synenia.media.reader.job;

import se.synenia.media.reader.thread.Dispatch;

public abstract class MainThreadSuccessStrategy<T> implements SuccessStrategy<T>  {

    @Override
    public final void invoke(final T response) {
        Dispatch.async.main(new Runnable() {
            @Override
            public void run() {
                onSuccess(response);
            }
        });
    }

    public abstract void onSuccess(T response);
}
