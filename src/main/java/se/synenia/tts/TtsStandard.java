/*
 * Puts the platform TextToSpeech engine behind the Tts interface with a single voice. The
 * constructor starts the engine asynchronously, and only a successful init installs the progress
 * listener and sets mInitialized, so speak does nothing before that. speak stores each text in
 * utterances under its integer id and flushes the queue. The progress callbacks turn the id string
 * back into that key, look up the text and hand it to the start or end listener on a new thread.
 * mSpeaking is set by speak and cleared by shutdown or when the current id finishes.
 */
package se.synenia.tts;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.Locale;

import unnamed.UtterancePart;
import unnamed.Utterance;

/**
 * A wrapper for the standard Android TTS functionality.
 */
class TtsStandard implements Tts {

    public static final String ID = "tts_standard";

    /**
     * The one voice the wrapper offers. Its name is read once, when it is built, and equals and
     * hashCode compare only that name.
     */
    public static class Voice implements TtsVoice {
        private final TtsStandard mTtsWrapper;
        private final TextToSpeech mTts;
        private final String mName;

        public Voice(TtsStandard ttsWrapper, TextToSpeech tts) {
            mTtsWrapper = ttsWrapper;
            mTts = tts;
            mName = queryName();
        }

        /**
         * Looks for the installed engine whose package name matches the default engine and returns
         * its readable label. It falls back to "Standard" when no entry matches.
         */
        private String queryName() {
            String defaultEngine = mTts.getDefaultEngine();
            for (TextToSpeech.EngineInfo engine: mTts.getEngines()) {
                if (engine.name.equals(defaultEngine)) {
                    return engine.label;
                }
            }
            return "Standard";
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Voice)) return false;

            Voice voice = (Voice) o;

