/*
 * Renders the podcast browser screen by collecting the view model's state and the theme config and
 * drawing them in a themed Scaffold with a top bar. User actions go back to the view model through
 * viewModel::onAction. handleSideEffect turns a side effect into one of three results: opening the
 * podcast details activity, showing a snackbar, or finishing the hosting activity.
 * PodcastChannelItem draws one clickable channel row, and a tap sends ItemClicked for that
 * channel.
 */
package se.synenia.media.reader.screens.podcastbrowserpage.view

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel
import se.synenia.media.reader.base.R
import se.synenia.media.reader.screens.podcastbrowserpage.PodcastBrowserAction
import se.synenia.media.reader.screens.podcastbrowserpage.PodcastBrowserSideEffect
import se.synenia.media.reader.screens.podcastbrowserpage.PodcastBrowserState
import se.synenia.media.reader.screens.podcastbrowserpage.PodcastBrowserViewModel
import se.synenia.media.reader.screens.podcastbrowserpage.PodcastChannelItem
import se.synenia.media.reader.screens.podcastdetails.PodcastDetailsActivity
import se.synenia.media.reader.screens.podcastdetails.PodcastDetailsArgs
import se.synenia.media.reader.ui.ThemeViewModel
import se.synenia.media.reader.ui.theme.Dimensions
import se.synenia.media.reader.ui.theme.PrenlyTheme
import se.synenia.media.reader.ui.view.PodcastChannelImage
import se.synenia.media.reader.ui.view.PremiumBadge
import se.synenia.media.reader.ui.view.PagerTopBar
import se.synenia.media.reader.ui.view.ItemBodyText
import se.synenia.media.reader.ui.view.ItemHeaderText
import se.synenia.media.reader.ui.view.SmallItemLabelText
import se.synenia.media.reader.utils.SnackBarHelper
import se.synenia.prenly.domain.model.color.ThemeConfig
import androidx.compose.ui.res.colorResource
import unnamed.ColorResourceIds as ColorKey
import java.util.Locale

/**
 * viewModel defaults to an instance resolved through Koin. themeViewModel has no default, so every
 * caller must pass one.
 */
@Composable
fun PodcastBrowserScreen(
    viewModel: PodcastBrowserViewModel = koinViewModel(),
    showBackButton: Boolean = false,
    title: String? = null,
    themeViewModel: ThemeViewModel,
) {
    // Reading state through the delegate makes this composable recompose each time the state flow
    // emits.
    val state by viewModel.state.collectAsState()
    val themeConfig by themeViewModel.themeConfig.collectAsState()
    val context = LocalContext.current
    // The effect is keyed on viewModel, so its coroutine starts once per view model instance. It
    // is cancelled when the screen leaves composition or a different view model is passed.
    LaunchedEffect(viewModel) {
        launch(block = PodcastBrowserScreenPodcastBrowserScreenClosure1x1(viewModel, context))
    }
    // Both null and empty titles fall back to the default tab title. For example, null or "" gives
    // the tab_title_podcasts string, while "News" stays "News".
    val screenTitle = title?.ifEmpty { stringResource(R.string.tab_title_podcasts) } ?: stringResource(R.string.tab_title_podcasts)

    Content(state, screenTitle, showBackButton, viewModel::onAction, themeConfig)
}

/**
 * config defaults to ThemeConfig() when omitted. Every colour below is resolved inside
 * PrenlyTheme, so it follows that config.
 */
@Composable
private fun Content(
    state: PodcastBrowserState,
    title: String,
    showBackButton: Boolean,
    onAction: (PodcastBrowserAction) -> Unit,
    config: ThemeConfig = ThemeConfig()
) = PrenlyTheme(config = config) {
    // The content lambda receives the Scaffold's inner padding and forwards it to the
    // PodcastBrowserScreenContentClosure1x2 built from the current state and onAction.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            val onBackPressed: () -> Unit = { onAction(PodcastBrowserAction.BackPressed) }
            // The back action is only offered when the back button is shown
            PagerTopBar(
                Modifier.fillMaxWidth(),
                title,
                if (showBackButton) onBackPressed else null,
            )
        },
        containerColor = colorResource(ColorKey.podcastsOverviewPageBackground),
        content = { PodcastBrowserScreenContentClosure1x2(state, onAction)(it) },
    )
}

