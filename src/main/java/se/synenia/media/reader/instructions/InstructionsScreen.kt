/*
 * Builds the Compose onboarding flow: a spinner while loading, a welcome page, or a swipeable set
 * of instruction pages with a close button. InstructionsScreen collects the view model's state and
 * picks one of these, each drawn inside ContentScaffold's background box. The paged view shares a
 * single PagerState among the pager, the arrow buttons, the dot indicator and the arrow-key
 * handler, so all of them agree on the current page. Item text and images come from resource ids
 * when those are non-zero, and from the item's plain strings otherwise.
 */
package se.synenia.media.reader.instructions

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import kotlinx.coroutines.launch

import org.koin.androidx.compose.koinViewModel

import se.synenia.media.reader.R
import se.synenia.media.reader.instructions.entity.InstructionItem
import se.synenia.media.reader.instructions.state.InstructionsAction
import se.synenia.media.reader.instructions.state.InstructionsState
import se.synenia.media.reader.ui.preview.DevicesPreview
import se.synenia.media.reader.ui.theme.PrenlyTheme
import se.synenia.media.reader.ui.util.BackgroundImage
import se.synenia.media.reader.ui.util.CustomGlideImage
import se.synenia.media.reader.ui.util.rememberResolvedColorId

import androidx.compose.ui.layout.ContentScale
import com.tbuonomo.viewpagerdotsindicator.compose.DotsIndicator
import com.tbuonomo.viewpagerdotsindicator.compose.model.DotGraphic
import com.tbuonomo.viewpagerdotsindicator.compose.type.WormIndicatorType

@Composable
fun InstructionsScreen(
    model: InstructionsViewModel = koinViewModel(),
    onClose: () -> Unit = { },
) {
    // Every branch is drawn inside the same scaffold, so the background stays in place when the
    // state changes.
    ContentScaffold {
        val state by model.state.collectAsState()
        // Copying the delegated state into current lets the Loaded branch smart-cast and read its
        // fields. The welcome page's button only sends CloseWelcomeScreen to the model. The close
        // callback is passed only to the paged view.
        when (val current = state) {
            InstructionsState.Loading -> LoadingContent()
            is InstructionsState.Loaded ->
                if (current.showWelcome) WelcomeContent({ model.process(InstructionsAction.CloseWelcomeScreen) })
                else LoadedContent(current.items, onClose)
        }
    }
}

/**
 * Declared on BoxScope so the spinner can be centred with align inside ContentScaffold's Box.
 */
@Composable
internal fun BoxScope.LoadingContent() {
    CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
}

@Composable
internal fun LoadedContent(
    items: List<InstructionItem>,
    onClose: () -> Unit = { },
) {
    Column(
        modifier = Modifier.fillMaxSize()
    ) {
        // Both focus requesters and the pager state are remembered, so they survive recomposition.
        // The arrow keys, the arrow buttons and the initial focus request all rely on the same
        // instances.
        val coroutineScope = rememberCoroutineScope()
        val pagerFocusRequester = remember { FocusRequester() }
        val buttonFocusRequester = remember { FocusRequester() }
        var isPagerFocused by remember { mutableStateOf(false) }

        // The page count is read through a lambda, so it follows the current size of items.
        val pagerState = rememberPagerState { items.size }
        // Returns whether a move was started, and onKeyEvent uses that as its handled flag. On the
        // last page it returns false and launches nothing, so the key event is not consumed.
        val moveForward: () -> Boolean = {
            if (pagerState.canScrollForward) {
                // The launched block is built from pagerState and buttonFocusRequester.
                coroutineScope.launch(
                    block = InstructionsScreenLoadedContentMoveForwardClosure2x1x1(pagerState, buttonFocusRequester)
                )
                true
            } else {
                false
            }
        }
        // Mirrors moveForward: on the first page it returns false and launches nothing.
        val moveBackward: () -> Boolean = {
            if (pagerState.canScrollBackward) {
                coroutineScope.launch(
                    block = InstructionsScreenLoadedContentMoveBackwardClosure2x1x1(pagerState)
                )
                true
            } else {
                false
            }
        }

        InstructionPager(
            items,
            pagerState,
            modifier = Modifier
                // Pages on the release of the left and right arrow keys.
                .onKeyEvent { keyEvent ->
                    var handled = false
                    // Only key release is checked, so holding an arrow key triggers at most one
                    // move when it is let go.
                    if (keyEvent.type == KeyEventType.KeyUp) {
                        val key = keyEvent.key
                        if (key == Key.DirectionRight) {
                            handled = moveForward()
                        } else if (key == Key.DirectionLeft) {
                            handled = moveBackward()
                        }
                    }
                    handled
                }
                .weight(1f)
                .focusRequester(pagerFocusRequester)
                .onFocusChanged { isPagerFocused = it.isFocused }
                .focusable(),
        )

        // Fixed gap between the pager and the navigation row.
        Spacer(Modifier.height(25.dp))

        // With a single item there is nowhere to page, so the arrows and dots are left out.
        if (items.size > 1) {
            InstructionPagerNavigation(
                pagerState,
                onNext = { moveForward() },
                onPrevious = { moveBackward() },
            )
        } else {
            // Reserves about the height the navigation row would take, so the close button stays
            // in roughly the same place with one item.
            Spacer(Modifier.minimumInteractiveComponentSize())
        }

        // The focus requester is passed in so the launched forward-move block can reach this
        // button.
        ContinueButton(
            modifier = Modifier.focusRequester(buttonFocusRequester),
            onClick = onClose,
            content = {
                Text(text = stringResource(se.synenia.media.reader.base.R.string.action_close))
            }
        )

        // The pager takes focus first so that key navigation works right away.
        LaunchedEffect(Unit) {
            // LaunchedEffect(Unit) runs once when LoadedContent enters the composition, not on
            // each recomposition.
            pagerFocusRequester.requestFocus()
        }
    }
}