            return getName().equals(voice.getName());
        }

        @Override
        public Locale getLanguage() {
            return mTts.getLanguage();
        }

        @Override
        public String getName() {
            return mName;
        }

        @Override
        public Tts getTts() {
            return mTtsWrapper;
        }

        @Override
        public int hashCode() {
            return getName().hashCode();
        }

        /**
         * Returns the default engine's package name, queried on each call, not the cached label
         * that getName returns.
         */
        @Override
        public String toString() {
            return mTts.getDefaultEngine();
        }
    }

    /**
     * A single map reused by every speak call; only the utterance-id key is written, and each call
     * overwrites it.
     */
    private final HashMap<String, String> mParams = new HashMap<String, String>();  // Parameters to TTS
    private final Logger logger;
    /**
     * Maps the int ids passed to speak to their text, because the engine's callbacks report only
     * the id as a string.
     */
    private final SparseArray<String> utterances = new SparseArray<String>();

    private final TextToSpeech currentTts;
    private final Voice[] voices;

    private boolean mInitialized = false;
    private boolean mSpeaking = false;
    /**
     * Holds the id of the latest speak call as a string; mSpeaking is cleared only when this id
     * completes.
     */
    private String mCurrentUtteranceId = null;

    private TtsTextStartListener textStartListener = null;
    private TtsTextEndListener textEndListener = null;

    public TtsStandard(Context context, final TextToSpeech.OnInitListener onInitListener, Logger logger) {
        super();
        this.logger = logger;

        currentTts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.SUCCESS) {
                    // The callback can run before the constructor has assigned currentTts, and in
                    // that case the field is still null.
                    if (currentTts != null) {
                        currentTts.shutdown();
                    }
                    // On failure the caller gets the failure status and mInitialized stays false,
                    // so speak only logs and returns.
                    onInitListener.onInit(status);
                    return;
                }

                // Done, error and stop all lead to onUtteranceCompleted, so the end listener fires
                // and mSpeaking clears however an utterance ends.
                currentTts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                    @Override public void onDone(String utteranceId) {
                        onUtteranceCompleted(utteranceId);
                    }

                    @Override public void onError(String utteranceId) {
                        Log.e("TTS", "Error! " + utteranceId);
                        onUtteranceCompleted(utteranceId);
                    }

                    @Override
                    public void onStart(String utteranceId) {
                        onUtteranceStarted(utteranceId);
                    }

                    @Override
                    public void onStop(String utteranceId, boolean interrupted) {
                        onUtteranceCompleted(utteranceId);
                    }

                    public void onError (String utteranceId, int errorCode) {
                        Log.e("TTS", "Error " + errorCode + ": " + utteranceId);
                        onUtteranceCompleted(utteranceId);
                    }
                });

                // Set before the caller is notified, so a speak call made from inside
                // onInitListener is accepted.
                mInitialized = true;
                onInitListener.onInit(status);
            }
        });

        voices = new Voice[] { new Voice(this, currentTts) };
    }

    /**
     * The listener field is read once into a local, so a concurrent setter can't swap it between
     * the null check and the call. The entry is removed only when an end listener is set. An id
     * that is not in the map gives "", so, for example, id 7 never spoken reports onTextEnd("", 7,
     * true).
     */
    private void onUtteranceCompleted(String utteranceId) {
        logger.log("Utterance completed: " + utteranceId);
        final TtsTextEndListener listener = textEndListener;
        if (listener != null) {
            final int intId = Integer.valueOf(utteranceId);
            final String utterance = utterances.get(intId, "");
            utterances.remove(intId);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    listener.onTextEnd(utterance, intId, utterance.isEmpty());
                }
            }).start();
        }

        // Callbacks for utterances that a newer speak call flushed don't match this id, so they
        // leave mSpeaking set for the newer one.
        if (utteranceId != null && utteranceId.equals(mCurrentUtteranceId)) {
            mSpeaking = false;
        }
    }

    /**
     * Uses the same lookup as completion but keeps the entry, because the end callback still needs
     * the text.
     */
    private void onUtteranceStarted(String utteranceId) {
        logger.log("Utterance started: " + utteranceId);

        final TtsTextStartListener listener = textStartListener;
        if (listener != null) {
            final int intId = Integer.valueOf(utteranceId);
            final String utterance = utterances.get(intId, "");

            new Thread(new Runnable() {
                @Override
                public void run() {
                    listener.onTextStart(utterance, intId);
                }
            }).start();
        }
    }


    @Override
    public String getId() {
        return ID;
    }

    /**
     * Joins the text of the parts in order, and toDisplayIndex walks the parts by the same text
     * lengths.
     */
    @Override
    public String getTtsString(Utterance u) {
        StringBuilder t = new StringBuilder();
        for (UtterancePart part: u.parts) {
            t.append(part.text);
        }
        return t.toString();
    }

    @Override
    public TtsVoice[] getVoices()
    {
        return voices;
    }

    @Override
    public boolean isSpeaking() {
        return mSpeaking;
    }

    @Override
    public void setLanguage(Locale locale) {
        currentTts.setLanguage(locale);
    }

    @Override
    public void setPitch(float pitch) {
        currentTts.setPitch(pitch);
    }

    @Override
    public void setSpeechRate(float rate) {
        currentTts.setSpeechRate(rate);
    }

    @Override
    public void setTextEndListener(TtsTextEndListener listener) {
        textEndListener = listener;
    }

    @Override
    public void setTextStartListener(TtsTextStartListener listener) {
        textStartListener = listener;
    }

    @Override
    public void setWordPosListener(TtsWordPosListener listener) {  // there are no listeners for this in the standard implementation
    }

    /**
     * The voice name is ignored because only one voice exists; saveVoice only posts a confirmation
     * toast.
     */
    @Override
    public void setVoice(String voice, boolean saveVoice)
    {
        if (saveVoice)
            TtsToast.post(R.string.notification_standard_voice_chosen);
    }

    /**
     * Only stops current speech and does not shut down the engine, so mInitialized stays true and
     * later speak calls still work. Exceptions from stop are logged and swallowed.
     */
    @Override
    public void shutdown()
    {
        if (mInitialized) {
            try
            {
                currentTts.stop();
            }
            catch (Exception ex)
            {
                Log.e(getClass().getSimpleName(), Log.getStackTraceString(ex));
            }
        }
        mSpeaking = false;
    }

    /**
     * Synchronized so the shared mParams map and mCurrentUtteranceId are written as one unit for
     * each call.
     */
    @Override
    public synchronized void speak(String ttsString, int utteranceID)
    {
        logger.log("Speak " + utteranceID + ": " + ttsString);

        if (!mInitialized) {
            logger.log("ERR. Not initialized.");
            return;
        }

        mSpeaking = true;
        mCurrentUtteranceId = String.valueOf(utteranceID);

        mParams.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, String.valueOf(utteranceID));
        try {
            // The text is stored before the engine is called, so the start callback can find it
            // even if it arrives at once.
            utterances.put(utteranceID, ttsString);
            currentTts.stop();
            currentTts.speak(ttsString, TextToSpeech.QUEUE_FLUSH, mParams);
        } catch (Exception e) {
            logger.log(Log.getStackTraceString(e));
            Log.e(getClass().getSimpleName(), Log.getStackTraceString(e));
        }
    }

    /**
     * Display and TTS offsets advance by the same part lengths, so an in-range index maps to
     * itself and an out-of-range one is clamped. For parts "ab" and "cde", index 3 falls in [2,5)
     * and gives 3-2+2=3. Index 9 gives 5 and index -1 gives 0.
     */
    @Override
    public int toDisplayIndex(Utterance u, int ttsIndex) {
        int dPos = 0;
        int tPos = 0;
        for (UtterancePart p: u.parts) {
            int nextTPos = tPos + p.text.length();
            if (ttsIndex >= tPos && ttsIndex < nextTPos)
                return ttsIndex - tPos + dPos;
            dPos += p.text.length();
            tPos = nextTPos;
        }
        return Math.min(Math.max(0, ttsIndex), dPos);
    }
}