/**
 * Each branch works only through the given context, so the caller decides which context is used to
 * start activities and resolve strings.
 */
internal fun handleSideEffect(context: Context, sideEffect: PodcastBrowserSideEffect) {
    when (sideEffect) {
        is PodcastBrowserSideEffect.OpenPodcast -> {
            // The details arguments are copied field by field from the podcast carried by the side
            // effect.
            PodcastDetailsActivity.startPodcastDetailsActivity(
                context,
                PodcastDetailsArgs(
                    slug = sideEffect.podcast.slug,
                    title = sideEffect.podcast.title,
                    publication = sideEffect.podcast.publication,
                    description = sideEffect.podcast.description,
                    imageUrl = sideEffect.podcast.imageUrl,
                    showPremiumLabel = sideEffect.podcast.showPremiumLabel,
                )
            )
        }

        is PodcastBrowserSideEffect.ShowError -> {
            // textRes is a string resource id, resolved against the given context before it is
            // shown.
            SnackBarHelper.showSnackBar(context.getString(sideEffect.textRes))
        }

        // This case has no `is`, so it matches by equality against the BackPressed value itself.
        PodcastBrowserSideEffect.BackPressed -> {
            // as? yields null when the context is not an Activity, and the back press then does
            // nothing.
            val activity = context as? Activity
            activity?.finish()
        }
    }
}

/**
 * Shares its name with the PodcastChannelItem model type it renders.
 */
@Composable
fun PodcastChannelItem(
    modifier: Modifier = Modifier,
    podcastChannel: PodcastChannelItem,
    onAction: (PodcastBrowserAction) -> Unit,
) {
    // Modifiers apply outer to inner. The click target therefore covers the list padding, and the
    // caller's modifier applies inside that padding.
    Row(
        modifier = Modifier
            .clickable { onAction(PodcastBrowserAction.ItemClicked(podcastChannel)) }
            .padding(
                horizontal = Dimensions.List.horizontalPadding,
                vertical = Dimensions.List.verticalPadding,
            )
            .then(modifier),
        horizontalArrangement = Arrangement.spacedBy(Dimensions.Spacing.large)
    ) {
        PodcastChannelImage(
            imageUrl = podcastChannel.imageUrl,
            modifier = Modifier.size(Dimensions.Podcast.channelImageSize),
        )

        Column(
            verticalArrangement = Arrangement.spacedBy(Dimensions.Spacing.medium)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
            ) {
                // weight(1f) gives this column all the row width left over after its siblings.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(Dimensions.Spacing.medium)
                ) {
                    // The badge takes space only when showPremiumLabel is true, so the title
                    // shifts down when it is present.
                    if (podcastChannel.showPremiumLabel) {
                        PremiumBadge()
                    }

                    ItemHeaderText(
                        text = podcastChannel.title,
                        color = colorResource(ColorKey.podcastsOverviewPagePodcastItemTitle),
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                    )

                    // Locale.ROOT keeps the uppercasing the same on every device locale, so a
                    // Turkish locale cannot change how "i" is mapped.
                    SmallItemLabelText(
                        text = podcastChannel.publication.uppercase(Locale.ROOT),
                        color = colorResource(ColorKey.podcastsOverviewPagePodcastItemInfo),
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }

            // The description is limited to three lines, one more than the title and publication
            // allow.
            ItemBodyText(
                text = podcastChannel.description,
                color = colorResource(ColorKey.podcastsOverviewPagePodcastItemDescription),
                maxLines = 3,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}
