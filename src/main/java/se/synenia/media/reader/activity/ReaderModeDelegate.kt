/*
 * Returns an article id from this activity as its result and reads it back on the calling side,
 * both keyed by the companion's request code and extra name. On every resume it stores -1 through
 * Preferences.setDownloadedTitles.
 */
package se.synenia.media.reader.activity

import android.app.Activity
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import se.synenia.media.reader.utils.Preferences

class ReaderModeDelegate(private val activity: ComponentActivity) {

	init {
		activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
			override fun onResume(owner: LifecycleOwner) {
				clearDownloadedTitles()
			}
		})
	}

	fun setActivityResult(articleId: Int?) {
		// Negative ids count as missing, so -5 and null both end as RESULT_CANCELED.
		val safeArticleId = articleId?.takeIf { it >= 0 }

		if (safeArticleId == null) {
			activity.setResult(Activity.RESULT_CANCELED)
		} else {
			activity.setResult(Activity.RESULT_OK, Intent().putExtra(RESULT_ARTICLE_ID, safeArticleId))
		}
	}

	fun readOnArticleIdResult(requestCode: Int, resultCode: Int, data: Intent?): Int? {
		if (requestCode != REQUEST_ARTICLE_ID) return null

		if (resultCode == Activity.RESULT_OK && data != null) {
			// -1 is the fallback when the extra is absent, so -1 means no id.
			val articleId = data.getIntExtra(RESULT_ARTICLE_ID, -1)
			if (articleId != -1) return articleId
		}
		return null
	}

	private fun clearDownloadedTitles() {
		Preferences.setDownloadedTitles(-1)
	}

	companion object {
		const val REQUEST_ARTICLE_ID = 1
		const val RESULT_ARTICLE_ID = "articleId"
	}
}