/**
 * Lays out one page: a centred heading at the top, the image filling the middle, and the
 * description below it.
 */
@Composable
private fun PagerScope.Item(item: InstructionItem) {
    Column(
        modifier = Modifier.fillMaxSize()
    ) {
        Text(
            text = titleValue(item),
            modifier = Modifier
                .semantics { heading() }
                .fillMaxWidth()
                .padding(20.dp),
            color = colorResource(R.color.onboarding_header_text_color),
            fontSize = with(LocalDensity.current) {
                // The size is stored as a dimension resource and converted to sp with the current
                // density, so it follows the device's font scaling.
                dimensionResource(R.dimen.help_pages_header_font_size).toSp()
            },
            textAlign = TextAlign.Center,
        )

        // A resource id of 0 is never a valid Android resource, so 0 means the item has no image.
        if (item.imageResId != 0) {
            CustomGlideImage(
                item.imageResId,
                ContentScale.Fit,
                Modifier
                    .fillMaxWidth()
                    .weight(1f, true),
            )
        } else {
            // Without an image, the spacer takes the same weight, so the description still sits at
            // the bottom and the heading at the top.
            Spacer(Modifier.weight(1f, true))
        }

        Text(
            text = textValue(item),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 25.dp)
                .padding(top = 20.dp),
            color = colorResource(R.color.onboarding_description_text_color),
            fontSize = with(LocalDensity.current) {
                dimensionResource(R.dimen.help_pages_description_font_size).toSp()
            },
            textAlign = TextAlign.Center,
        )
    }
}

@Composable
private fun titleValue(item: InstructionItem): String {
    // The resource id wins when it is non-zero. For example, an item with titleResId 0 and
    // titleValue "Hi" shows "Hi", and with both unset it shows an empty string.
    return if (item.titleResId != 0) {
        stringResource(item.titleResId)
    } else {
        item.titleValue ?: ""
    }
}

@Composable
private fun textValue(item: InstructionItem): String {
    // Same rule as titleValue: a non-zero textResId wins, then textValue, then an empty string.
    return if (item.textResId != 0) {
        stringResource(item.textResId)
    } else {
        item.textValue ?: ""
    }
}

/**
 * Shared frame for every screen state: the onboarding background colour, the scaffold's insets and
 * a background image drawn beneath the content.
 */
@Composable
internal fun ContentScaffold(
    content: @Composable BoxScope.() -> Unit,
) {
    Scaffold(
        containerColor = colorResource(R.color.onboarding_background_color),
    ) { padding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
        ) {
            // Drawn before content, so it sits behind it in the Box.
            BackgroundImage(R.drawable.onboarding_background)

            content()
        }
    }
}

