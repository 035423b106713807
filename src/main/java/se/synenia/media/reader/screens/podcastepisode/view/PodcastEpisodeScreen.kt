/*
 * Renders the detail screen for one podcast episode in Jetpack Compose. PodcastEpisodeScreen gets
 * its view model from Koin with the podcast id, episode id and an optional preloaded episode, then
 * collects the view model state and the theme config. It picks a wide or a narrow layout, and both
 * layouts leave the body empty until state.episode is non-null. Taps go back to the view model as
 * PodcastEpisodeAction values through viewModel::onAction. One-shot side effects arrive on a
 * separate flow and are routed to handleSideEffect, which starts a login or shows a snackbar.
 */
package se.synenia.media.reader.screens.podcastepisode.view

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.integration.compose.placeholder
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import se.synenia.media.reader.R
import se.synenia.media.reader.base.generic.extension.formatDuration
import se.synenia.media.reader.utils.SnackBarHelper
import se.synenia.media.reader.config.matchingStatusBarColor
import se.synenia.media.reader.dialog.AuthorizationHostActivity
import se.synenia.media.reader.net.authorization.AuthorityFactory
import se.synenia.media.reader.screens.podcastepisode.PodcastEpisodeAction
import se.synenia.media.reader.screens.podcastepisode.PodcastEpisodeSideEffect
import se.synenia.media.reader.screens.podcastepisode.PodcastEpisodeState
import se.synenia.media.reader.screens.podcastepisode.PodcastEpisodeViewModel
import se.synenia.media.reader.ui.ThemeViewModel
import se.synenia.media.reader.ui.preview.DevicesPreview
import se.synenia.media.reader.ui.theme.Dimensions
import se.synenia.media.reader.ui.theme.PrenlyTheme
import se.synenia.media.reader.ui.theme.UpdateStatusBarColor
import se.synenia.media.reader.ui.util.isWideScreen
import se.synenia.media.reader.ui.view.AddToPlaylistIconButton
import se.synenia.media.reader.ui.view.BodyText
import se.synenia.media.reader.ui.view.PlayPauseIconButton
import se.synenia.media.reader.ui.view.PremiumBadge
import se.synenia.media.reader.ui.view.PrenlyTopAppBar
import se.synenia.media.reader.ui.view.SmallLabelText
import se.synenia.media.reader.ui.view.TitleText
import se.synenia.media.reader.utils.formatDate
import se.synenia.prenly.domain.model.PodcastEpisode
import se.synenia.prenly.domain.model.color.ThemeConfig
import unnamed.ColorResourceIds

/**
 * The default view model argument passes podcastId, episodeId and episode to Koin as parameters,
 * so a caller that supplies its own viewModel makes those three arguments unused by this function.
 */
@Composable
fun PodcastEpisodeScreen(
    podcastId: String,
    episodeId: String,
    episode: PodcastEpisode?,
    viewModel: PodcastEpisodeViewModel = koinViewModel { parametersOf(podcastId, episodeId, episode) },
    themeViewModel: ThemeViewModel,
    onBackPressed: () -> Unit,
) {
    // Each new state or theme emission recomposes the screen; side effects are kept out of this
    // state so they fire once instead of on every recomposition.
    val state by viewModel.state.collectAsState()
    val config by themeViewModel.themeConfig.collectAsState()

    val context = LocalContext.current
    // Keyed on viewModel, so collection starts once per view model instance and is not restarted
    // by ordinary recompositions; the context captured here is the one from the composition that
    // started the effect.
    LaunchedEffect(viewModel) {
        launch {
            // collectLatest cancels the handling of an earlier effect when a newer one arrives,
            // but handleSideEffect does not suspend, so each effect is in practice handled to
            // completion before the next.
            viewModel.sideEffect.collectLatest { effect ->
                handleSideEffect(context, effect)
            }
        }
    }

    // The status bar color is derived from the theme's top bar colors and re-applied whenever
    // config changes.
    UpdateStatusBarColor(config.topBarColors.matchingStatusBarColor(context = context))

    // Wide screens get TabletContent, which shows the episode info without the background image
    // and without the gradient behind the top bar; narrow screens get Content, which has both.
    if (isWideScreen()) {
        TabletContent(
            state = state,
            onBackPressed = onBackPressed,
            onAction = viewModel::onAction,
            themeConfig = config
        )
    } else {
        Content(
            state = state,
            onBackPressed = onBackPressed,
            onAction = viewModel::onAction,
            themeConfig = config
        )
    }
}

