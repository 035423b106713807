package se.synenia.tts;

import android.os.Handler;
import android.os.Looper;

import java.security.InvalidParameterException;
import java.util.concurrent.Semaphore;

/**
 * An event class for short messages to be uttered, typically UI feedback. <p>
 *     Static methods are available for sending or posting toasts.  Any toasts
 *     instantiated by the application do not automatically add themselves to the
 *     queue -- that is done by using one of the send or post methods.  The difference
 *     is that posting returns immediately, without waiting for the toast to play,
 *     while sending waits until the toast is released (at most ten seconds).
 */
public class TtsToast {
    /**
     *  The text string that the TTS synthesizer will utter for this Toast.
     */
    private final String mUtterance;
    /**
     *  Client data that is associated with this Toast.
     */
    private final Object mUserData;
    /**
     * Identifies a short sound effect to be played before <code>mUtterance</code>.
     */
    private final int mPrefixSoundResourceId;
    /**
     * Whether an in-progress playback will be cancelled by this toast.
     */
    final boolean mHardInterrupt;
    /**
     * Whether this toast should be played also when the service is disabled.
     */
    private boolean mPlayWhenDisabled = false;
    /**
     * The semaphore that is implicated in running the toast synchronously.  This
     * is non-null only when the {@link #send()} method is called.  In other cases,
     * toasts are posted asynchronously via {@link TtsService#postToast(TtsToast)}.
     */
    private Semaphore semaphore = null;
    /**
     * An optional callback that is posted to the main thread when the toast is released.
     */
    private Runnable onDoneCallback = null;

    /**
     * Create a Toast using an interruption policy and, optionally, client data.
     *
     * @param hardInterrupt {@code true} to interrupt a preceding toast, {@code false}
     *                      to wait for it.
     * @param utterance     the string of text to utter; must not be null.
     * @param userData      client data that is associated with the toast.
     */
    public TtsToast(boolean hardInterrupt, String utterance, Object userData) {
        super();
        mPrefixSoundResourceId = 0;
        mUtterance = utterance;
        mUserData = userData;
        mHardInterrupt = hardInterrupt;
        if (utterance == null) {
            throw new InvalidParameterException();
        }
    }

    /**
     * Create a Toast using an interruption policy.
     *
     * @param hardInterrupt {@code true} to interrupt a preceding toast, {@code false}
     *                      to wait for it.
     * @param resourceId    The value is used to lookup the toast's utterance.
     */
    public TtsToast(boolean hardInterrupt, int resourceId) {
        this(hardInterrupt, 0, resourceId);
    }

    /**
     * Create a Toast using an interruption policy, a prefix sound and a string resource.
     *
     * @param hardInterrupt         {@code true} to interrupt a preceding toast, {@code false}
     *                              to wait for it.
     * @param prefixSoundResourceId identifies a sound to play before the utterance.
     * @param resourceId            The value is used to lookup the toast's utterance.
     */
    public TtsToast(boolean hardInterrupt, int prefixSoundResourceId, int resourceId) {
        mPrefixSoundResourceId = prefixSoundResourceId;
        mUtterance = TtsService.getContext().getString(resourceId);
        mHardInterrupt = hardInterrupt;
        mUserData = null;
        if (mUtterance == null) {
            throw new InvalidParameterException();
        }
    }

    /**
     * Create a Toast using an interruption policy and a string resource, plus string formatting arguments
     * (compare with java.lang.String.format).
     *
     * @param hardInterrupt {@code true} to interrupt a preceding toast, {@code false}
     *                      to wait for it.
     * @param resourceId    The value is used to lookup the toast's utterance.
     * @param args          Arguments referenced by the format specifiers in the string identified
     *                      by the given resource id.
     */
    public TtsToast(boolean hardInterrupt, int resourceId, String... args) {
        this(hardInterrupt, 0, resourceId, args);
    }

    /**
     * Create a Toast using an interruption policy and a string resource, plus string formatting arguments
     * (compare with java.lang.String.format).  Also identifies a short pre-utterance sound.
     *
     * @param hardInterrupt         {@code true} to interrupt a preceding toast, {@code false}
     *                              to wait for it.
     * @param prefixSoundResourceId identifies a sound to play before the utterance.
     * @param resourceId            The value is used to lookup the toast's utterance.
     * @param args                  Arguments referenced by the format specifiers in the string identified
     *                              by the given resource id.
     */
    public TtsToast(boolean hardInterrupt, int prefixSoundResourceId, int resourceId, String... args) {
        mPrefixSoundResourceId = prefixSoundResourceId;
        mUtterance = String.format(TtsService.getContext().getString(resourceId), args);
        mHardInterrupt = hardInterrupt;
        mUserData = null;
    }

