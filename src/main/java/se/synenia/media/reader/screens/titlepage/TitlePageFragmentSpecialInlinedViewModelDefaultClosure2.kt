/*
 * Resolves TitlePageViewModel through Koin: each call asks the owner producer for a
 * ViewModelStoreOwner, then has Koin look the model up in that owner's store, creating it with the
 * given qualifier and parameters in the fragment's Koin scope if it is absent.
 */
package se.synenia.media.reader.screens.titlepage

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class TitlePageFragmentSpecialInlinedViewModelDefaultClosure2(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?
) : () -> TitlePageViewModel {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): TitlePageViewModel {
        val owner = ownerProducer()
        // Extras come from extrasProducer when one is given, otherwise from the fragment's default
        // creation extras.
        return resolveViewModel(
            vmClass = TitlePageViewModel::class,
            viewModelStore = owner.viewModelStore,
            extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras,
            qualifier = qualifier,
            parameters = parameters,
            scope = fragment.getKoinScope()
        )
    }
}
