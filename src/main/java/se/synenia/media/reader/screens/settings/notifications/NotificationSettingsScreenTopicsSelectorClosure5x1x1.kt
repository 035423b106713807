/*
 * Binds a fixed row position to onTopicCheck, so toggling row 3 on calls onTopicCheck(3, true).
 */
package se.synenia.media.reader.screens.settings.notifications

internal class NotificationSettingsScreenTopicsSelectorClosure5x1x1(
    private val onTopicCheck: (itemPos: Int, isChecked: Boolean) -> Unit,
    private val pos: Int,
) : (Boolean) -> Unit {

    override operator fun invoke(isChecked: Boolean) = onTopicCheck(pos, isChecked)
}
