/*
 * Renders the podcast details screen in Jetpack Compose. The entry composable collects the view
 * model's state and the theme, picks a phone or tablet layout, and routes user taps back to the
 * view model as PodcastDetailsAction values through onAction. Header, the episode cards and the
 * episodeItems lazy-list builder each draw parts of one PodcastDetailsState. handleSideEffect
 * turns one-off side effects into a login, a snackbar or navigation to the episode activity.
 */
package se.synenia.media.reader.screens.podcastdetails.view

import android.content.Context
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import se.synenia.media.reader.base.R
import se.synenia.media.reader.config.matchingStatusBarColor
import se.synenia.media.reader.dialog.AuthorizationHostActivity
import se.synenia.media.reader.net.authorization.AuthorityFactory
import se.synenia.media.reader.screens.podcastdetails.PodcastDetailsAction
import se.synenia.media.reader.screens.podcastdetails.PodcastDetailsArgs
import se.synenia.media.reader.screens.podcastdetails.PodcastDetailsSideEffect
import se.synenia.media.reader.screens.podcastdetails.PodcastDetailsState
import se.synenia.media.reader.screens.podcastdetails.PodcastDetailsViewModel
import se.synenia.media.reader.screens.podcastdetails.PodcastEpisodeItem
import se.synenia.media.reader.screens.podcastepisode.PodcastEpisodeActivity
import se.synenia.media.reader.ui.ThemeViewModel
import se.synenia.media.reader.ui.preview.DevicesPreview
import se.synenia.media.reader.ui.theme.Dimensions
import se.synenia.media.reader.ui.theme.PrenlyTheme
import se.synenia.media.reader.ui.theme.UpdateStatusBarColor
import se.synenia.media.reader.ui.util.isWideScreen
import se.synenia.media.reader.ui.view.LabelText
import se.synenia.media.reader.ui.view.PlayTextButton
import se.synenia.media.reader.ui.view.PodcastChannelImage
import se.synenia.media.reader.ui.view.PremiumBadge
import se.synenia.media.reader.ui.view.SmallBodyText
import se.synenia.media.reader.ui.view.TitleText
import se.synenia.media.reader.utils.SnackBarHelper
import se.synenia.prenly.domain.model.color.ThemeConfig
import androidx.compose.ui.res.colorResource
import unnamed.ColorResourceIds as ColorRole
import unnamed.StringIds

/**
 * Koin resolves the default viewModel with podcast as its parameter, so the arguments reach the
 * view model when it is created. themeViewModel has no default and must always be passed in.
 */
@Composable
fun PodcastDetailsScreen(
    podcast: PodcastDetailsArgs,
    onBackPressed: () -> Unit,
    viewModel: PodcastDetailsViewModel = koinViewModel(
        parameters = { parametersOf(podcast) }
    ),
    themeViewModel: ThemeViewModel
) {
    // Collection pauses while the lifecycle is below STARTED. Each new value recomposes the
    // screen.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val theme by themeViewModel.themeConfig.collectAsStateWithLifecycle()
    val context = LocalContext.current

    // The status bar colour is derived from the current theme's top bar colours, so a theme change
    // also updates the status bar.
    UpdateStatusBarColor(theme.topBarColors.matchingStatusBarColor(context))

    // The effect is keyed on viewModel, so the coroutine starts once and restarts only when a
    // different view model instance arrives. It is cancelled when the screen leaves composition.
    // The launched block gets both the view model and the context.
    LaunchedEffect(viewModel) {
        launch(block = PodcastDetailsScreenPodcastDetailsScreenClosure2x1(viewModel, context))
    }

    // The layout choice is made again on every recomposition. Both branches get the same state,
    // callbacks and theme, so only the arrangement differs.
    if (isWideScreen()) {
        TabletContent(state, onBackPressed, viewModel::onAction, theme)
    } else {
        Content(state, onBackPressed, viewModel::onAction, theme)
    }
}

/**
 * Phone layout: a full-size Scaffold inside the theme. The top bar closure gets the state and the
 * back callback, and the content closure gets the action callback, the state and the Scaffold
 * padding.
 */
