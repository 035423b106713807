/*
 * Launches the start page activity from the application context as a launcher-style main entry.
 */
package se.synenia.media.reader.launchflow.steps

import android.app.Application
import android.content.Intent
import org.koin.core.annotation.Factory
import se.synenia.media.reader.activity.StartPageActivity

@Factory(binds = [ShowStartPageStep::class])
class ShowStartPageStep(
    private val application: Application,
) : Step() {
    override suspend fun execute()  {
        // NEW_TASK is needed because the Application context is not an activity. CLEAR_TOP
        // together with SINGLE_TOP reuses a start page already in the task and finishes the
        // activities above it, instead of stacking a new copy.
        application.startActivity(
            Intent(application, StartPageActivity::class.java)
                .setAction(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .addFlags(
                    Intent.FLAG_ACTIVITY_SINGLE_TOP
                        or Intent.FLAG_ACTIVITY_NEW_TASK
                        or Intent.FLAG_ACTIVITY_CLEAR_TOP,
                ),
        )
    }
}
