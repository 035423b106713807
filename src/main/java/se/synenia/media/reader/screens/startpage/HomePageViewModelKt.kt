/*
 * Turns a home page configuration into start page content, either Error or Content.
 */
@file:JvmName("HomePageViewModelKt")

package se.synenia.media.reader.screens.startpage

import se.synenia.media.reader.screens.startpage.model.HomePageModel.StartPageContent
import se.synenia.prenly.domain.configuration.model.HomePageConfiguration

internal fun HomePageConfiguration.toStartPageData(): StartPageContent {
    // On error, a forced fetch always shows the error, and otherwise an existing startPage is
    // shown. Without an error, startPage must be non-null.
    return when {
        isError() && wasForcedFetch -> StartPageContent.Error(error!!)
        isError() && startPage != null -> StartPageContent.Content(startPage!!)
        isError() -> StartPageContent.Error(error!!)
        else -> StartPageContent.Content(startPage!!)
    }
}
