/*
 * Returns the stored fragment on every call, which fits wherever a ViewModelStoreOwner producer is
 * expected.
 */
package se.synenia.media.reader.screens.titlepage

import androidx.fragment.app.Fragment

class TitlePageFragmentSpecialInlinedViewModelDefaultClosure(private val fragment: Fragment) : () -> Fragment {
    override fun invoke() = fragment
}