/**
 * Full-width row holding a centred button whose width depends on how wide the screen is.
 */
@Composable
private fun ContinueButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = { },
    content: @Composable RowScope.() -> Unit,
) {
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 25.dp)
    ) {
        // Wider layouts get a narrower button. For example, a maxWidth of 650dp matches the 600dp
        // case, so the button takes 0.6 of it, about 390dp. Below 600dp it takes 0.8.
        val textButtonWidth = when {
            maxWidth >= 720.dp -> 0.45f
            maxWidth >= 600.dp -> 0.6f
            else -> 0.8f
        }

        // The caller's modifier, such as the focus requester, is chained after the width and
        // alignment, so it applies to the button itself and not to the surrounding row.
        val button: Modifier = Modifier
            .fillMaxWidth(textButtonWidth)
            .align(Alignment.Center)
            .then(modifier)

        // When this resolves to 0, no fill colour is available and the outlined style is used
        // instead.
        val colorId = rememberResolvedColorId(R.color.onboarding_button_color)

        // A filled button uses the resolved colour behind the text. Both styles use the same text
        // colour resource.
        if (colorId != 0) {
            Button(
                onClick = onClick,
                modifier = button,
                colors = ButtonDefaults.buttonColors(
                    containerColor = colorResource(colorId),
                    contentColor = colorResource(R.color.onboarding_button_text_color),
                ),
                content = content
            )
        } else {
            // With no fill colour, an outlined button with the default border keeps the button
            // visible against the background.
            OutlinedButton(
                onClick = onClick,
                modifier = button,
                colors = ButtonDefaults.outlinedButtonColors(
                    contentColor = colorResource(R.color.onboarding_button_text_color),
                ),
                border = ButtonDefaults.outlinedButtonBorder,
                content = content
            )
        }
    }
}

/**
 * Draws the pages from the shared PagerState. The caller's modifier carries the key handling,
 * weight and focus.
 */
@Composable
private fun InstructionPager(
    items: List<InstructionItem>,
    pagerState: PagerState,
    modifier: Modifier = Modifier,
) {
    // Pages are aligned to the top. Each page is keyed by its item's hashCode rather than its
    // position.
    HorizontalPager(
        state = pagerState,
        modifier = Modifier
            .fillMaxWidth()
            .then(modifier),
        verticalAlignment = Alignment.Top,
        key = { index -> items[index].hashCode() },
    ) { page ->
        Item(items[page])
    }
}

/**
 * Welcome view: a greeting and body text centred in the space above a Next button.
 */
@Composable
internal fun WelcomeContent(
    onClose: () -> Unit = { },
) {
    // The inner column takes all the space above the button, so the button stays pinned to the
    // bottom.
    Column(
        modifier = Modifier.fillMaxSize(),
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(20.dp, Alignment.CenterVertically),
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(horizontal = dimensionResource(R.dimen.welcome_view_horizontal_margin)),
        ) {
            // The welcome string is formatted with the app name as its argument.
            Text(
                text = stringResource(
                    se.synenia.media.reader.base.R.string.welcome_view_welcome,
                    stringResource(R.string.app_name)
                ),
                color = colorResource(R.color.onboarding_description_text_color),
                modifier = Modifier.fillMaxWidth(),
                fontSize = with(LocalDensity.current) {
                    dimensionResource(R.dimen.welcome_view_header_text_size).toSp()
                },
                textAlign = TextAlign.Center,
            )

            Text(
                text = stringResource(se.synenia.media.reader.base.R.string.welcome_view_body),
                color = colorResource(R.color.onboarding_description_text_color),
                modifier = Modifier.fillMaxWidth(),
                fontSize = with(LocalDensity.current) {
                    dimensionResource(R.dimen.welcome_view_body_text_size).toSp()
                },
                textAlign = TextAlign.Center,
            )
        }

        ContinueButton(
            onClick = onClose,
            content = {
                Text(text = stringResource(se.synenia.media.reader.base.R.string.action_next))
            }
        )
    }
}

/**
 * A row with a back arrow, the dot indicator and a forward arrow. Each arrow is enabled only when
 * the pager can move that way.
 */