    public int getPrefixSoundResourceId() {
        return mPrefixSoundResourceId;
    }

    public Object getUserData() {
        return mUserData;
    }

    public String getUtterance() {
        return mUtterance;
    }

    public boolean playWhenDisabled() {
        return mPlayWhenDisabled;
    }

    /**
     * See {@link #post(TtsToast)}.
     */
    public void post() {
        post(this);
    }

    /**
     * Posts the done callback to the main thread and wakes up a waiting sender.
     */
    public void release() {
        if (onDoneCallback != null) {
            new Handler(Looper.getMainLooper()).post(onDoneCallback);
        }
        if (semaphore != null) {
            semaphore.release();
        }
    }

    /**
     * Same as {@link #send(TtsToast)}.
     */
    public void send() {
        send(this);
    }

    /**
     * Set an optional Runnable to run from UI-thread on toast completion.
     */
    public void setOnDoneCallback(Runnable onDoneCallback) {
        this.onDoneCallback = onDoneCallback;
    }

    /**
     * Set whether this Toast shall be uttered even if TTS is otherwise disabled.
     */
    public void setPlayWhenDisabled(boolean playWhenDisabled) {
        mPlayWhenDisabled = playWhenDisabled;
    }

    @Override
    public String toString() {
        return "Toast: " + mUtterance;
    }
    /**
     * Post a toast with a client data object.
     *
     * @param utterance    String to pronounce.
     * @param userData     Client data associated with the toast.
     */
    public static void post(String utterance, Object userData) {
        TtsToast toast = new TtsToast(false, utterance, userData);
        post(toast);
    }

    /**
     * Post an interrupting toast with a client data object.
     *
     * @param utterance    String to pronounce.
     * @param userData     Client data associated with the toast.
     */
    public static void postInterrupt(String utterance, Object userData) {
        TtsToast toast = new TtsToast(true, utterance, userData);
        post(toast);
    }

    public static void postInterrupt(String utterance) {
        post(new TtsToast(true, utterance, null));
    }

    public static void postInterrupt(int resourceId) {
        post(new TtsToast(true, resourceId));
    }

    public static void postInterrupt(int resourceId, String... args) {
        post(new TtsToast(true, resourceId, args));
    }

    public static void post(String utterance) {
        post(new TtsToast(false, utterance, null));
    }

    /**
     * Posts a toast and runs r on the main thread when it is done.
     */
    public static void post(String utterance, Runnable r) {
        TtsToast toast = new TtsToast(false, utterance, null);
        toast.setOnDoneCallback(r);
        post(toast);
    }

    public static void post(int resourceId) {
        post(new TtsToast(false, resourceId));
    }

    public static void post(int resourceId, String... args) {
        post(new TtsToast(false, resourceId, args));
    }

    public static void post(int subResourceId, int resourceId) {
        post(new TtsToast(false, subResourceId, resourceId));
    }

    public static void post(int subResourceId, int resourceId, String... args) {
        post(new TtsToast(false, subResourceId, resourceId, args));
    }

    private static void post(TtsToast toast) {
        TtsService ttsService = TtsService.getTtsService();
        ttsService.postToast(toast);
    }

    public static void send(String utterance) {
        send(new TtsToast(false, utterance, null));
    }

    public static void sendInterrupt(String utterance) {
        send(new TtsToast(true, utterance, null));
    }

    public static void sendInterrupt(int resourceId) {
        send(new TtsToast(true, resourceId));
    }

    public static void sendInterrupt(int resourceId, String...args) {
        send(new TtsToast(true, resourceId, args));
    }

    public static void send(int resourceId) {
        send(new TtsToast(false, resourceId));
    }

    public static void send(int resourceId, String... args) {
        send(new TtsToast(false, resourceId, args));
    }

    /**
     * Send a toast and block until it has been released, or at most ten seconds.
     * Implemented using the {@link #semaphore}.
     */
    private static void send(final TtsToast toast) {
        toast.semaphore = new Semaphore(0);
        TtsService ttsService = TtsService.getTtsService();
        ttsService.sendToast(toast);
        Thread breaker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(10000L, 0);  // nanos - not used.
                } catch (InterruptedException e) {
                }
                toast.semaphore.release();
            }
        }, "TtsToast/EmergencyBreak");
        breaker.start();
        try {
            toast.semaphore.acquire();
        } catch (InterruptedException e) {
        }
    }

    public static void send(int subResourceId, int resourceId) {
        send(new TtsToast(false, subResourceId, resourceId));
    }

    public static void send(int subResourceId, int resourceId, String... args) {
        send(new TtsToast(false, subResourceId, resourceId, args));
    }
}
