package se.synenia.media.reader.screens.voiceselect;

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

import unnamed.Callback;
import unnamed.CombinedObservable;
import unnamed.CurrentVoice;
import unnamed.DownloadStatus;
import unnamed.IndexedSupplier;
import unnamed.MainSchedulers;
import unnamed.MultiFunctionAdapter;
import unnamed.RxObservable;
import unnamed.SupplierObservable;
import unnamed.TtsManager;
import unnamed.ViewModel;

public class VoiceSelectViewModel extends ViewModel {
    RxObservable<List<VoiceSelectDisplayObject>> voiceStream;
    private Map<String, Voice> voiceIdMap = new HashMap();
    private TtsManager ttsManager = TtsManager.getInstance();
    private RxObservable<CurrentVoice> currentVoiceStream = this.ttsManager.currentVoiceStream;
    public RxObservable<ThemeConfig.TopBarColors> topBarColorsStream = ConfigurationRepositoryFactory.INSTANCE.getRepo().configurationStream.map(new MultiFunctionAdapter(9));

    public VoiceSelectViewModel() {
        IndexedSupplier source = new IndexedSupplier(this, 2);
        SupplierObservable deferred = new SupplierObservable(source, 2);
        this.voiceStream = deferred.observeOn(MainSchedulers.mainThread());
    }

    // Static entry points used by the deferred source and the combine callback.
    public static CombinedObservable buildVoiceStateFor(VoiceSelectViewModel voiceSelectViewModel) {
        return voiceSelectViewModel.buildVoiceState();
    }

    public static List mapVoicesFor(VoiceSelectViewModel voiceSelectViewModel, DownloadStatus downloadStatus, CurrentVoice currentVoice, List list) {
        return voiceSelectViewModel.mapVoices(downloadStatus, currentVoice, list);
    }

    private List<VoiceSelectDisplayObject> convertToDisplayObject(DownloadStatus downloadStatus, Voice voice, List<Voice> list) {
        ArrayList items = new ArrayList();
        if (downloadStatus == DownloadStatus.DOWNLOADING) {
            items.add(new DownloadDisplayObject());
        }
        String name = voice != null ? voice.getName() : "";
        this.voiceIdMap.clear();
        for (Voice availableVoice : list) {
            this.voiceIdMap.put(availableVoice.getName(), availableVoice);
            items.add(new VoiceDisplayObject(availableVoice.getName(), availableVoice.getName(), availableVoice.getName().equals(name), availableVoice));
        }
        return items;
    }

    private List mapVoices(DownloadStatus downloadStatus, CurrentVoice currentVoice, List list) {
        return convertToDisplayObject(downloadStatus, currentVoice.voice, list);
    }

    private CombinedObservable buildVoiceState() {
        TtsManager manager = this.ttsManager;
        return RxObservable.combineLatest(manager.downloadStatusStream, this.currentVoiceStream, manager.voicesStream, new Callback(this, 15));
    }

    public void selectVoice(String str) {
        Voice voice = this.voiceIdMap.get(str);
        if (voice != null) {
            voice.setActive(true);
        }
    }
}
