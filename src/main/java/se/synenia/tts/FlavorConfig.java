/*
 * Supplies this build's TTS defaults: no default voice name, and no extra engines, reported to the
 * listener at once as an empty list.
 */
package se.synenia.tts;

import java.util.Collections;

public class FlavorConfig {

    public static String getDefaultVoiceName() {
        return null;
    }

    public static void createAdditionalTtsInstances(TtsAdapter primaryInstance,
            TtsService.OnAdditionalTtsInstancesCreatedListener listener) {
        // Only instantiate the primary TTS engine
        listener.onAdditionalTtsInstancesCreated(Collections.emptyList());
    }
}
