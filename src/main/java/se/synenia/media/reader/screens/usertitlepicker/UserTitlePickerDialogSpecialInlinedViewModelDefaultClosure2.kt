/*
 * Resolves a UserTitlePickerViewModel through Koin each time it is invoked. The instance is held
 * in the view model store of the owner that the producer returns, and the qualifier and parameters
 * are passed through unchanged.
 */
package se.synenia.media.reader.screens.usertitlepicker

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class UserTitlePickerDialogSpecialInlinedViewModelDefaultClosure2(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?,
) : () -> UserTitlePickerViewModel {
    @OptIn(KoinInternalApi::class)
    override operator fun invoke(): UserTitlePickerViewModel {
        // The owner producer is called again on each invoke, not cached.
        val viewModelStore = ownerProducer.invoke().viewModelStore
        // Falls back to the fragment's own extras when no producer is given or it yields null.
        val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        // The Koin scope always comes from the fragment, even when the store belongs to a
        // different owner.
        val koinScope = fragment.getKoinScope()
        // If the store already holds an instance, it is returned. Otherwise Koin builds a new one
        // and supplies its processor dependency.
        return resolveViewModel(
            vmClass = UserTitlePickerViewModel::class,
            viewModelStore = viewModelStore,
            extras = extras,
            qualifier = qualifier,
            scope = koinScope,
            parameters = parameters,
        )
    }
}
