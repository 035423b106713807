/*
 * Two top bars for the app's screens. PrenlyTopAppBar is a Material TopAppBar coloured from a
 * ThemeConfig colour set passed in. PagerTopBar is a plain row coloured from the theme's own
 * colours. Both use BackArrowIcon and cut long titles to one line with an ellipsis.
 */
package se.synenia.media.reader.ui.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import se.synenia.media.reader.base.R
import se.synenia.media.reader.config.topBarColorWithDefault
import se.synenia.media.reader.config.topBarTextColorWithDefault
import se.synenia.media.reader.ui.theme.Dimensions
import se.synenia.media.reader.ui.theme.getPrenlyColors
import se.synenia.prenly.domain.model.color.ThemeConfig

/** The back arrow of the top bars, in the top bar's text colour. */
@Composable
private fun BackArrowIcon() {
    // The tint is set on the icon itself from the theme's colours, so it takes precedence over any
    // content colour that the enclosing bar supplies.
    Icon(Icons.Filled.ArrowBack, stringResource(R.string.action_close), tint = MaterialTheme.getPrenlyColors().topBarTextColor)
}

/**
 * The screens' top app bar in the configured top bar colours (none behind it in transparent mode),
 * with a back arrow when asked for.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PrenlyTopAppBar(
    title: String,
    showBackArrow: Boolean,
    onBackPressed: () -> Unit,
    titleFontWeight: FontWeight? = null,
    colors: ThemeConfig.TopBarColors,
    isTransparentMode: Boolean = false,
    modifier: Modifier = Modifier,
) {
    // The configured colours are resolved against the current context after the with-default
    // helpers have been applied to them.
    val context = LocalContext.current
    val textColor = colors.topBarTextColor.topBarTextColorWithDefault().resolvedComposeColor(context)
    // Transparent mode replaces only the background; the title keeps the configured text colour.
    val backgroundColor = if (isTransparentMode) {
        Color.Transparent
    } else {
        colors.topBarBackgroundColor.topBarColorWithDefault().resolvedComposeColor(context)
    }
    TopAppBar(
        title = { Text(title, color = textColor, fontWeight = titleFontWeight, maxLines = 1, overflow = TextOverflow.Ellipsis) },
        modifier = modifier,
        navigationIcon = {
            if (showBackArrow) {
                IconButton(onBackPressed) { BackArrowIcon() }
            }
        },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = backgroundColor,
            navigationIconContentColor = textColor,
            titleContentColor = textColor,
        ),
    )
}

/** The top bar of a tab page: its title, after a back arrow when there is somewhere to go back to. */
@Composable
fun PagerTopBar(
    modifier: Modifier = Modifier,
    title: String,
    onBackPressed: (() -> Unit)? = null,
) {
    val colors = MaterialTheme.getPrenlyColors()
    // A plain Row rather than a TopAppBar, so its height and icon size come from
    // Dimensions.PagerTopBar instead of Material's defaults.
    Row(
        modifier.height(Dimensions.PagerTopBar.height).background(colors.topBarColor),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null callback doubles as the flag: with none, no arrow is shown and the title starts
        // at the row's edge, after its horizontal padding.
        if (onBackPressed != null) {
            IconButton(onBackPressed, Modifier.size(Dimensions.PagerTopBar.iconSize)) { BackArrowIcon() }
        }
        Text(
            title,
            Modifier.padding(horizontal = Dimensions.Padding.large),
            color = colors.topBarTextColor,
            fontSize = Dimensions.PagerTopBar.textSize,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
