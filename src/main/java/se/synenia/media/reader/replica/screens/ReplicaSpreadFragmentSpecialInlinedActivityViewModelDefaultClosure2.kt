/*
 * Resolves ReplicaViewModel through Koin when invoked, using the view model store of the owner
 * from ownerProducer and the fragment's Koin scope. The owner and extras are computed at each
 * invocation, not at construction.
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
import org.koin.core.annotation.KoinInternalApi

class ReplicaSpreadFragmentSpecialInlinedActivityViewModelDefaultClosure2(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parametersProducer: (() -> ParametersHolder)?,
): () -> ViewModel {
    /**
     * Caller-supplied creation extras take priority, and the fragment's default extras are used
     * when there is no extrasProducer. The qualifier and parameters producer pass through
     * unchanged, and OptIn is needed because resolveViewModel is a Koin internal API.
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke(): ViewModel =
        resolveViewModel(
                            vmClass = ReplicaViewModel::class,
                            viewModelStore = ownerProducer().viewModelStore,
                            extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras,
                            scope = fragment.getKoinScope(),
                            qualifier = qualifier,
                            parameters = parametersProducer
                        )
}
