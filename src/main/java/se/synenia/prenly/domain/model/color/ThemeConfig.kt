/*
 * Groups optional theme colors for the top bar, podcast premium labels and buttons as plain
 * strings; each field defaults to null, so ThemeConfig() means no colors are set.
 */
package se.synenia.prenly.domain.model.color

data class ThemeConfig(
    val topBarColors: TopBarColors = TopBarColors(),
    val podcastColors: PodcastColors = PodcastColors(),
    val buttonColors: ButtonColors = ButtonColors(),
) {
    data class TopBarColors(
        val topBarBackgroundColor: String? = null,
        val topBarTextColor: String? = null,
    )

    data class PodcastColors(
        val premiumLabelColor: String? = null,
        val premiumLabelBackgroundColor: String? = null,
    )

    data class ButtonColors(
        val backgroundColor: String? = null,
        val textColor: String? = null,
    )
}
