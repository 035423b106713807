/*
 * Plays spoken text, short announcements called toasts and audio clips through one process-wide
 * instance that the static methods reach through sInstance. Requests are wrapped as playback
 * instances and passed to onNewPlaybackInstance, which either replaces the queue or appends to it;
 * feedTts then takes the next queued toast or playback and starts it. The engines report text
 * start, word positions and text end back into this class, and audio players report clip ends.
 * These events are matched to the current playback or toast by utterance id, clip id or toast
 * text. Listener lists are then notified on the main thread and the next item is fed. Voices from
 * every engine are kept in one list with an index to the active one, and they appear only after
 * start and the engine's init callback have run.
 */
package se.synenia.tts;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.util.Pair;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.HashUtils;
import unnamed.Utterance;

/**
 * Registers itself as the text-start, text-end and word-position listener of each engine, so every
 * engine event arrives in the synchronized callbacks further down.
 */
public class TtsService implements TtsWordPosListener, TtsTextStartListener, TtsTextEndListener {
    public static final String TAG = "TtsService";

    /**
     * Shared id counter, starting at 1. It is read and incremented by SpeechPlayback, sendToast,
     * feedTts and stopTts, so no two speak calls get the same id. Callers receive 0 from speak
     * when no instance exists, and the counter does not hand out 0 before it wraps.
     */
    private static int nextSpeechId = 1;
    /**
     * Engines keyed by their id; putting an engine whose id is already present replaces the
     * earlier one.
     */
    private final HashMap<String, Tts> mTtsMap = new HashMap<>();
    /**
     * Pairs each public Voice wrapper with its engine voice in the order voices were appended;
     * currentVoice indexes into this list.
     */
    private final List<Pair<Voice, TtsVoice>> mVoices = new ArrayList<>();
    /**
     * Held weakly, so getContext can return null once the context is collected or unsetContext has
     * run.
     */
    private final WeakReference<Context> mContext;
    private final AudioPlayer mAudioPlayer;
    private final TtsAdapter mTtsAdapter;
    /**
     * Set by every constructor call, so the static API always works on the most recently
     * constructed service.
     */
    private static TtsService sInstance;
    private TtsStandard ttsStandard = null;
    /**
     * Index into mVoices; set by Voice.setActive and reset to 0 by reinitialize, and assumed to be
     * in range whenever mVoices is not empty.
     */
    private int currentVoice = 0;
    /**
     * Non-null while a toast owns the engine; while it is set, new playbacks only queue, word
     * positions are ignored, and SpeechPlayback.stopPlayback does not cut the engine.
     */
    private TtsToast mCurrentToast = null;
    private PlaybackInstance mCurrentPlayback = null;
    private final Queue<PlaybackInstance> mPlaybackQueue = new LinkedList<>();
    private final Queue<TtsToast> mToastQueue = new LinkedList<>();
    /**
     * feedTts can re-enter itself through synchronous callbacks, such as handleUnspoken with a
     * zero wait calling onTextEnd, which calls feedTts. The monitor is reentrant, so this flag is
     * what turns the nested call into a no-op.
     */
    private boolean mFeedTtsRecursionGuard = false;
    private int lastWordPos = 0;
    private int lastWordLength = 0;
    /**
     * Flat buffer of (start, length) pairs for word positions that arrive before onTextStart has
     * marked the text as started.
     */
    private final IntArray wordPosToSend = new IntArray();
    private boolean playbackEnabled = true;
    /**
     * True between onTextStart for the current playback and the next onTextEnd; decides whether
     * word positions are sent at once or buffered.
     */
    private boolean textStarted = false;
    private final boolean audibleInitializeFailure;
    private ServiceInitializedListener serviceInitializedListener = null;
    private final List<VoiceConfigurationListener> voiceConfigurationListeners = new ArrayList<>();
    private final WordPosListenerList wordPosListeners = new WordPosListenerList();
    private final TextStartListenerList textStartListeners = new TextStartListenerList();
    private final TextEndListenerList textEndListeners = new TextEndListenerList();
    private final AudioEndListenerList audioEndListeners = new AudioEndListenerList();
    private final ToastStartListenerList toastStartListeners = new ToastStartListenerList();
    private final ToastEndListenerList toastEndListeners = new ToastEndListenerList();

    /**
     * Listener notifications and clip-end reports are posted here, so listeners run on the main
     * thread whatever thread the engine called back on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Defaults to announcing an initialization failure audibly.
     */
    public TtsService(final Context context, final AudioPlayer audioPlayer, final TtsAdapter ttsAdapter) {
        this(context, audioPlayer, ttsAdapter, true);
    }

    public TtsService(final Context context, final AudioPlayer audioPlayer,
                      final TtsAdapter ttsAdapter, final boolean audibleInitializeFailure) {
        mContext = new WeakReference<>(context);
        mAudioPlayer = audioPlayer;
        mTtsAdapter = ttsAdapter;
        this.audibleInitializeFailure = audibleInitializeFailure;
        sInstance = this;
    }

    /**
     * Entry point for the thread that postToast starts.
     */
    public static void runPostToast(TtsService ttsService, TtsToast ttsToast) {
        ttsService.sendToast(ttsToast);
    }

    /**
     * Like the other static add and remove listener methods, this dereferences sInstance without a
     * null check, so a service must be constructed first. addUnique ignores a listener that is
     * already registered.
     */
    public static void addAudioEndListener(final TtsAudioEndListener listener) {
        sInstance.audioEndListeners.addUnique(listener);
    }

    public static void addTextEndListener(final TtsTextEndListener listener) {
        sInstance.textEndListeners.addUnique(listener);
    }

    public static void addTextStartListener(final TtsTextStartListener listener) {
        sInstance.textStartListeners.addUnique(listener);
    }

    public static void addToastEndListener(final TtsToastEndListener listener) {
        sInstance.toastEndListeners.addUnique(listener);
    }

    public static void addToastStartListener(final TtsToastStartListener listener) {
        sInstance.toastStartListeners.addUnique(listener);
    }

