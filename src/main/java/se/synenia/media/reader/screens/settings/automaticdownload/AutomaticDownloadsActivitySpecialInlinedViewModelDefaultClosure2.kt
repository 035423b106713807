/*
 * Creates the activity's ThemeViewModel on demand as a zero-argument function. Koin receives the
 * activity's view-model store, its Koin scope, the qualifier and the parameters. Because the store
 * belongs to the activity, a later call returns the instance already held there instead of
 * building a new one. The extras come from the producer when one is given.
 */
package se.synenia.media.reader.screens.settings.automaticdownload

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import se.synenia.media.reader.ui.ThemeViewModel

/**
 * Resolves the [ThemeViewModel] of [activity] through Koin.
 * [extrasProducer] supplies the creation extras; when it is absent the activity's default extras are used.
 */
class AutomaticDownloadsActivitySpecialInlinedViewModelDefaultClosure2(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?,
) : () -> ThemeViewModel {
    /**
     * resolveViewModel is marked as Koin-internal API, so calling it needs this opt-in.
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke(): ThemeViewModel {
        // No explicit key is passed, so the instance is looked up in the store by class and
        // qualifier.
        return resolveViewModel(
            ThemeViewModel::class,
            activity.viewModelStore,
            null,
            extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras,
            qualifier,
            activity.getKoinScope(),
            parameters,
        )
    }
}
