/*
 * Hosts the voice selection screen by setting the activity_voice_select layout and placing a new
 * VoiceSelectFragment in the R.id.content container.
 */
package se.synenia.media.reader.screens.voiceselect;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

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
        // replace runs on every onCreate, including a recreation with a saved bundle, so each run
        // installs a fresh fragment instance in the container.
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        transaction.replace(R.id.content, new VoiceSelectFragment(), null);
        transaction.commit();
    }
}