    public static void addWordPosListener(TtsWordPosListener listener) {
        sInstance.wordPosListeners.addUnique(listener);
    }

    /**
     * Wraps each engine voice in a Voice whose setActive configures its engine. The previous
     * current voice is read first, so listeners hear of a current-voice change only when the
     * reference actually differs. For example, the first append into an empty list goes from null
     * to the voice at index 0, and listeners are told.
     */
    private void appendVoices(TtsVoice[] ttsVoices, boolean system) {
        mTtsAdapter.debugLog(ttsVoices.length + " voices:");
        Voice currentVoice = getCurrentVoice();
        for (final TtsVoice ttsVoice: ttsVoices) {
            mTtsAdapter.debugLog("  " + ttsVoice.getName());
            // Captured before the add, so it equals the position this pair will occupy in mVoices.
            int index = mVoices.size();
            final Voice voice = new Voice() {
                @Override
                public boolean equals(Object obj) {
                    return ttsVoice.equals(obj);
                }

                @Override
                public Locale getLanguage() {
                    return ttsVoice.getLanguage();
                }

                @Override
                public String getName() {
                    return ttsVoice.getName();
                }

                // Selects the voice on its engine and reapplies the adapter's stored rate and
                // pitch. It then saves the selection by its toString, which initializeTtsStandard
                // matches later, records the index and notifies listeners.
                @Override
                public void setActive(boolean highQuality) {
                    Tts tts = ttsVoice.getTts();
                    tts.setVoice(ttsVoice.getName(), highQuality);
                    float speechRate = mTtsAdapter.getSpeechRate();
                    float pitch = mTtsAdapter.getSpeechPitch();
                    tts.setSpeechRate(speechRate);
                    tts.setPitch(pitch);
                    mTtsAdapter.setSelectedVoice(ttsVoice.toString());
                    // Qualified because the local currentVoice in appendVoices shadows the field.
                    TtsService.this.currentVoice = index;
                    notifyCurrentVoiceChanged(getCurrentVoice());
                }

                @Override
                public boolean isSystemVoice() {
                    return system;
                }

                @Override
                public String toString() {
                    return ttsVoice.toString();
                }
            };
            mVoices.add(new Pair<>(voice, ttsVoice));
        }
        notifyVoicesChanged(Arrays.asList(getVoices()));
        Voice newCurrentVoice = getCurrentVoice();
        if (currentVoice != newCurrentVoice) {
            notifyCurrentVoiceChanged(newCurrentVoice);
        }
    }

    /**
     * Callback target for the extra engines that FlavorConfig creates.
     */
    public static void runTtsStandardInitialized(TtsService ttsService, List list) {
        ttsService.initializeTtsStandard(list);
    }

    /**
     * Each queue is guarded by its own monitor rather than the service's, so it can be touched
     * from unsynchronized callers.
     */
    private void clearPlaybackQueue() {
        synchronized (mPlaybackQueue) {
            mPlaybackQueue.clear();
        }
    }

    private void clearToastQueue() {
        synchronized (mToastQueue) {
            mToastQueue.clear();
        }
    }

    public static int enqueue(final String text) {
        return speak(new Utterance(text));
    }

    private synchronized void feedTts() {
        feedTts(false);
    }

    /**
     * Maps an index in the engine's rewritten string back to the display text; with no voice the
     * index is returned unchanged.
     */
    public static int fromTtsToDisplayIndex(final Utterance utterance, int index) {
        final TtsVoice ttsVoice = getCurrentTtsVoice();
        if (ttsVoice == null) {
            return index;
        }
        return ttsVoice.getTts().toDisplayIndex(utterance, index);
    }

    /**
     * Returns 0 when no service exists.
     */
    public static int getAudioDuration() {
        return sInstance != null ? sInstance.mAudioPlayer.getDuration() : 0;
    }

    public static Context getContext() {
        return sInstance.mContext.get();
    }

    public static int getCurrentAudioPosition() {
        return sInstance != null ? sInstance.mAudioPlayer.getCurrentPosition() : 0;
    }

    /**
     * Null when there is no instance or no voice yet, which is the case until the engine init
     * callback has appended voices.
     */
    private static TtsVoice getCurrentTtsVoice() {
        if (sInstance != null && !sInstance.mVoices.isEmpty()) {
            return sInstance.mVoices.get(sInstance.currentVoice).second;
        } else {
            return null;
        }
    }

    public static Voice getCurrentVoice() {
        if (sInstance != null && !sInstance.mVoices.isEmpty()) {
            return sInstance.mVoices.get(sInstance.currentVoice).first;
        } else {
            return null;
        }
    }

    public int getLastWordLength() {
        return lastWordLength;
    }

    public int getLastWordPos() {
        return lastWordPos;
    }

    public static TtsService getTtsService() {
        return sInstance;
    }

    /**
     * With no voice the raw utterance text is used; otherwise the current engine may rewrite the
     * text before it is spoken.
     */
    public static String getTtsString(final Utterance utterance) {
        final TtsVoice ttsVoice = getCurrentTtsVoice();
        if (ttsVoice == null) {
            return utterance.getText();
        }
        return ttsVoice.getTts().getTtsString(utterance);
    }

    /**
     * Linear search returning the first voice whose name matches, or null.
     */
    public static Voice getVoice(final String name) {
        for (final Pair<Voice, TtsVoice> voiceTtsVoicePair : sInstance.mVoices) {
            Voice voice = voiceTtsVoicePair.first;
            if (voice.getName().equals(name)) {
                return voice;
            }
        }
        return null;
    }

    /**
     * Returns a new array snapshot, so later appends do not alter an array already handed out.
     */
    public static Voice[] getVoices() {
        final Voice[] result = new Voice[sInstance.mVoices.size()];
        for (int i = 0 ; i < sInstance.mVoices.size() ; i ++) {
            result[i] = sInstance.mVoices.get(i).first;
        }
        return result;
    }

