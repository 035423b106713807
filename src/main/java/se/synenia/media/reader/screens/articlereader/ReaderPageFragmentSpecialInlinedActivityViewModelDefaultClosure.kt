/*
 * Returns the fragment's host activity through requireActivity, which throws if the fragment is
 * not attached to one.
 */
package se.synenia.media.reader.screens.articlereader

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class ReaderPageFragmentSpecialInlinedActivityViewModelDefaultClosure(
  private val fragment: Fragment,
) : () -> FragmentActivity {
  override fun invoke(): FragmentActivity = fragment.requireActivity()
}
