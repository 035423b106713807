/*
 * Resolves an InterstitialAdViewModel through Koin when invoked. It asks ownerProducer for the
 * store owner, takes extras from extrasProducer or else from the fragment's defaults, and looks
 * the model up in the owner's store with the fragment's Koin scope. Because the owner comes from a
 * producer, the instance lives in that owner's store, such as the host activity's, and is shared
 * with other code resolving from the same store.
 */
package se.synenia.media.reader.replica.screens

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import se.synenia.media.reader.replica.interstitials.InterstitialAdViewModel
import org.koin.core.annotation.KoinInternalApi

/**
 * Resolves the [InterstitialAdViewModel] for a fragment from the store of the given owner.
 */
class InterstitialFragmentSpecialInlinedActivityViewModelDefaultClosure4(
  private val fragment: Fragment,
  private val qualifier: Qualifier?,
  private val ownerProducer: () -> ViewModelStoreOwner,
  private val extrasProducer: (() -> CreationExtras)?,
  private val parameters: (() -> ParametersHolder)?,
) : () -> ViewModel {
  @OptIn(KoinInternalApi::class)
  override fun invoke(): ViewModel {
    // The owner is fetched on each invoke rather than at construction, so this closure can be
    // built before the fragment is attached.
    val owner = ownerProducer()
    // No explicit store key is passed, so the key is left to Koin.
    return resolveViewModel(
      InterstitialAdViewModel::class, owner.viewModelStore,
      null,
      extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras,
      qualifier, fragment.getKoinScope(), parameters = parameters
    )
  }
}
