/*
 * Turns the TtsManager's download status, current voice and available voices into rows for the
 * voice list, and exposes the theme's top bar colors. The voice stream is deferred, so each
 * subscription builds a fresh combineLatest over the three TtsManager streams. Each combined
 * emission rebuilds the rows and refills voiceIdMap, which selectVoice later uses to map a clicked
 * id back to a Voice.
 */
package se.synenia.media.reader.screens.voiceselect;

import androidx.lifecycle.ViewModel;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import se.synenia.media.reader.screens.voiceselect.adapter.model.DownloadDisplayObject;
import se.synenia.media.reader.screens.voiceselect.adapter.model.VoiceDisplayObject;
import se.synenia.media.reader.screens.voiceselect.adapter.model.VoiceSelectDisplayObject;
import se.synenia.media.reader.utils.ConfigurationRepositoryFactory;
import se.synenia.prenly.domain.model.color.ThemeConfig;
import se.synenia.tts.Voice;

import unnamed.CurrentVoice;
import unnamed.DownloadStatus;
import unnamed.TtsManager;

public class VoiceSelectViewModel extends ViewModel {
    Observable<List<VoiceSelectDisplayObject>> voiceStream;
    /**
     * Keyed by voice name and refilled on each emission, so it holds only the latest list's
     * voices. With duplicate names, the last voice wins.
     */
    private Map<String, Voice> voiceIdMap = new HashMap();
    private TtsManager ttsManager = TtsManager.getInstance();
    private Observable<CurrentVoice> currentVoiceStream = this.ttsManager.currentVoiceStream;
    public Observable<ThemeConfig.TopBarColors> topBarColorsStream = ConfigurationRepositoryFactory.INSTANCE.getRepo().themeConfig.map(ThemeConfig::getTopBarColors);

    public VoiceSelectViewModel() {
        // defer postpones buildVoiceState until someone subscribes, so creating the view model
        // touches none of the TtsManager voice streams.
        Observable<List<VoiceSelectDisplayObject>> deferred = Observable.defer(() -> buildVoiceStateFor(this));
        this.voiceStream = deferred.observeOn(AndroidSchedulers.mainThread());
    }

    // Static entry points used by the deferred source and the combine callback.
    public static Observable<List<VoiceSelectDisplayObject>> buildVoiceStateFor(VoiceSelectViewModel voiceSelectViewModel) {
        return voiceSelectViewModel.buildVoiceState();
    }

    public static List mapVoicesFor(VoiceSelectViewModel voiceSelectViewModel, DownloadStatus downloadStatus, CurrentVoice currentVoice, List list) {
        return voiceSelectViewModel.mapVoices(downloadStatus, currentVoice, list);
    }

    private List<VoiceSelectDisplayObject> convertToDisplayObject(DownloadStatus downloadStatus, Voice voice, List<Voice> list) {
        ArrayList items = new ArrayList();
        // The download row appears first, and only while the status is DOWNLOADING.
        if (downloadStatus == DownloadStatus.DOWNLOADING) {
            items.add(new DownloadDisplayObject());
        }
        // A null current voice is handled here instead of failing on getName.
        String name = voice != null ? voice.getName() : "";
        // Cleared before refilling so that voices missing from the new list can no longer be
        // selected.
        this.voiceIdMap.clear();
        for (Voice availableVoice : list) {
            this.voiceIdMap.put(availableVoice.getName(), availableVoice);
            // The name serves as the row id, the label and the map key. For example, status
            // DOWNLOADING with voices A and B and current voice B gives [download, A not selected,
            // B selected].
            items.add(new VoiceDisplayObject(availableVoice.getName(), availableVoice.getName(), availableVoice.getName().equals(name), availableVoice));
        }
        return items;
    }

    private List mapVoices(DownloadStatus downloadStatus, CurrentVoice currentVoice, List list) {
        // currentVoice itself must be non-null, but its voice field may be null.
        return convertToDisplayObject(downloadStatus, currentVoice.voice, list);
    }

    private Observable<List<VoiceSelectDisplayObject>> buildVoiceState() {
        TtsManager manager = this.ttsManager;
        // combineLatest emits only after all three streams have emitted at least once, and then
        // again on each later emission from any of them.
        return Observable.combineLatest(manager.downloadStatusStream, this.currentVoiceStream, manager.voicesStream,
            (status, voice, voices) -> mapVoicesFor(this, status, voice, voices));
    }

    public void selectVoice(String str) {
        // An id that is not in the map, for example a click before the first emission, is ignored.
        Voice voice = this.voiceIdMap.get(str);
        if (voice != null) {
            voice.setActive(true);
        }
    }
}