@Composable
private fun InstructionPagerNavigation(
    pagerState: PagerState,
    modifier: Modifier = Modifier,
    onNext: () -> Unit = { },
    onPrevious: () -> Unit = { },
) {

    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = dimensionResource(R.dimen.help_page_margin))
            .then(modifier),
    ) {
        // Hidden and disabled on the first page.
        InstructionPagerButton(
            contentDescription = stringResource(se.synenia.media.reader.base.R.string.action_previous),
            enabled = pagerState.canScrollBackward,
            onClick = onPrevious,
        )

        // The indicator takes the weight between the arrows and cannot take focus, so D-pad focus
        // moves from one arrow straight to the other and to the close button.
        InstructionPagerIndicator(
            pagerState,
            modifier = Modifier.weight(1f).then(
                Modifier
                    .focusable(false)
                    .focusProperties { canFocus = false }
            ),
        )

        // Reuses the back-arrow drawable, rotated 180 degrees so it points forward. It is hidden
        // on the last page.
        InstructionPagerButton(
            contentDescription = stringResource(se.synenia.media.reader.base.R.string.action_next),
            modifier = Modifier.graphicsLayer(
                rotationZ = 180F
            ),
            enabled = pagerState.canScrollForward,
            onClick = onNext
        )
    }
}

/**
 * A disabled button is made fully transparent rather than removed, so it still takes up space and
 * the indicator does not shift between pages.
 */
@Composable
private fun InstructionPagerButton(
    contentDescription: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit = { },
) {

    // Alpha 0 when disabled, 1 otherwise. IconButton's enabled flag also blocks clicks while it is
    // hidden.
    val alpha = if (enabled) 1f else 0f

    IconButton(
        modifier = Modifier
            .alpha(alpha)
            .then(modifier),
        enabled = enabled,
        onClick = onClick,
    ) {
        // The tint colour is applied whatever the drawable's own colour is.
        Icon(
            painter = painterResource(R.drawable.ic_arrow_back_white_24dp),
            contentDescription = contentDescription,
            tint = colorResource(R.color.onboarding_arrow_color)
        )
    }
}

/**
 * Draws one dot per page in a worm style, using the unselected and selected colours, and follows
 * pagerState to highlight the current page.
 */
@Composable
private fun InstructionPagerIndicator(pagerState: PagerState, modifier: Modifier = Modifier) {
    DotsIndicator(
        pagerState.pageCount,
        modifier,
        2.dp,
        WormIndicatorType(
            DotGraphic(
                8.dp,
                colorResource(R.color.onboarding_indicator_unselected_color)
            ),
            DotGraphic(
                8.dp,
                colorResource(R.color.onboarding_indicator_selected_color)
            )
        ),
        pagerState
    )
}

/**
 * Preview of the paged view with five items, so the arrows and dots appear. The last two items
 * repeat the first one's fields.
 */
@DevicesPreview
@Composable
private fun LoadedContentPreview() {
    PrenlyTheme {
        LoadedContent(
            listOf(
                InstructionItem(
                    titleResId = se.synenia.media.reader.base.R.string.help_title_replica_navigation,
                    textResId = se.synenia.media.reader.base.R.string.help_description_replica_navigation,
                    imageResId = R.drawable.help_navigate_paper_view,
                ),
                InstructionItem(
                    titleResId = se.synenia.media.reader.base.R.string.help_title_replica_overview,
                    textResId = se.synenia.media.reader.base.R.string.help_description_replica_overview,
                    imageResId = R.drawable.help_overview_paper_view,
                ),
                InstructionItem(
                    titleResId = se.synenia.media.reader.base.R.string.help_title_adapted_reading,
                    textResId = se.synenia.media.reader.base.R.string.help_description_adapted_reading,
                    imageResId = R.drawable.help_adapted_reading,
                ),
                InstructionItem(
                    titleResId = se.synenia.media.reader.base.R.string.help_title_replica_navigation,
                    textResId = se.synenia.media.reader.base.R.string.help_description_replica_navigation,
                    imageResId = R.drawable.help_navigate_paper_view,
                ),
                InstructionItem(
                    titleResId = se.synenia.media.reader.base.R.string.help_title_replica_navigation,
                    textResId = se.synenia.media.reader.base.R.string.help_description_replica_navigation,
                    imageResId = R.drawable.help_navigate_paper_view,
                ),
            )
        )
    }
}
