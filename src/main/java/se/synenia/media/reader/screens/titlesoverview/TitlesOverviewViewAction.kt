package se.synenia.media.reader.screens.titlesoverview

sealed class TitlesOverviewViewAction {
    /** Trigger initial data fetch for composable. */
    object ViewLoaded: TitlesOverviewViewAction()

    /** Trigger fetching new content from server. */
    object Retry: TitlesOverviewViewAction()

    /** Trigger opening the page of the clicked title. */
    data class TitleClickedLoaded(val titleId: Int): TitlesOverviewViewAction()

    /**
     * Opens the title page just like TitleClickedLoaded; both post the same OpenTitlePageEffect.
     */
    data class LaunchTitlePageRequest(val titleId: Int): TitlesOverviewViewAction()

    /** Trigger toggling the favorite state of the title carried in the token. */
    data class IconClick(val itemId: Long, val token: Any): TitlesOverviewViewAction()
}
