/*
 * Shows the force-upgrade screen inside a Koin-aware Compose context and finishes the activity
 * when the screen reports it is done. buildIntent launches it as the only activity in a fresh
 * task.
 */
package se.synenia.media.reader.screens.forceupgrade

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.remember
import org.koin.androidx.compose.KoinAndroidContext

class ForceUpgradeActivity : ComponentActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContent {
      KoinAndroidContext {
        // Remembered per activity instance, so the close callback keeps the same identity across
        // recompositions.
        val onClose = remember(this@ForceUpgradeActivity) {
          { finish(); Unit }
        }
        ForceUpgradeScreen(onFinished = onClose)
      }
    }
  }

  companion object {
    @JvmStatic
    fun buildIntent(context: Context): Intent {
      // CLEAR_TASK together with NEW_TASK removes any activities already in the task, so back
      // navigation cannot return to them.
      return Intent(context, ForceUpgradeActivity::class.java)
        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
    }
  }
}
