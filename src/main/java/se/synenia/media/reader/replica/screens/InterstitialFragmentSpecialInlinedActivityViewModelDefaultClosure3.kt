/*
 * Wraps a fragment as a no-argument function that returns its host activity, which fits the
 * owner-producer shape used when resolving view models.
 */
package se.synenia.media.reader.replica.screens

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Produces the activity hosting the given fragment.
 */
class InterstitialFragmentSpecialInlinedActivityViewModelDefaultClosure3(private val thisActivityViewModel: Fragment) : () -> FragmentActivity {
  /**
   * requireActivity throws IllegalStateException if the fragment is not attached, so invoke only
   * after attachment.
   */
  override fun invoke(): FragmentActivity = thisActivityViewModel.requireActivity()
}
