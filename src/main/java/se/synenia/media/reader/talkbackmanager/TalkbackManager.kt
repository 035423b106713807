package se.synenia.media.reader.talkbackmanager

import android.content.Context
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.widget.Button
import se.synenia.media.reader.activity.SyneniaReaderApplication
import se.synenia.media.reader.base.R
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

/**
 * API to handle some common use cases for talkback on android:
 * - labels / roles
 * - announcements to read
 */

object TalkbackManager {

    /**
     * Apply role "tab" to the given view
     * Needs the R.string.tab label string to work
     *
     * @param view
     */
    @Suppress("MemberVisibilityCanBePrivate")
    fun applyTabRole(view: View) {
        // Replaces any delegate already on the view, so only the most recently applied role or
        // clear survives; combining roles needs a single delegate.
        ViewCompat.setAccessibilityDelegate(view, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                // Reads the string from the captured view's context, not from host.
                view.context.let { ctx ->
                    info.setRoleDescription(ctx.getString(R.string.tab))
                    info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SELECT)
                }
            }
        })
    }

    /**
     * Apply role button to the given view
     * Needs the R.string.button string to work
     *
     * @param view
     */
    @Suppress("MemberVisibilityCanBePrivate")
    fun applyButtonRole(view: View) {
        ViewCompat.setAccessibilityDelegate(view, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                view.context.let { ctx ->
                    info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK)
                    // Reporting the Button class name lets screen readers treat the view as a
                    // button even when it is another widget type.
                    info.setClassName(Button::class.java.name)
                    info.setRoleDescription(ctx.getString(R.string.button))
                }
            }
        })
    }

    /**
     * Apply role heading to the given view
     * Needs the R.string.subheading
     *
     * @param view
     */
    @Suppress("MemberVisibilityCanBePrivate")
    fun applySubheading(view: View) {
        ViewCompat.setAccessibilityDelegate(view, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                view.context.let { ctx ->
                    info.setRoleDescription(ctx.getString(R.string.subheading))
                }
            }
        })
    }

    /**
     * Clear a given role
     * @param view
     */
    @Suppress("MemberVisibilityCanBePrivate")
    fun clearRole(view: View) {
        // This does not remove the delegate. It installs one that blanks the role description,
        // which overrides any earlier role delegate.
        ViewCompat.setAccessibilityDelegate(view, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.setRoleDescription(null)
            }
        })
    }

    /**
     * Apply a custom role: read the given string as role when talkback is active
     * @param view
     * @param role
     */
    @Suppress("MemberVisibilityCanBePrivate")
    fun applyViewRole(view: View, role: String) {
        ViewCompat.setAccessibilityDelegate(view, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.setRoleDescription(role)
            }
        })
    }

    /**
     * Get if the screen reader is enabled or not
     * Talkback or any other screen reader meet the requirements here, nothing specific to Talkback
     */
    @Suppress("MemberVisibilityCanBePrivate")
    fun isScreenReaderEnabled(context: Context): Boolean {
        val am = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        // Both checks are required, so a service running without touch exploration counts as no
        // screen reader.
        return am.isEnabled && am.isTouchExplorationEnabled
    }

    /**
     * Force the announcement (Talkback will read it)
     * @param text the text to announce
     */
    fun talkback(text: String) {
        // Uses the application context so it can be called without a view. It returns silently if
        // the service is unavailable.
        val accessibilityManager = SyneniaReaderApplication.instance
            .getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager ?: return
        // only announce when accessibility is enabled
        if (accessibilityManager.isEnabled) {
            val accessibilityEvent = AccessibilityEvent.obtain()
            accessibilityEvent.eventType = AccessibilityEvent.TYPE_ANNOUNCEMENT
            accessibilityEvent.text.add(text)
            accessibilityManager.sendAccessibilityEvent(accessibilityEvent)
        }
    }
}
