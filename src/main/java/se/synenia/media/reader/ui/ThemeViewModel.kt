package se.synenia.media.reader.ui

import org.koin.android.annotation.KoinViewModel
import se.synenia.prenly.domain.model.color.ThemeConfig
import unnamed.StateFlow
import unnamed.ThemeProvider
import unnamed.ViewModel

@KoinViewModel
class ThemeViewModel(private val themeProvider: ThemeProvider) : ViewModel() {

    val themeConfig: StateFlow<ThemeConfig>
        get() = themeProvider.themeConfig
}
