package se.synenia.media.reader.screens.settings.automaticdownload

import kotlinx.coroutines.CoroutineScope

/**
 * Colours the top bar after the theme's top bar colours.
 */
internal class AutomaticDownloadsActivityOnCreateClosure1x1x2(
    private val activity: AutomaticDownloadsActivity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.themeViewModel.themeConfig.collect { activity.updateTopBarColors(it.topBarColors) }
    }
}
