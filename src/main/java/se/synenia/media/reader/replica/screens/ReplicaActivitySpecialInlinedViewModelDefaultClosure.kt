/*
 * Resolves ReplicaViewModel for an activity through Koin when invoked. It always uses the
 * activity's own ViewModelStore, so repeated invokes on the same activity return the instance
 * already held there. Caller-supplied extras, qualifier and parameters pass straight through to
 * Koin.
 */
package se.synenia.media.reader.replica.screens

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.annotation.KoinInternalApi

/**
 * Resolves the [ReplicaViewModel] for a ComponentActivity.
 */
class ReplicaActivitySpecialInlinedViewModelDefaultClosure(private val activity: ComponentActivity,
                               private val qualifier: Qualifier?,
                               private val extrasProducer: (() -> CreationExtras)?,
                               private val parameters: (() -> ParametersHolder)?): () -> ViewModel {
  @OptIn(KoinInternalApi::class)
  override fun invoke(): ViewModel {
    val viewModelStore = activity.viewModelStore
    // Caller extras take precedence; otherwise the activity's defaults are used, which carry its
    // intent extras as SavedStateHandle defaults.
    val extras: CreationExtras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    // Lookup runs in the activity's Koin scope, so scoped definitions resolve against that
    // activity.
    val koinScope = activity.getKoinScope()
    // The null argument leaves the store key to Koin.
    return resolveViewModel(ReplicaViewModel::class, viewModelStore, null, extras, qualifier, koinScope, parameters)
  }
}
