/*
 * Returns the same fragment it was constructed with on every call, creating nothing.
 */
package se.synenia.media.reader.screens.usertitlepicker

import androidx.fragment.app.Fragment

class UserTitlePickerDialogSpecialInlinedViewModelDefaultClosure(
    private val fragment: Fragment,
) : () -> Fragment {
    override operator fun invoke(): Fragment = fragment
}
