/*
 * Converts domain start-page tab descriptions into a UI-side tab model that carries a resolved
 * drawable id, a per-type fallback string resource, a mapped tab type and top-bar colors. The list
 * extension walks the domain list in order, using each position as the tab index, and hands each
 * field to a private mapper. Custom icons are looked up by resource name at runtime and fall back
 * to another icon when missing, while an UNKNOWN tab type makes the conversion throw.
 */
package se.synenia.media.reader.screens.startpage.model

import android.content.Context
import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import java.util.Locale
import kotlinx.parcelize.Parcelize
import se.synenia.media.reader.R
import se.synenia.media.reader.base.R as BaseR
import se.synenia.media.reader.config.ColorStringValueWithDefaultColorResource
import se.synenia.prenly.domain.model.startpage.TabPage as DomainTabPage
import se.synenia.prenly.domain.model.startpage.TabPage.Icon
import se.synenia.prenly.domain.model.startpage.TabPage.Icon.Predefined
import unnamed.DebugLog

/**
 * The icon is an already resolved drawable resource id, and the nullable name sits alongside a
 * fallback string resource chosen from the domain tab type.
 */
data class TabPage(
        val index: Int,
        @DrawableRes val icon: Int,
        val name: String?,
        @StringRes val fallbackNameResourceId: Int,
        val type: TabPageType,
        val customTabProperties: CustomTabProperties? = null,
        val topBarBackgroundColor: ColorStringValueWithDefaultColorResource,
        val topBarTextColor: ColorStringValueWithDefaultColorResource,
) {

    /**
     * Lowercasing with Locale.ROOT keeps the id independent of the device language. For example, a
     * MY_CONTENT tab at index 2 gets "tab-my_content-2", so ids stay distinct within one converted
     * list.
     */
    val id = "tab-${type.name.lowercase(Locale.ROOT)}-$index"

    /**
     * Parcelize generates the Parcelable implementation, so these properties can be put into a
     * Bundle or Intent extras.
     */
    @Parcelize
    data class CustomTabProperties(
            val showBrowserNavigator: Boolean,
            val enableJsBridge: Boolean,
            val extraHttpHeaders: List<String>,
            val url: String
    ) : Parcelable

    enum class TabPageType {
        START,
        ARCHIVE,
        MY_CONTENT,
        TITLE_PAGE,
        PODCASTS,
        SETTINGS,
        CUSTOM
    }
}

internal fun List<DomainTabPage>.startPageTabPagesFromDomainModels(
	content: Context,
	topBarBackgroundColor: ColorStringValueWithDefaultColorResource,
	topBarTextColor: ColorStringValueWithDefaultColorResource,
): List<TabPage> {
	// The position in the domain list becomes the index, so tabs keep domain order. Every tab
	// receives the same two color objects.
	return mapIndexed { index, page ->
		TabPage(
			index = index,
			icon = page.icon.toStartPageModelIcon(content),
			name = page.name,
			fallbackNameResourceId = page.type.toStartPageFallbackName(),
			type = page.type.typeFromDomainType(),
			customTabProperties = page.customTabProperties.customPropertiesFromDomainCustomProperties(),
			topBarBackgroundColor = topBarBackgroundColor,
			topBarTextColor = topBarTextColor,
		)
	}
}

private fun DomainTabPage.TabPageType.typeFromDomainType(): TabPage.TabPageType {
	return when (this) {
		DomainTabPage.TabPageType.START -> TabPage.TabPageType.START
		DomainTabPage.TabPageType.ARCHIVE -> TabPage.TabPageType.ARCHIVE
		DomainTabPage.TabPageType.MY_CONTENT -> TabPage.TabPageType.MY_CONTENT
		DomainTabPage.TabPageType.TITLE_PAGE -> TabPage.TabPageType.TITLE_PAGE
		DomainTabPage.TabPageType.PODCASTS -> TabPage.TabPageType.PODCASTS
		DomainTabPage.TabPageType.SETTINGS -> TabPage.TabPageType.SETTINGS
		DomainTabPage.TabPageType.CUSTOM -> TabPage.TabPageType.CUSTOM
		// error() throws IllegalStateException, so a single UNKNOWN entry makes the whole list
		// conversion fail unless it is removed beforehand.
		DomainTabPage.TabPageType.UNKNOWN -> error("This model doesn't support unknown tab type")
	}
}

