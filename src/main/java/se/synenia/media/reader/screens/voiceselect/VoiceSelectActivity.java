package se.synenia.media.reader.screens.voiceselect;

import android.os.Bundle;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentManager;

import se.synenia.media.reader.R;
import se.synenia.media.reader.activity.BaseFragmentActivity;

public class VoiceSelectActivity extends BaseFragmentActivity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_voice_select);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        if (supportFragmentManager == null) {
            return;
        }
        BackStackRecord transaction = new BackStackRecord(supportFragmentManager);
        transaction.replace(R.id.content, new VoiceSelectFragment(), null);
        transaction.commitInternal(false);
    }
}
