/*
 * Gives the UI the provider's theme StateFlow through a Koin-created ViewModel. The getter reads
 * the provider on each access.
 */
package se.synenia.media.reader.ui

import org.koin.android.annotation.KoinViewModel
import se.synenia.prenly.domain.model.color.ThemeConfig
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.StateFlow
import unnamed.ThemeProvider

@KoinViewModel
class ThemeViewModel(private val themeProvider: ThemeProvider) : ViewModel() {

    val themeConfig: StateFlow<ThemeConfig>
        get() = themeProvider.themeConfig
}
