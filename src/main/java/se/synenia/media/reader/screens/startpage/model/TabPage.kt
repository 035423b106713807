package se.synenia.media.reader.screens.startpage.model

import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import java.util.Locale
import kotlinx.parcelize.Parcelize
import se.synenia.media.reader.config.ColorStringValueWithDefaultColorResource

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

    val id = "tab-${type.name.toLowerCase(Locale.ROOT)}-$index"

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