/**
 * Authenticate starts a login only when the context is an AuthorizationHostActivity; for any other
 * context the effect is dropped without feedback. ShowError resolves its string resource through
 * the same context before showing it in a snackbar.
 */
internal fun handleSideEffect(context: Context, sideEffect: PodcastEpisodeSideEffect) {
    when (sideEffect) {
        PodcastEpisodeSideEffect.Authenticate -> {
            if (context is AuthorizationHostActivity) {
                AuthorityFactory.getAuthority().login()
            }
        }

        is PodcastEpisodeSideEffect.ShowError -> SnackBarHelper.showSnackBar(context.getString(sideEffect.textRes))
    }
}

@Composable
private fun Content(
    state: PodcastEpisodeState,
    onBackPressed: () -> Unit,
    onAction: (PodcastEpisodeAction) -> Unit,
    themeConfig: ThemeConfig,
) {
    // The top bar has an empty title and transparent mode, with a vertical gradient that fades
    // downward to transparent: in dark theme it starts from the opaque gray 0xFF333333, in light
    // theme from black at 50 percent alpha.
    PrenlyTheme(config = themeConfig) {
        Scaffold(
            modifier = Modifier.fillMaxSize(),
            topBar = {
                PrenlyTopAppBar(
                    title = "",
                    showBackArrow = true,
                    onBackPressed = onBackPressed,
                    titleFontWeight = themeConfig.topBarTitleWeight,
                    colors = themeConfig.topBarColors,
                    isTransparentMode = true,
                    modifier = if (isSystemInDarkTheme()) {
                        Modifier.background(
                            Brush.verticalGradient(listOf(Color(0xFF333333), Color.Transparent))
                        )
                    } else {
                        Modifier.background(
                            Brush.verticalGradient(listOf(Color.Black.copy(alpha = 0.5f), Color.Transparent))
                        )
                    }

                )
            },
        ) { paddingValues ->
            Box(
                modifier = Modifier
                    .padding(paddingValues)
                    .fillMaxHeight()
                    .fillMaxWidth()
            ) {
                // The lambda parameter is not used; EpisodeInfoWithBackground reads the episode
                // from state itself and also returns early on null.
                state.episode?.let { episode ->
                    EpisodeInfoWithBackground(state = state, onAction = onAction )
                }
            }
        }
    }
}

@Composable
internal fun TabletContent(
    state: PodcastEpisodeState,
    onBackPressed: () -> Unit,
    onAction: (PodcastEpisodeAction) -> Unit,
    themeConfig: ThemeConfig,
) {
    // Same transparent top bar as Content but without a background modifier, so no gradient is
    // drawn behind it.
    PrenlyTheme(config = themeConfig) {
        Scaffold(
            modifier = Modifier.fillMaxSize(),
            topBar = {
                PrenlyTopAppBar(
                    title = "",
                    showBackArrow = true,
                    onBackPressed = onBackPressed,
                    titleFontWeight = themeConfig.topBarTitleWeight,
                    colors = themeConfig.topBarColors,
                    isTransparentMode = true,
                )
            },
        ) { paddingValues ->
            Box(
                modifier = Modifier
                    .padding(paddingValues)
                    .fillMaxHeight()
                    .fillMaxWidth()
            ) {
                state.episode?.let { episode ->
                    EpisodeInfo(state = state, onAction = onAction)
                }
            }
        }
    }
}

/**
 * A transparent card whose only rounded corner is the top end, 50dp when isSelected is true; every
 * other corner stays square.
 */
@Composable
private fun EpisodeCard(
    modifier: Modifier = Modifier,
    isSelected: Boolean = false,
    content: @Composable ColumnScope.() -> Unit
) {
    Card(
        modifier = modifier,
        colors = CardDefaults.cardColors(
            containerColor = Color.Transparent,
        ),
        shape = RoundedCornerShape(
            topStart = 0.dp,
            topEnd = if (isSelected) 50.dp else 0.dp,
            bottomStart = 0.dp,
            bottomEnd = 0.dp
        ),
        content = content,
    )
}