@Composable
internal fun Content(
    state: PodcastDetailsState,
    onBackPressed: () -> Unit,
    onAction: (PodcastDetailsAction) -> Unit,
    themeConfig: ThemeConfig
) {
    PrenlyTheme(config = themeConfig) {
        Scaffold(
            modifier = Modifier.fillMaxSize(),
            topBar = { PodcastDetailsScreenContentClosure1x1(state, onBackPressed)() },
            content = { PodcastDetailsScreenContentClosure1x2(onAction, state)(it) }
        )
    }
}

/**
 * Card shared by episode rows and the episodes header. Only the top-end corner can be rounded:
 * 50.dp when largeRadius is true, otherwise all four corners are square. The container colour
 * comes from the episode item background colour resource.
 */
@Composable
private fun EpisodeCard(
    modifier: Modifier = Modifier,
    largeRadius: Boolean = false,
    content: @Composable ColumnScope.() -> Unit,
) {
    val colors = CardDefaults.cardColors(
        containerColor = colorResource(ColorRole.podcastDetailPageEpisodeItemBackground)
    )
    val topEndRadius = if (largeRadius) {
        50.dp
    } else {
        0.dp
    }
    Card(
        modifier = modifier,
        shape = RoundedCornerShape(
            topStart = 0.dp,
            topEnd = topEndRadius,
            bottomEnd = 0.dp,
            bottomStart = 0.dp
        ),
        colors = colors,
        content = content
    )
}

/**
 * descriptionAlpha sets the square size of the channel image (400.dp by default). The horizontal
 * padding is applied inside that size, so it narrows the image rather than widening the column.
 */
@Composable
internal fun Header(
    modifier: Modifier = Modifier,
    state: PodcastDetailsState,
    descriptionAlpha: Dp = 400.dp,
    onAction: (PodcastDetailsAction) -> Unit
) {
    Column(
        modifier = modifier
    ) {
        PodcastChannelImage(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .size(descriptionAlpha)
                .padding(horizontal = Dimensions.PodcastDetailsScreen.chanelImagePadding),
            cornerRadius = 12,
            imageUrl = state.imageUrl
        )
        Spacer(Modifier.height(Dimensions.Spacing.large))
        // The click handler reads isLatestEpisodePlaying from the state of the composition that
        // built it. When true it sends PauseLatestEpisode, otherwise PlayLatestEpisode. The button
        // label and icon change only after the view model emits new state.
        PlayTextButton(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            text = stringResource(R.string.latest_episode),
            isPlaying = state.isLatestEpisodePlaying,
            onClick = {
                if (state.isLatestEpisodePlaying) {
                    onAction(PodcastDetailsAction.PauseLatestEpisode)
                } else {
                    onAction(PodcastDetailsAction.PlayLatestEpisode)
                }
            }
        )
        Spacer(Modifier.height(Dimensions.Spacing.large))
        // Box stacks its children, so the text column is drawn on top of the background image. The
        // image fills the width and is cropped to fit.
        Box(
            modifier = Modifier.fillMaxWidth()
        ) {
            Image(
                painter = painterResource(se.synenia.media.reader.R.drawable.podcast_background),
                contentDescription = null,
                modifier = Modifier.fillMaxWidth(),
                contentScale = ContentScale.Crop
            )
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = Dimensions.PodcastDetailsScreen.contentPadding)
            ) {
                // The premium badge and its spacer appear only when showPremiumLabel is set.
                // Otherwise the title starts at the top of the column.
                if (state.showPremiumLabel) {
                    PremiumBadge()
                    Spacer(Modifier.height(Dimensions.Spacing.medium))
                }
                TitleText(
                    text = state.title,
                    color = colorResource(ColorRole.podcastDetailPageTitle)
                )
                // uppercase() uses the root locale, so the publication name is capitalised the
                // same way whatever the device language.
                LabelText(
                    text = state.publication.uppercase(),
                    color = colorResource(ColorRole.podcastDetailPageInfo)
                )
                Spacer(Modifier.height(Dimensions.Spacing.large))
                SmallBodyText(
                    text = state.description,
                    color = colorResource(ColorRole.podcastDetailPageDescription)
                )
                Spacer(Modifier.height(Dimensions.Spacing.xlarge))
            }
        }
    }
}

/**
 * Uses the default square-cornered EpisodeCard. The card body comes from a closure given the
 * action callback, the item, the context and the isPlaying flag.
 */
