/*
 * Resolves an ArticleReaderViewModel through Koin. It gets a ViewModelStore from the owner
 * producer and uses creation extras from the optional producer, falling back to the fragment's
 * defaults. It then resolves the view model in the fragment's Koin scope with the qualifier and
 * parameters it was given.
 */
package se.synenia.media.reader.screens.articlereader

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ReaderPageFragmentSpecialInlinedActivityViewModelDefaultClosure2(
  private val fragment: Fragment,
  private val qualifier: Qualifier?,
  private val ownerProducer: () -> ViewModelStoreOwner,
  private val extrasProducer: (() -> CreationExtras)?,
  private val parameters: ParametersDefinition?,
) : () -> ViewModel {
  @OptIn(KoinInternalApi::class)
  override fun invoke(): ViewModel {
    // The store comes from the owner producer, not from the fragment, so the view model lives as
    // long as that owner.
    val owner = ownerProducer()
    val store = owner.viewModelStore
    val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
    val scope = fragment.getKoinScope()
    return resolveViewModel(
      vmClass = ArticleReaderViewModel::class,
      viewModelStore = store,
      extras = extras,
      qualifier = qualifier,
      scope = scope,
      parameters = parameters
    )
  }
}
