/*
 * Hosts the notification settings fragment as a standalone screen. buildIntent stores the
 * initial-view flag as an intent extra, onCreate reads it back and passes it to the fragment it
 * adds, and finish plays a slide transition as the screen closes.
 */
package se.synenia.media.reader.screens.settings.notifications

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import se.synenia.media.reader.R
import se.synenia.media.reader.databinding.ActivityNotificationSettingsBinding
import unnamed.ActivityTransitionApi34
import unnamed.AnimRes

class NotificationSettingsActivity : AppCompatActivity(R.layout.activity_notification_settings) {

    companion object {
        /**
         * The key is shared by buildIntent and isInitialView, so both must use the same string for
         * the flag to survive the trip through the intent.
         */
        private const val EXTRA_INITIAL_VIEW = "inital_view"

        /**
         * Defaults to false when the extra is absent, so a plain intent for this activity shows
         * the regular view.
         */
        private fun NotificationSettingsActivity.isInitialView() =
            intent.getBooleanExtra(EXTRA_INITIAL_VIEW, false)

        fun buildIntent(context: Context, initialView: Boolean = false): Intent {
            return Intent(context, NotificationSettingsActivity::class.java)
                .putExtra(
                    EXTRA_INITIAL_VIEW, initialView
                )
        }
    }

    @Suppress("DEPRECATION")
    override fun finish() {
        super.finish()
        // API 34 and up go through ActivityTransitionApi34. Older versions use the deprecated
        // overridePendingTransition, which is why the deprecation warning is suppressed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
            ActivityTransitionApi34.overrideTransition(
                this,
                AnimRes.slide_in_left,
                AnimRes.slide_out_right
            )
        else
            overridePendingTransition(
                AnimRes.slide_in_left,
                AnimRes.slide_out_right
            )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityNotificationSettingsBinding.inflate(layoutInflater)
        // After a configuration change the fragment manager restores the earlier fragment into the
        // container, so a new one is added only when none is there.
        if (supportFragmentManager.findFragmentById(binding.container.id) == null) {
            supportFragmentManager.beginTransaction()
                .add(
                    binding.container.id,
                    NotificationSettingsFragment.newInstance(isInitialView()),
                    null
                )
                .commit()
        }
    }
}