private fun DomainTabPage.TabPageType.toStartPageFallbackName(): Int {
	return when (this) {
		DomainTabPage.TabPageType.START -> BaseR.string.tab_title_home
		DomainTabPage.TabPageType.ARCHIVE -> BaseR.string.tab_title_archive
		DomainTabPage.TabPageType.MY_CONTENT -> BaseR.string.tab_title_my_content
		DomainTabPage.TabPageType.TITLE_PAGE -> BaseR.string.tab_title_titles_overview
		DomainTabPage.TabPageType.PODCASTS -> BaseR.string.tab_title_podcasts
		DomainTabPage.TabPageType.SETTINGS -> BaseR.string.tab_title_settings
		DomainTabPage.TabPageType.CUSTOM -> BaseR.string.tab_title_custom
		// Unlike the type mapping, this branch gives UNKNOWN the home title instead of throwing.
		DomainTabPage.TabPageType.UNKNOWN -> BaseR.string.tab_title_home
	}
}

private fun DomainTabPage.CustomTabProperties?.customPropertiesFromDomainCustomProperties(): TabPage.CustomTabProperties? {
	// When the domain tab has no custom properties, the UI model gets null too.
	if (this == null) return null
	return TabPage.CustomTabProperties(
		showBrowserNavigator = showBrowserNavigator,
		enableJsBridge = enableJsBridge,
		extraHttpHeaders = extraHttpHeaders,
		url = url
	)
}

/**
 * Returns a drawable resource id. Predefined values map to fixed drawables.
 */
private fun DomainTabPage.Icon.toStartPageModelIcon(context: Context): Int {
	return when (this) {
		is Icon.Custom -> context.resources.getIdentifier(drawableResName, "drawable", context.packageName).takeIf { it != 0 }
			?: run {
				DebugLog.i("Failed to find drawable resource \"$drawableResName\" so falling back to $fallbackIcon")
				// The fallback goes back through this same mapper. A predefined fallback ends at a
				// fixed drawable, while a custom fallback triggers another name lookup.
				fallbackIcon.toStartPageModelIcon(context)
			}

		Predefined.BOOKMARK -> R.drawable.ic_tab_bookmark
		Predefined.BUBBLE -> R.drawable.ic_tab_bubble
		Predefined.CALENDAR -> R.drawable.ic_tab_calendar
		Predefined.CART -> R.drawable.ic_tab_cart
		Predefined.CHESS_HORSE -> R.drawable.ic_tab_chess_horse
		Predefined.CLOCK -> R.drawable.ic_tab_clock
		Predefined.CONTACT -> R.drawable.ic_tab_contact
		Predefined.DOWNLOAD -> R.drawable.ic_tab_download
		Predefined.ENVELOPE -> R.drawable.ic_tab_envelope
		Predefined.ENVELOPE_NEWS -> R.drawable.ic_tab_envelope_news
		Predefined.ENVELOPE_OPEN -> R.drawable.ic_tab_envelope_open
		Predefined.FIRST_NEWS -> R.drawable.ic_tab_first_news
		Predefined.FOOTBALL -> R.drawable.ic_tab_football
		Predefined.GALLERY -> R.drawable.ic_tab_gallery
		Predefined.GEAR -> R.drawable.ic_tab_gear
		Predefined.GRID -> R.drawable.ic_tab_grid
		Predefined.HEADPHONES -> R.drawable.ic_tab_headphones
		Predefined.HEART -> R.drawable.ic_tab_heart
		// The outline variant reuses the filled heart drawable.
		Predefined.HEART_OUTLINE -> R.drawable.ic_tab_heart
		Predefined.HOUSE -> R.drawable.ic_tab_house
		Predefined.IMAGES_TEXT -> R.drawable.ic_tab_images_text
		Predefined.LAPTOP -> R.drawable.ic_tab_laptop
		Predefined.LINK -> R.drawable.ic_tab_link
		Predefined.LIST -> R.drawable.ic_tab_list
		Predefined.MAGNIFIER -> R.drawable.ic_tab_magnifier
		Predefined.MICROPHONE -> R.drawable.ic_tab_microphone
		Predefined.NEWS -> R.drawable.ic_tab_news
		Predefined.NEWSPAPER -> R.drawable.ic_tab_newspaper
		Predefined.SEARCH -> R.drawable.ic_tab_search
		Predefined.SUDOKU -> R.drawable.ic_tab_sudoku
		Predefined.TOOLS -> R.drawable.ic_tab_tools
		Predefined.USER -> R.drawable.ic_tab_user
		Predefined.USER_WITH_GEAR -> R.drawable.ic_tab_user_with_gear
		Predefined.USER_WITH_PAPER -> R.drawable.ic_tab_user_with_paper
		Predefined.VIDEO -> R.drawable.ic_tab_video
		Predefined.WEB -> R.drawable.ic_tab_web
		Predefined.YOUTUBE -> R.drawable.ic_tab_youtube
		// An unrecognised predefined icon is shown with the link drawable rather than failing.
		Predefined.UNKNOWN -> R.drawable.ic_tab_link
	}
}