/**
 * Glide loads imageUrl and shows the podcast_image drawable both while loading and when loading
 * fails. Because size is applied before padding and statusBarsPadding, those insets shrink the
 * visible image inside the fixed square. For example, 400dp minus the horizontal padding on both
 * sides gives the drawn width. The caller's modifier is appended last through then.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
private fun EpisodeImage(
    modifier: Modifier = Modifier,
    imageUrl: String,
    imageSize: Dp = 400.dp
) {
    GlideImage(
        model = imageUrl,
        contentDescription = null,
        modifier = Modifier
            .size(imageSize)
            .padding(horizontal = Dimensions.PodcastDetailsScreen.chanelImagePadding)
            .statusBarsPadding()
            .then(modifier),
        contentScale = ContentScale.Crop,
        loading = placeholder(R.drawable.podcast_image),
        failure = placeholder(R.drawable.podcast_image),
    )
    // The large spacer is emitted after the image in the caller's layout scope, so it only adds
    // vertical space when the caller is a Column.
    Spacer(Modifier.height(Dimensions.Spacing.large))
}

@Composable
internal fun EpisodeInfo(
    modifier: Modifier = Modifier,
    state: PodcastEpisodeState,
    onAction: (PodcastEpisodeAction) -> Unit
) {
    val context = LocalContext.current
    // Returns before emitting anything when there is no episode, so both layouts can call this
    // with any state.
    val episode = state.episode ?: return

    Column(
        modifier = modifier
            .fillMaxWidth(1f)
            .padding(horizontal = Dimensions.PodcastDetailsScreen.contentPadding)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(1f),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon state and the click both read isPlaying from the same episode, so a tap
            // while playing sends PauseEpisode and otherwise PlayEpisode. The icon changes only
            // after the view model emits new state.
            PlayPauseIconButton(
                isPlaying = state.episode.isPlaying,
                iconSize = Dimensions.Icon.xlarge,
                onClick = {
                    val action = if (episode.isPlaying) {
                        PodcastEpisodeAction.PauseEpisode
                    } else {
                        PodcastEpisodeAction.PlayEpisode
                    }
                    onAction(action)
                }
            )

            // Toggles queue membership from inPlaylist: true sends RemoveQueuedEpisode, false
            // sends QueueEpisode.
            AddToPlaylistIconButton(
                isInPlaylist = episode.inPlaylist,
                iconSize = Dimensions.Icon.xlarge,
                onClick = {
                    val action = if (episode.inPlaylist) {
                        PodcastEpisodeAction.RemoveQueuedEpisode
                    } else {
                        PodcastEpisodeAction.QueueEpisode
                    }
                    onAction(action)
                }
            )
        }

        Spacer(Modifier.height(Dimensions.Spacing.medium))

        Column(
            modifier = Modifier
                .fillMaxWidth(1f)
                .padding(horizontal = Dimensions.Padding.medium)
        ) {
            // The badge and its spacer appear only together, so the title's top gap stays the same
            // whether or not the label is shown.
            if (state.episode.showPremiumLabel) {
                PremiumBadge()
                Spacer(Modifier.height(Dimensions.Spacing.medium))
            }
            TitleText(
                text = state.episode.title,
                color = colorResource(ColorResourceIds.episodeDetailPageTitle),
            )

            Spacer(Modifier.height(Dimensions.Spacing.medium))

            // Produces a single line of the form "formatted date / formatted duration", uppercased
            // and clipped to one line. Duration formatting needs the context for its resources.
            val dateAndDuration = "${episode.date.formatDate()} / ${episode.duration.formatDuration(context = context)}"
            SmallLabelText(
                text = dateAndDuration.uppercase(),
                maxLines = 1,
                color = colorResource(ColorResourceIds.episodeDetailPageInfo),
            )
            Spacer(Modifier.height(Dimensions.Spacing.large))
            BodyText(
                text = state.episode.description,
                color = colorResource(ColorResourceIds.episodeDetailPageDescription),
            )
        }
    }
}

@Composable
internal fun EpisodeInfoWithBackground(
    modifier: Modifier = Modifier,
    state: PodcastEpisodeState,
    onAction: (PodcastEpisodeAction) -> Unit
) {
    // The Box stacks its children: the background image is drawn first, and EpisodeInfo is drawn
    // over it, both anchored top-center. The Box is as tall as the taller of the two.
    Column(modifier = modifier) {
        Box(
            modifier = Modifier.fillMaxWidth(1f),
            contentAlignment = Alignment.TopCenter
        ) {
            // FillWidth scales the drawable to the full width and keeps its aspect ratio, so the
            // image height follows the screen width.
            Image(
                painter = painterResource(R.drawable.podcast_background),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth(1f),
                contentScale = ContentScale.FillWidth,
            )
            EpisodeInfo(
                modifier = Modifier.fillMaxWidth(1f),
                state = state,
                onAction = onAction
            )
        }
    }
}

@DevicesPreview
@Composable
private fun ContentPreview() {
    // The preview uses a default ThemeConfig instead of one from ThemeViewModel.
    val config = ThemeConfig()
    PrenlyTheme(config = config) {

    }
}
