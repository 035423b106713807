/*
 * Picks the reading mode an issue opens in. It starts from the issue's stored default and switches
 * to HTML when touch exploration is on. The result is then changed to whichever of replica or HTML
 * the issue actually has.
 */
package se.synenia.media.reader.utils

import android.content.Context
import android.view.accessibility.AccessibilityManager
import se.synenia.media.reader.activity.SyneniaReaderApplication
import se.synenia.prenly.domain.model.Issue
import se.synenia.prenly.domain.model.ReadingMode

object IssueUtil {

    @Synchronized
    fun Issue.determineDefaultView(): ReadingMode? {
        val activity = SyneniaReaderApplication.currentActivity
        // Without a current activity there is no way to query accessibility, so the stored default
        // is used.
        if (activity == null) return ReadingMode.valueFor(this.defaultView)
        val am = activity.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        return if (am.isEnabled && am.isTouchExplorationEnabled)
            ReadingMode.HTML
        else ReadingMode.valueFor(this.defaultView)
    }

    @Synchronized
    fun Issue.getReadingMode(): ReadingMode {
        val defaultReadingMode: ReadingMode? = determineDefaultView()
        if (defaultReadingMode == ReadingMode.REPLICA) {
            return if (this.hasReplica()) ReadingMode.REPLICA else ReadingMode.HTML
        }
        // Any default other than replica, including null, prefers HTML and falls back to replica
        // when the issue has no HTML.
        return if (this.hasHtml()) ReadingMode.HTML else ReadingMode.REPLICA
    }

    /**
     * Checks if any section of this issue uses a template.
     *
     * @return True if at least one section has a template name.
     */
    fun Issue.requiresTemplates(): Boolean {
        for (section in this.sections) {
            if (section.templateName != null) {
                return true
            }
        }
        return false
    }
}
