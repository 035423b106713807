package se.synenia.media.reader.event.error;

/**
 * An error the user has to be told about: who sent it, the reason (an ErrorReason of the sender),
 * what it concerned, and the exception.
 */
public class CriticalErrorEvent {

    public final Class<?> mSender;
    public final Enum<?> mReason;
    public final Object mData;
    public final Throwable mException;

    public CriticalErrorEvent(Class<?> sender, Enum<?> reason, Object data, Throwable exception) {
        mSender = sender;
        mReason = reason;
        mData = data;
        mException = exception;
    }

}
