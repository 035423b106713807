/*
 * Supplies the fragment's host activity on demand; requireActivity throws IllegalStateException if
 * the fragment is not attached.
 */
package se.synenia.media.reader.replica.screens

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class ReplicaSpreadFragmentSpecialInlinedActivityViewModelDefaultClosure(private val fragment: Fragment):() -> FragmentActivity {
    override fun invoke(): FragmentActivity = fragment.requireActivity()
}