@Composable
private fun PodcastEpisode(
    modifier: Modifier = Modifier,
    item: PodcastEpisodeItem,
    isPlaying: Boolean = false,
    onAction: (PodcastDetailsAction) -> Unit
) {
    val context = LocalContext.current
    EpisodeCard(
        modifier = modifier,
        content = { PodcastDetailsScreenPodcastEpisodeClosure(onAction, item, context, isPlaying)(this) }
    )
}

/**
 * The only caller shown with largeRadius set, so this header card gets the rounded top-end corner.
 * Its title is limited to one line.
 */
@Composable
private fun PodcastEpisodesHeader(
    modifier: Modifier = Modifier
) {
    EpisodeCard(
        modifier = modifier,
        largeRadius = true
    ) {
        TitleText(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = Dimensions.Spacing.large)
                .padding(horizontal = Dimensions.PodcastDetailsScreen.contentPadding),
            text = stringResource(StringIds.episodes),
            maxLines = 1
        )
    }
}

/**
 * Wide-screen layout with the same Scaffold shape as Content, but its own top bar and content
 * closures.
 */
@Composable
private fun TabletContent(
    state: PodcastDetailsState,
    onBackPressed: () -> Unit,
    onAction: (PodcastDetailsAction) -> Unit,
    themeConfig: ThemeConfig
) {
    PrenlyTheme(config = themeConfig) {
        Scaffold(
            modifier = Modifier.fillMaxSize(),
            topBar = { PodcastDetailsScreenTabletContentClosure1x1(state, onBackPressed)() },
            content = { PodcastDetailsScreenTabletContentClosure1x2(onAction, state)(it) }
        )
    }
}

/**
 * Adds one header item, one row per episode in list order, and an optional trailing loader. An
 * empty episode list still produces the header.
 */
internal fun LazyListScope.episodeItems(
    state: PodcastDetailsState,
    onAction: (PodcastDetailsAction) -> Unit,
) {
    item {
        PodcastEpisodesHeader(
            modifier = Modifier.fillMaxWidth()
        )
    }
    // isPlaying is true only for rows equal (by equals) to the list's last element. With three
    // episodes, only the third row, or any row equal to it, gets true. With an empty list
    // lastOrNull is null, so no row is flagged.
    items(state.episodes) { item ->
        PodcastEpisode(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = Dimensions.PodcastDetailsScreen.contentPadding),
            item = item,
            isPlaying = state.episodes.lastOrNull() == item,
            onAction = onAction
        )
    }

    // The trailing item exists only while hasMoreEpisodes is true. AnimatedContent animates when
    // loadingEpisodes flips, and its content closure gets onAction and the current boolean.
    if (state.hasMoreEpisodes) {
        item {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(Dimensions.Padding.small),
                contentAlignment = Alignment.Center
            ) {
                AnimatedContent(
                    targetState = state.loadingEpisodes,
                    label = "load_podcast_episodes",
                    content = { PodcastDetailsScreenEpisodeItemsClosure2x1x1(onAction)(this, it) }
                )
            }
        }
    }
}

internal fun handleSideEffect(context: Context, sideEffect: PodcastDetailsSideEffect) {
    when(sideEffect) {
        // Login is started only when the context is an AuthorizationHostActivity. For any other
        // context this side effect does nothing.
        PodcastDetailsSideEffect.Authenticate -> {
            if (context is AuthorizationHostActivity) {
                AuthorityFactory.getAuthority().login()
            }
        }
        is PodcastDetailsSideEffect.ShowError -> {
            // The message is resolved from textRes at display time, so it follows the context's
            // current configuration.
            SnackBarHelper.showSnackBar(context.getString(sideEffect.textRes))
        }
        is PodcastDetailsSideEffect.OpenEpisodeScreen -> {
            // Every field of the side effect is passed straight through to the episode activity's
            // start helper.
            PodcastEpisodeActivity.startPodcastEpisodeActivity(context, sideEffect.podcastId, sideEffect.podcastTitle, sideEffect.podcastCoverImageUrl, sideEffect.episodeId, sideEffect.episode)
        }
    }
}

/**
 * The preview uses a default ThemeConfig, and that same config is also handed to the preview
 * content closure.
 */
@DevicesPreview
@Composable
private fun ContentPreview() {
    val themeConfig = ThemeConfig()
    PrenlyTheme(themeConfig) { PodcastDetailsScreenContentPreviewClosure(themeConfig)() }
}