    /**
     * Used when nothing can speak. The adapter receives the text and returns how long to pretend
     * it was spoken. A positive wait simulates the end on a new thread after that delay; otherwise
     * the end is simulated at once on the caller's thread. The -1 passed as the id never equals a
     * counter id, so onTextEnd can match only a toast, by its text.
     */
    private void handleUnspoken(final String text) {
        final long waitTime = mTtsAdapter.onUnspokenUtterance(text);
        if (waitTime > 0) {
            new Thread(() -> {
                try {
                    Thread.sleep(waitTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                onTextEnd(text, -1, false);
            }).start();
        } else {
            onTextEnd(text, -1, false);
        }
    }

    /**
     * Locks the class monitor, the same one that the static synchronized methods such as
     * setPlaybackEnabled hold.
     */
    public static boolean isPlaybackEnabled() {
        synchronized (TtsService.class) {
            return sInstance != null ? sInstance.playbackEnabled : false;
        }
    }

    public static boolean isSpeaking() {
        final TtsVoice ttsVoice = getCurrentTtsVoice();
        return ttsVoice != null && ttsVoice.getTts().isSpeaking();
    }

    /**
     * Registers each extra engine and appends its voices as non-system voices, then chooses the
     * active voice. The saved selection is matched by toString, and the first voice is used if
     * nothing matches. If no voice exists at all, the failure is optionally announced and the init
     * listener is told it failed.
     */
    private void initializeTtsStandard(final List ttsList) {
        Iterator ttsIterator = ttsList.iterator();
        while(ttsIterator.hasNext()) {
            Tts tts = (Tts)ttsIterator.next();
            String id = tts.getId();
            this.mTtsMap.put(id, tts);
            tts.setWordPosListener(this);
            tts.setTextStartListener(this);
            tts.setTextEndListener(this);
            this.appendVoices(tts.getVoices(), false);
        }

        Voice usedVoice = null;
        if (this.mVoices.isEmpty()) {
            if (this.audibleInitializeFailure) {
                // getContext can be null here once the context is gone.
                this.mTtsAdapter.onUnspokenUtterance(getContext().getString(R.string.tts_missing));
                this.mAudioPlayer.play(R.raw.talsyntessaknas, true);
            }

            if (this.serviceInitializedListener != null) {
                this.serviceInitializedListener.initializationFailed();
            }

        } else {
            // The adapter must return a non-null name here, since equals is called on it.
            String usedVoiceName = this.mTtsAdapter.getSelectedVoice();
            Iterator voiceIterator = this.mVoices.iterator();

            while(voiceIterator.hasNext()) {
                Pair voicePair = (Pair)voiceIterator.next();
                if (usedVoiceName.equals(((Voice)voicePair.first).toString())) {
                    usedVoice = (Voice)voicePair.first;
                    break;
                }
            }

            if (usedVoice == null) {
                usedVoice = (this.mVoices.get(0)).first;
            }

            this.mTtsAdapter.debugLog("Current voice: " + (usedVoice == null ? "NULL" : ((Voice)usedVoice).getName()));
            // Passes false for the high-quality flag; activating also notifies the
            // voice-configuration listeners.
            if (usedVoice != null) {
                ((Voice)usedVoice).setActive(false);
            }

            if (this.serviceInitializedListener != null) {
                this.serviceInitializedListener.initialized();
            }
        }
    }

    /**
     * Each listener is wrapped in its own try, so one throwing listener does not stop the rest
     * from being told.
     */
    private void notifyCurrentVoiceChanged(final Voice voice) {
        for (final VoiceConfigurationListener l: voiceConfigurationListeners) {
            try {
                l.onCurrentVoiceChanged(voice);
            } catch (Exception e) {
                mTtsAdapter.debugLog("Update current voice listener failed");
            }
        }
    }

    private void notifyVoicesChanged(final List<Voice> voices) {
        for (final VoiceConfigurationListener l: voiceConfigurationListeners) {
            try {
                l.onVoicesChanged(voices);
            } catch (Exception e) {
                mTtsAdapter.debugLog("Update voices listener failed");
            }
        }
    }

    /**
     * Audio-end listeners are told about every clip end, including clips that are no longer
     * current. When the clip is current it is ended. A held end keeps it as mCurrentPlayback, and
     * feedTts(true) then only looks at the toast queue and does not start the next playback.
     */
    private synchronized void onAudioClipEnd(final String id, final String file,
                                  final float startTime, final float endTime,
                                  final boolean held) {
        audioEndListeners.notifyListeners(id, file, startTime, endTime, held);
        if (mCurrentPlayback != null && mCurrentPlayback.equalsAudioClip(id)) {
            mCurrentPlayback.onEnd();
            if (!held) {
                mCurrentPlayback = null;
            }
            feedTts(held);
        }
    }

    /**
     * With enqueue false the pending queue is cleared and the current playback is dropped before
     * the new one is added. Otherwise it is appended behind the queue.
     */
    private synchronized void onNewPlaybackInstance(final PlaybackInstance playback, final boolean enqueue) {
        TtsVoice ttsVoice = getCurrentTtsVoice();
        // A toast is dropped only when the engine is idle, so a toast still speaking is not cut
        // off by new playback.
        if (ttsVoice != null && !ttsVoice.getTts().isSpeaking()) {
            // Release current toast if any
            releaseCurrentToast();
        }
        if (!enqueue) {
            clearPlaybackQueue();
            // Only media playback is stopped here. A current SpeechPlayback is just dropped, and
            // its later text-end event no longer matches mCurrentPlayback.
            if (mCurrentPlayback instanceof MediaPlayback) {
                mCurrentPlayback.stop();
            }
            mCurrentPlayback = null;
        }
        synchronized (mPlaybackQueue) {
            mPlaybackQueue.add(playback);
        }
        // While a toast is active the new item waits; the toast's end in onTextEnd calls feedTts,
        // which starts it.
        if (mCurrentToast == null) {
            feedTts();
        }
    }

    /**
     * Runs after the standard engine's init callback and on reinitialize. The standard engine's
     * voices are appended first as system voices, then extra engines are requested, whose callback
     * finishes voice selection and signals the init listener.
     */
    private void onTtsStandardInitialized() {
        if (ttsStandard != null) {
            appendVoices(ttsStandard.getVoices(), true);
        }
        FlavorConfig.createAdditionalTtsInstances(mTtsAdapter, new OnAdditionalTtsInstancesCreatedListener() {
            @Override
            public void onAdditionalTtsInstancesCreated(final List<Tts> tts) {
                TtsService.runTtsStandardInitialized(TtsService.this, tts);
            }
        });
    }

    public static void pausePlayback() {
        if (sInstance != null) {
            sInstance.pausePlaybackInternal();
        }
    }

    /**
     * Only acts when something is current; BasePlayback.pause further ignores an instance that is
     * not playing.
     */
    private synchronized void pausePlaybackInternal() {
        if (mCurrentPlayback != null) {
            mCurrentPlayback.pause();
        }
    }

    /**
     * Replaces anything playing. The derived id is what onAudioClipEnd compares to recognize this
     * clip's end.
     */
    public static void play(final int resId) {
        if (sInstance == null) {
            return;
        }
        final String id = HashUtils.concat(resId, "res:");
        sInstance.onNewPlaybackInstance(sInstance.new ResourcePlayback(id, resId), false);
    }

    /**
     * Returns null on an empty queue, which feedTts treats as nothing to start.
     */
    private PlaybackInstance popPlaybackQueue() {
        synchronized (mPlaybackQueue) {
            if (mPlaybackQueue.size() > 0) {
                return mPlaybackQueue.poll();
            }
            return null;
        }
    }

    private TtsToast popToastQueue() {
        synchronized (mToastQueue) {
            if (mToastQueue.size() > 0) {
                return mToastQueue.poll();
            }
            return null;
        }
    }

    /**
     * Needs start to have run, since ttsStandard is dereferenced. Every engine except the standard
     * one is shut down and the map is reset to the standard engine alone. Then the voice list is
     * emptied and the standard init path rebuilds the voices and the extra engines.
     */
    public static synchronized void reinitialize() {
        for (final Tts tts: sInstance.mTtsMap.values()) {
            if (tts != null) {
                if (tts != sInstance.ttsStandard) {
                    tts.shutdown();
                }
            }
        }
        sInstance.mTtsMap.clear();
        sInstance.mTtsMap.put(sInstance.ttsStandard.getId(), sInstance.ttsStandard);
        sInstance.mVoices.clear();
        sInstance.currentVoice = 0;
        sInstance.onTtsStandardInitialized();
    }

    /**
     * Releases the toast and clears the field, so feedTts and onNewPlaybackInstance can proceed.
     */
    private void releaseCurrentToast() {
        if (mCurrentToast != null) {
            mCurrentToast.release();
            mCurrentToast = null;
        }
    }

    public static void removeAudioEndListener(final TtsAudioEndListener listener) {
        sInstance.audioEndListeners.remove(listener);
    }

    public static void removeTextEndListener(final TtsTextEndListener listener) {
        sInstance.textEndListeners.remove(listener);
    }

    public static void removeTextStartListener(final TtsTextStartListener listener) {
        sInstance.textStartListeners.remove(listener);
    }

    public static void removeToastEndListener(final TtsToastEndListener listener) {
        sInstance.toastEndListeners.remove(listener);
    }

    public static void removeToastStartListener(final TtsToastStartListener listener) {
        sInstance.toastStartListeners.remove(listener);
    }

    public static void removeWordPosListener(TtsWordPosListener listener) {
        sInstance.wordPosListeners.remove(listener);
    }

    public static void resumePlayback() {
        if (sInstance != null) {
            sInstance.resumePlaybackInternal();
        }
    }

    private synchronized void resumePlaybackInternal() {
        if (mCurrentPlayback != null) {
            mCurrentPlayback.resume();
        }
    }

    public static void seekTo(final int whereSeconds) {
        if (sInstance != null) {
            sInstance.seekToInternal(whereSeconds);
        }
    }

    private synchronized void seekToInternal(final int whereSeconds) {
        if (mCurrentPlayback != null) {
            mCurrentPlayback.seekTo(whereSeconds);
        }
    }

    /**
     * Locks the class monitor and requires a constructed service.
     */
    public static synchronized void setAudioRootPath(String root) {
        sInstance.mAudioPlayer.setRootPath(root);
    }

    /**
     * Applied to every registered engine, not only the one of the current voice.
     */
    public static void setLanguage(final Locale locale) {
        for (final Tts tts: sInstance.mTtsMap.values()) {
            tts.setLanguage(locale);
        }
    }

    /**
     * Changes only the current engine and is not saved, so the next setActive reapplies the
     * adapter's stored pitch. setSpeechRate below behaves the same way.
     */
    public static synchronized void setPitch(float pitch) {
        final TtsVoice ttsVoice = getCurrentTtsVoice();
        if (ttsVoice != null) {
            ttsVoice.getTts().setPitch(pitch);
        }
    }

    /**
     * Disabling cuts speech, drops the current playback and releases any toast, but leaves the
     * queues. feedTts starts nothing while disabled, so queued items wait until it is enabled
     * again.
     */
    public static synchronized void setPlaybackEnabled(final boolean enabled) {
        if (sInstance == null) {
            return;
        }
        sInstance.playbackEnabled = enabled;
        if (!enabled) {
            sInstance.stopTts(false);
        }
    }

    public static synchronized void setSpeechRate(float speechRate) {
        final TtsVoice ttsVoice = getCurrentTtsVoice();
        if (ttsVoice != null) {
            ttsVoice.getTts().setSpeechRate(speechRate);
        }
    }

    public static int speak(final String text) {
        return speak(new Utterance(text));
    }

    /**
     * Stops the current item only if it is media playback; the queue is untouched and nothing new
     * is fed.
     */
    public static void stopAudioOnly() {
        if (sInstance != null) {
            sInstance.stopPlaybackOfKind(MediaPlayback.class);
        }
    }

    public static void stopPlayback() {
        if (sInstance != null) {
            sInstance.stopPlayback(false);
        }
    }

    /**
     * isInstance is false for null, so this is a no-op when nothing is current.
     */
    private synchronized <T extends BasePlayback> void stopPlaybackOfKind(Class<T> cls) {
        if (cls.isInstance(mCurrentPlayback)) {
            mCurrentPlayback.stop();
            mCurrentPlayback = null;
        }
    }

    /**
     * Holds the class monitor and then the instance monitor inside stopTts(boolean); requires a
     * constructed service.
     */
    public static synchronized void stopTts() {
        sInstance.stopTts(false);
    }

    public static void stopTtsOnly() {
        if (sInstance != null) {
            sInstance.stopPlaybackOfKind(SpeechPlayback.class);
        }
    }

    /**
     * After this, getContext returns null, and the resource-based speak and enqueue overloads
     * cannot fetch their strings.
     */
    public static void unsetContext() {
        if (sInstance != null && sInstance.mContext != null) {
            sInstance.mContext.clear();
        }
    }

    /**
     * Pushes the current state to the new listener before adding it; if that throws, the failure
     * is logged and the listener is still added.
     */
    public void addVoiceConfigurationListener(final VoiceConfigurationListener listener) {
        try {
            listener.onCurrentVoiceChanged(getCurrentVoice());
            listener.onVoicesChanged(Arrays.asList(getVoices()));
        } catch (Exception e) {
            mTtsAdapter.debugLog("Update current voice listener failed");
        }
        voiceConfigurationListeners.add(listener);
    }

    /**
     * Ends either the current speech playback, matched by utterance id, or the current toast,
     * matched by its text because toast ids are not stored. The buffered word positions are
     * discarded in both cases. A held end keeps the playback as current so feedTts does not start
     * the next item.
     */
    @Override
    public synchronized void onTextEnd(final String text, final int utteranceId, final boolean held) {
        textStarted = false;
        wordPosToSend.clear();
        if (mCurrentPlayback != null && mCurrentPlayback.equalsUtterance(utteranceId)) {
            mCurrentPlayback.onEnd();
            if (!held) {
                mCurrentPlayback = null;
            }
            textEndListeners.notifyListeners(text, utteranceId, held);
            feedTts(held);
        } else if (mCurrentToast != null && text.equals(mCurrentToast.getUtterance())) {
            releaseCurrentToast();
            toastEndListeners.notifyListeners(text, utteranceId, held);
            // A toast end always feeds with held false, so an interrupted playback kept in
            // mCurrentPlayback is started again here.
            feedTts();
        }
    }

    /**
     * Marks the current speech as started and releases word positions that arrived before the
     * start, in arrival order. A toast only gets its start notification.
     */
    @Override
    public synchronized void onTextStart(final String text, final int utteranceId) {
        if (mCurrentPlayback != null && mCurrentPlayback.equalsUtterance(utteranceId)) {
            textStarted = true;
            textStartListeners.notifyListeners(text, utteranceId);
            // Deliver word positions that arrived before the text started
            if (!wordPosToSend.isEmpty()) {
                // Reads the buffer two entries at a time. For example, [3, 5, 9, 4] yields (3, 5)
                // and then (9, 4).
                for (int i = 0; i < wordPosToSend.size(); i += 2) {
                    int start = wordPosToSend.get(i);
                    int len = wordPosToSend.get(i + 1);
                    wordPosListeners.notifyListeners(start, len);
                }
                wordPosToSend.clear();
            }
        } else if (mCurrentToast != null && text.equals(mCurrentToast.getUtterance())) {
            toastStartListeners.notifyListeners(text, utteranceId);
        }
    }

    /**
     * Ignored while a toast speaks or nothing is current. Positions are remembered for
     * getLastWordPos and getLastWordLength, and they are buffered until the text has started.
     */
    @Override
    public synchronized void onWordPos(int wordStartPos, int wordLength) {
        if (mCurrentToast == null && mCurrentPlayback != null) {
            lastWordPos = wordStartPos;
            lastWordLength = wordLength;
            if (textStarted) {
                wordPosListeners.notifyListeners(wordStartPos, wordLength);
            } else {
                wordPosToSend.add(wordStartPos);
                wordPosToSend.add(wordLength);
            }
        }
    }

    /**
     * Runs sendToast on a new thread, so the caller never blocks; off the main looper, any prefix
     * sound is played asynchronously.
     */
    public void postToast(final TtsToast toast) {
        new Thread(() -> runPostToast(this, toast),
                "TtsService.postToast()")
            .start();
    }

    public void removeVoiceConfigurationListener(final VoiceConfigurationListener listener) {
        voiceConfigurationListeners.remove(listener);
    }

    /**
     * A hard interrupt drops pending toasts and cuts the engine, keeping the current playback as
     * held. A toast that arrives while another is active is queued. Otherwise it becomes current
     * and is spoken, or handled as unspoken when playback is disabled without playWhenDisabled or
     * no voice exists.
     */
    public void sendToast(final TtsToast ttsToast) {
        if (ttsToast.mHardInterrupt) {
            clearToastQueue();
            stopTts(true);
        }
        synchronized (this) {
            // Stops but keeps the reference. When the toast ends, onTextEnd calls feedTts with
            // held false, finds mCurrentPlayback non-null and calls start. stop had cleared the
            // playing flag, so that playback starts again from its beginning.
            if (mCurrentPlayback != null) {
                mCurrentPlayback.stop();
            }
            if (mCurrentToast == null) {
                mCurrentToast = ttsToast;
                final TtsVoice ttsVoice = getCurrentTtsVoice();
                if ((!playbackEnabled && !ttsToast.playWhenDisabled()) || ttsVoice == null) {
                    handleUnspoken(ttsToast.getUtterance());
                } else {
                    // True when called off the main thread, for example from postToast's thread.
                    boolean asynchronous = Looper.getMainLooper() != Looper.myLooper();
                    if (mCurrentToast.getPrefixSoundResourceId() > 0) {
                        mAudioPlayer.play(mCurrentToast.getPrefixSoundResourceId(), asynchronous);
                    }
                    // An empty toast is ended at once under a fresh id, which releases it and
                    // feeds the next item.
                    if (mCurrentToast.getUtterance().isEmpty()) {
                        onTextEnd(mCurrentToast.getUtterance(), nextSpeechId++, false);
                    } else {
                        ttsVoice.getTts().speak(mCurrentToast.getUtterance(), nextSpeechId++);
                    }
                }
            } else {
                synchronized (mToastQueue) {
                    mToastQueue.add(ttsToast);
                }
            }
        }
    }

    /**
     * Only creates and registers the standard engine; voices are appended later, when its init
     * callback calls onTtsStandardInitialized. Word positions are not wired for this engine here.
     */
    public void start(final ServiceInitializedListener initializedListener) {
        serviceInitializedListener = initializedListener;
        Context context = mContext.get();
        TextToSpeech.OnInitListener initListener = (status) -> {
            mTtsAdapter.debugLog("TTS initialized with status " + status);
            onTtsStandardInitialized();
        };
        ttsStandard = new TtsStandard(context, initListener, mTtsAdapter::debugLog);
        ttsStandard.setTextStartListener(this);
        ttsStandard.setTextEndListener(this);
        mTtsMap.put(ttsStandard.getId(), ttsStandard);
    }

    /**
     * Shuts down every registered engine, including the standard one, but leaves the map and the
     * voice list as they are.
     */
    public void stop() {
        for (final Tts tts: mTtsMap.values()) {
            if (tts != null) {
                tts.shutdown();
            }
        }
    }

    /**
     * A held stop keeps mCurrentPlayback, so a later feedTts(false) starts it again.
     */
    private void stopPlayback(boolean held) {
        synchronized (this) {
            if (mCurrentPlayback != null) {
                mCurrentPlayback.stop();
                if (!held) {
                    mCurrentPlayback = null;
                }
            }
        }
    }

    /**
     * Speaking an empty string under a fresh id cuts off whatever the engine is saying; that id
     * matches no playback.
     */
    private synchronized void stopTts(boolean held) {
        final TtsVoice ttsVoice = getCurrentTtsVoice();
        if (ttsVoice != null) {
            ttsVoice.getTts().speak("", nextSpeechId++);
        }
        if (mCurrentPlayback != null) {
            mCurrentPlayback.stop();
            if (!held) {
                mCurrentPlayback = null;
            }
        }
        releaseCurrentToast();
    }

    public static int enqueue(final int resId) {
        return speak(new Utterance(getContext().getString(resId)));
    }

    /**
     * Toasts take priority: a queued toast replaces the current one and is spoken. Otherwise,
     * unless held, the current playback, or the next one from the queue when none is current, is
     * started. BasePlayback.start ignores an instance that is already playing.
     */
    private synchronized void feedTts(boolean held) {
        if (!mFeedTtsRecursionGuard) {
            if (playbackEnabled) {
                try {
                    mFeedTtsRecursionGuard = true;
                    final TtsToast ttsToast = popToastQueue();
                    if (ttsToast != null) {
                        releaseCurrentToast();
                        mCurrentToast = ttsToast;

                        final TtsVoice ttsVoice = getCurrentTtsVoice();
                        if (ttsVoice != null) {
                            ttsVoice.getTts().speak(mCurrentToast.getUtterance(), nextSpeechId++);
                        } else {
                            handleUnspoken(mCurrentToast.getUtterance());
                        }
                    } else if (!held) {
                        if (mCurrentPlayback == null) {
                            mCurrentPlayback = popPlaybackQueue();
                        }
                        if (mCurrentPlayback != null) {
                            mCurrentPlayback.start();
                        }
                    }
                } finally {
                    mFeedTtsRecursionGuard = false;
                }
            }
        }
    }

    public static int speak(final int resId) {
        return speak(new Utterance(getContext().getString(resId)));
    }

    public static int enqueue(final int resId, final String... formatArgs) {
        String format = getContext().getString(resId);
        return speak(new Utterance(String.format(format, (Object[])formatArgs)));
    }

    public static int speak(final int resId, final String... formatArgs) {
        String format = getContext().getString(resId);
        return speak(new Utterance(String.format(format, (Object[])formatArgs)));
    }

    /**
     * Appends behind the pending queue and returns the utterance id, so callers can match text
     * events; returns 0 when no service exists.
     */
    public static int enqueue(final Utterance utterance) {
        if (sInstance == null) {
            return 0;
        }
        final SpeechPlayback speechPlayback = sInstance.new SpeechPlayback(utterance);
        sInstance.onNewPlaybackInstance(speechPlayback, true);
        return speechPlayback.utteranceId;
    }

    /**
     * Replaces the current playback and the pending queue; the returned id is assigned at
     * construction, before anything is spoken.
     */
    public static int speak(final Utterance utterance) {
        if (sInstance == null) {
            return 0;
        }
        final SpeechPlayback speechPlayback = sInstance.new SpeechPlayback(utterance);
        sInstance.onNewPlaybackInstance(speechPlayback, false);
        return speechPlayback.utteranceId;
    }

    public static void enqueue(final String id, final String file, final float startTime, final float endTime) {
        if (sInstance == null) {
            return;
        }
        sInstance.onNewPlaybackInstance(sInstance.new AudioPlayback(id, file, startTime, endTime), true);
    }

    public static int speak(final String text, boolean enqueue) {
        return speak(new Utterance(text), enqueue);
    }

    public static int speak(final int resId, final boolean enqueue) {
        return speak(new Utterance(getContext().getString(resId)), enqueue);
    }

    public static void play(final String id, final String file, final float startTime, final float endTime) {
        if (sInstance == null) {
            return;
        }
        sInstance.onNewPlaybackInstance(sInstance.new AudioPlayback(id, file, startTime, endTime), false);
    }

    public static void play(final String id, final Uri uri, final float startTime, final boolean held) {
        if (sInstance == null) {
            return;
        }
        sInstance.onNewPlaybackInstance(sInstance.new StreamPlayback(id, uri, startTime), held);
    }

    public static void play(final String id, final String file, final float startTime, final float endTime, final boolean keepPlaying) {
        if (sInstance == null) {
            return;
        }
        sInstance.onNewPlaybackInstance(sInstance.new AudioPlayback(id, file, startTime, endTime), keepPlaying);
    }

    public static int speak(final Utterance utterance, final boolean enqueue) {
        if (sInstance == null) {
            return 0;
        }
        final SpeechPlayback speechPlayback = sInstance.new SpeechPlayback(utterance);
        sInstance.onNewPlaybackInstance(speechPlayback, enqueue);
        return speechPlayback.utteranceId;
    }

    /**
     * add-unique and remove lock the list itself, and the dispatchers lock the same monitor while
     * iterating, so registration waits until a dispatch has finished.
     */
    public static class ListenerList<T> extends ArrayList<T> {
        private ListenerList() {}

        public synchronized void addUnique(final T listener) {
            if (!contains(listener)) {
                add(listener);
            }
        }

        @Override
        public synchronized boolean remove(Object t) {
            return super.remove(t);
        }
    }

    public class AudioEndListenerList extends ListenerList<TtsAudioEndListener> {
        private AudioEndListenerList() {}

        /**
         * The arguments are captured and the loop runs later on the main thread, not inside the
         * caller's lock.
         */
        public void notifyListeners(final String id, final String file,
                                    final float startTime, final float endTime, final boolean held) {
            handler.post(() -> {
                synchronized (this) {
                    for (final TtsAudioEndListener listener : this) {
                        listener.onAudioEnd(id, file, startTime, endTime, held);
                    }
                }
            });
        }
    }

    public class TextEndListenerList extends ListenerList<TtsTextEndListener> {
        private TextEndListenerList() {}

        /**
         * Runs on the main thread through notifyListeners; holds the list's monitor for the whole
         * loop.
         */
        public static void dispatchTextEnd(TextEndListenerList listener, String text, int utteranceId, boolean held) {
            synchronized (listener) {
                for (final TtsTextEndListener l : listener) {
                    l.onTextEnd(text, utteranceId, held);
                }
            }
        }

        public void notifyListeners(final String text, final int utteranceId, final boolean held) {
            handler.post(() -> dispatchTextEnd(this, text, utteranceId, held));
        }
    }

    public class ToastEndListenerList extends ListenerList<TtsToastEndListener> {
        private ToastEndListenerList() {}

        public static void dispatchToastEnd(ToastEndListenerList listener, String text, int utteranceId, boolean held) {
            synchronized (listener) {
                for (final TtsToastEndListener l : listener) {
                    l.onToastEnd(text, utteranceId, held);
                }
            }
        }

        public void notifyListeners(final String text, final int utteranceId, final boolean held) {
            handler.post(() -> dispatchToastEnd(this, text, utteranceId, held));
        }
    }

    public class TextStartListenerList extends ListenerList<TtsTextStartListener> {
        private TextStartListenerList() {}

        public static void dispatchTextStart(TextStartListenerList listener, String text, int utteranceId) {
            synchronized (listener) {
                for (final TtsTextStartListener l : listener) {
                    l.onTextStart(text, utteranceId);
                }
            }
        }

        public void notifyListeners(final String text, final int utteranceId) {
            handler.post(() -> dispatchTextStart(this, text, utteranceId));
        }
    }

    public class ToastStartListenerList extends ListenerList<TtsToastStartListener> {
        private ToastStartListenerList() {}

        public static void dispatchToastStart(ToastStartListenerList listener, String text, int utteranceId) {
            synchronized (listener) {
                for (final TtsToastStartListener l : listener) {
                    l.onToastStart(text, utteranceId);
                }
            }
        }

        public void notifyListeners(final String text, final int utteranceId) {
            handler.post(() -> dispatchToastStart(this, text, utteranceId));
        }
    }

    public class WordPosListenerList extends ListenerList<TtsWordPosListener> {
        private WordPosListenerList() {}

        /**
         * Each position is posted as its own task, so listeners receive positions in the order
         * they were reported.
         */
        public void notifyListeners(int wordStartPos, int wordLength) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (WordPosListenerList.this) {
                        for (final TtsWordPosListener l : WordPosListenerList.this) {
                            l.onWordPos(wordStartPos, wordLength);
                        }
                    }
                }
            });
        }
    }

    /**
     * Streams from a URI starting at an offset in seconds; the end time is reported as -1 since a
     * stream has no set end.
     */
    public class StreamPlayback extends MediaPlayback {
        private final Handler handler = new Handler(Looper.getMainLooper());
        public final Uri uri;
        public final float startSeconds;

        public StreamPlayback(String id, Uri uri, float startSeconds) {
            super(id);
            this.uri = uri;
            this.startSeconds = startSeconds;
        }

        @Override
        public void startPlayback() {
            // Report the clip end on the main thread
            audioPlayer.play(uri, startSeconds, false, held -> handler.post(
                    () -> TtsService.this.onAudioClipEnd(id, uri.toString(), startSeconds, -1.0F, held)));
        }

        @Override
        public String toString() {
            return "StreamPlayback{uri[" + uri + "],startSeconds[" + startSeconds + "]}";
        }
    }

    /**
     * Plays a raw resource; the id is passed as both clip id and file name when the end is
     * reported.
     */
    public class ResourcePlayback extends MediaPlayback {
        private final int resourceId;

        public ResourcePlayback(final String id, int resourceId) {
            super(id);
            this.resourceId = resourceId;
        }

        @Override
        public void startPlayback() {
            // Report the clip end on the main thread, through the service's handler
            audioPlayer.play(resourceId, false, held -> handler.post(
                    () -> TtsService.this.onAudioClipEnd(id, id, 0, -1.0F, held)));
        }

        @Override
        public String toString() {
            return "Resource: " + id;
        }
    }

    /**
     * Plays a section of a file between audioStart and audioEnd and reports the same values to the
     * audio-end listeners.
     */
    public class AudioPlayback extends MediaPlayback {
        private final Handler handler = new Handler(Looper.getMainLooper());
        final String audioFile;
        final float audioStart;
        final float audioEnd;

        public AudioPlayback(final String id, final String audioFile, float audioStart, float audioEnd) {
            super(id);
            this.audioFile = audioFile;
            this.audioStart = audioStart;
            this.audioEnd = audioEnd;
        }

        @Override
        public void startPlayback() {
            // Report the clip end on the main thread
            audioPlayer.play(audioFile, audioStart, audioEnd, false, held -> handler.post(
                    () -> TtsService.this.onAudioClipEnd(id, audioFile, audioStart, audioEnd, held)));
        }

        @Override
        public String toString() {
            return "Audio: " + id;
        }
    }

    /**
     * Media items are matched by clip id and never by utterance id. Pause, resume, seek and stop
     * all act on the service's shared audio player.
     */
    public abstract class MediaPlayback extends BasePlayback {
        public final String id;
        protected final AudioPlayer audioPlayer = mAudioPlayer;

        public MediaPlayback(String id) {
            this.id = id;
        }

        @Override
        public boolean equalsAudioClip(String id) {
            return this.id.equals(id);
        }

        @Override
        public boolean equalsUtterance(int utteranceId) {
            return false;
        }

        @Override
        public void pausePlayback() {
            audioPlayer.pause();
        }

        @Override
        public void resumePlayback() {
            audioPlayer.resume();
        }

        @Override
        public void seekToPosition(int whereSeconds) {
            audioPlayer.seekTo(whereSeconds);
        }

        @Override
        public void stopPlayback() {
            audioPlayer.stop();
        }
    }

    /**
     * The id is taken from the shared counter at construction, which lets speak return it before
     * any speech starts. Pause, resume and seek do nothing for speech.
     */
    public class SpeechPlayback extends BasePlayback {
        private final Utterance utterance;
        private final int utteranceId;

        public SpeechPlayback(final Utterance utterance) {
            this.utterance = utterance;
            utteranceId = TtsService.nextSpeechId++;
        }

        @Override
        public boolean equalsAudioClip(String id) {
            return false;
        }

        @Override
        public boolean equalsUtterance(int utteranceId) {
            return this.utteranceId == utteranceId;
        }

        @Override
        public void pausePlayback() {
        }

        @Override
        public void resumePlayback() {
        }

        @Override
        public void seekToPosition(int seekPos) {
        }

        /**
         * With no voice the text goes to handleUnspoken.
         */
        @Override
        public void startPlayback() {
            final TtsVoice ttsVoice = getCurrentTtsVoice();
            if (ttsVoice != null) {
                ttsVoice.getTts().speak(TtsService.getTtsString(utterance), utteranceId);
            } else {
                handleUnspoken(utterance.getText());
            }
        }

        /**
         * Besides stopping, tells text-end listeners that the text ended as held.
         */
        @Override
        public void stop() {
            super.stop();
            textEndListeners.notifyListeners(utterance.getText(), utteranceId, true);
        }

        /**
         * Cuts the engine only when no toast is active, so a toast that is already speaking is not
         * silenced by stopping a playback.
         */
        @Override
        public void stopPlayback() {
            final TtsVoice ttsVoice = getCurrentTtsVoice();
            if (mCurrentToast == null && ttsVoice != null) {
                ttsVoice.getTts().speak("", TtsService.nextSpeechId++);
            }
        }

        @Override
        public String toString() {
            return "TTS: " + utterance;
        }
    }

    /**
     * The playing flag makes start idempotent while playing, and pause, resume and seek are
     * ignored unless playing. onEnd and stop clear the flag, so a stopped instance can be started
     * again.
     */
    public static abstract class BasePlayback implements PlaybackInstance {
        private final AtomicBoolean playing = new AtomicBoolean(false);

        private BasePlayback() {}

        public abstract void pausePlayback();

        public abstract void resumePlayback();

        public abstract void seekToPosition(int seekPos);

        public abstract void startPlayback();

        public abstract void stopPlayback();

        @Override
        public void onEnd() {
            playing.set(false);
        }

        @Override
        public void pause() {
            if (playing.get()) {
                pausePlayback();
            }
        }

        @Override
        public void resume() {
            if (playing.get()) {
                resumePlayback();
            }
        }

        @Override
        public void seekTo(int whereSeconds) {
            if (playing.get()) {
                seekToPosition(whereSeconds);
            }
        }

        @Override
        public void start() {
            // getAndSet checks and sets the flag in one atomic step, so two racing start calls
            // cannot both reach startPlayback.
            if (playing.getAndSet(true)) {
                return;
            }
            startPlayback();
        }

        @Override
        public void stop() {
            stopPlayback();
            playing.set(false);
        }
    }

    /**
     * initializationFailed is called when no engine supplied any voice; initialized is called once
     * a voice has been activated.
     */
    public interface ServiceInitializedListener {
        void initializationFailed();
        void initialized();
    }

    public interface VoiceConfigurationListener {
        void onCurrentVoiceChanged(Voice voice);
        void onVoicesChanged(List<Voice> voices);
    }

    public interface OnAdditionalTtsInstancesCreatedListener {
        void onAdditionalTtsInstancesCreated(List<Tts> tts);
    }

    /**
     * Common contract for queued items: the two equals methods let engine and player callbacks
     * find the current item, and start and stop drive it.
     */
    public interface PlaybackInstance {
        boolean equalsAudioClip(String id);
        boolean equalsUtterance(int utteranceId);
        void onEnd();
        void pause();
        void resume();
        void seekTo(int whereSeconds);
        void start();
        void stop();
    }
}
