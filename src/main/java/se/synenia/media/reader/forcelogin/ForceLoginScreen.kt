/*
 * Renders a login screen that cannot be skipped, and turns the view model's side effects into
 * Android actions. ForceLoginScreen collects the view model's state and starts a coroutine tied to
 * the view model. It then hands the state and an action callback to Content, which blocks back
 * navigation and lays out the logo, texts and buttons. Most texts are read from
 * CustomContentCollectionUtil by key with a blank or resource default, and the optional controls
 * appear only when their keys yield non-blank text. Clicks become ForceLoginScreenAction values
 * sent to viewModel.onAction, and handleSideEffect maps each ForceLoginSideEffect to an activity
 * call, a dialog or an intent.
 */
package se.synenia.media.reader.forcelogin

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.util.TypedValue
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.core.net.toUri
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.launch
import se.synenia.media.reader.R
import se.synenia.media.reader.base.R as BaseR
import se.synenia.media.reader.consentmanagement.ConsentManagementModuleHolder
import se.synenia.media.reader.ui.theme.PrenlyTheme
import se.synenia.media.reader.ui.util.BackgroundImage
import se.synenia.media.reader.ui.view.PrenlyButton
import se.synenia.media.reader.utils.CustomContentCollectionUtil
import se.synenia.media.reader.utils.PrenlyDialogBuilder
import timber.log.Timber

@Composable
fun ForceLoginScreen(viewModel: ForceLoginViewModel) {
    // Collecting as Compose state makes every new ForceLoginState emission recompose Content with
    // the new colours.
    val state by viewModel.state.collectAsState()
    val context = LocalContext.current

    // Keyed on the view model, so the launched block starts once and restarts only if a different
    // view model instance is passed in; it is cancelled when the screen leaves composition.
    LaunchedEffect(viewModel) {
        launch(block = ForceLoginScreenForceLoginScreenClosure1x1(viewModel, context))
    }

    Content(
        state = state,
        onAction = { viewModel.onAction(it) },
    )
}

@Composable
private fun Content(
    state: ForceLoginState,
    onAction: (ForceLoginScreenAction) -> Unit,
) {
    val context = LocalContext.current
    val logoPainter = logoPainter(context = context, logoResId = R.drawable.logo_splash)
    // Held in remembered state so the back handler's enabled flag survives recomposition.
    var backHandlerEnabled by remember { mutableStateOf(true) }

    // Consumes back presses so the screen cannot be left without logging in
    BackHandler(enabled = backHandlerEnabled) {}

    // The background colour is resolved against the local context on each recomposition, so a
    // changed state colour takes effect at once.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        containerColor = state.backgroundColor.resolvedComposeColor(context),
    ) { innerPadding ->
        Box(
            modifier = Modifier.padding(innerPadding),
        ) {
            // Drawn before ForceLoginContent inside the same Box, so the image sits beneath the
            // logo and buttons.
            BackgroundImage(R.drawable.force_login_screen_background_image)

            ForceLoginContent(
                logoPainter = logoPainter,
                context = context,
                state = state,
                onAction = onAction,
            )
        }
    }
}

@Composable
fun rememberCustomString(
    context: android.content.Context,
    customStringKey: String,
    defaultValue: String,
): String {
    // Keyed only on customStringKey, so a different defaultValue for the same key keeps returning
    // the string cached the first time.
    return remember(customStringKey) {
        CustomContentCollectionUtil.getString(customStringKey, defaultValue)
    }
}

@Composable
fun rememberCustomString(
    context: android.content.Context,
    customStringKey: String,
    defaultValueResId: Int,
): String {
    // Same caching as the overload above, but the fallback is read from a string resource through
    // the context.
    return remember(customStringKey) {
        CustomContentCollectionUtil.getString(context, customStringKey, defaultValueResId)
    }
}

@Suppress("SwallowedException")
@Composable
private fun resolveHeadingText(context: android.content.Context): String {
    // Unkeyed remember: the heading is worked out once per composition and is not re-read while
    // the screen stays shown.
    return remember {
        // A non-blank custom heading wins. Otherwise the resource heading is formatted with the
        // app name, and if formatting throws, the resource text is used as it stands.
        CustomContentCollectionUtil.getString("text_force_login_heading", "").ifBlank {
            try {
                context.getString(
                    BaseR.string.force_login_heading_text,
                    context.getString(R.string.app_name),
                )
            } catch (e: Exception) {
                context.getString(BaseR.string.force_login_heading_text)
            }
        }
    }
}

@Composable
private fun showWhyDoINeedToLogin(context: android.content.Context): Pair<Boolean, String> {
    val link = rememberCustomString(
        context = context,
        customStringKey = "text_force_login_why_link",
        defaultValue = "",
    )
    val heading = rememberCustomString(
        context = context,
        customStringKey = "text_force_login_why_heading",
        defaultValue = "",
    )
    val description = rememberCustomString(
        context = context,
        customStringKey = "text_force_login_why_description",
        defaultValue = "",
    )

    return Pair(
        link.isNotBlank() &&
            heading.isNotBlank() &&
            description.isNotBlank(),
        link,
    )
}

@Composable
private fun createAccountLink(context: android.content.Context): String {
    // The blank default means no account link is configured, and ForceLoginContent then hides the
    // create-account button.
    return rememberCustomString(
        context = context,
        customStringKey = "external_link_force_login_create_account",
        defaultValue = "",
    )
}

@Composable
fun logoPainter(
    context: android.content.Context,
    logoResId: Int,
): androidx.compose.ui.graphics.painter.Painter {
    // Falls back to logo_splash whenever resourceExists reports the id as unusable.
    return painterResource(
        id = if (resourceExists(context, logoResId)) logoResId else R.drawable.logo_splash,
    )
}

@Suppress("SwallowedException")
@Composable
private fun resourceExists(
    context: android.content.Context,
    resId: Int,
): Boolean {
    // Remembered per resId, so the resource table is queried once for each id.
    return remember(resId) {
        val typedValue = TypedValue()
        try {
            // Called with resolveRefs set to true, so a reference that still reads as
            // TYPE_REFERENCE afterwards counts as not existing.
            context.resources.getValue(resId, typedValue, true)
        } catch (e: Resources.NotFoundException) {
            // A missing resource leaves the value empty and is reported as not existing
        }

        when {
            typedValue.type == TypedValue.TYPE_REFERENCE -> false
            // A missing resource leaves the fresh TypedValue with data 0, so it lands in this
            // branch and reports false.
            typedValue.data <= 0 -> false
            else -> true
        }
    }
}

@Composable
private fun ForceLoginContent(
    logoPainter: Painter,
    context: android.content.Context,
    state: ForceLoginState,
    onAction: (ForceLoginScreenAction) -> Unit,
) {
    // SpaceEvenly splits the height between the logo box, which takes 40% of the parent, and the
    // text and button column, which takes 60% of what remains.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.SpaceEvenly,
    ) {
        Box(
            modifier = Modifier.fillMaxHeight(0.4f),
            contentAlignment = Alignment.Center,
        ) {
            Image(
                painter = logoPainter,
                contentDescription = "",
                modifier = Modifier.fillMaxWidth(),
                alignment = Alignment.Center,
                contentScale = ContentScale.Fit,
            )
        }

        // Padding is applied before fillMaxHeight, so the 60% share is taken from the height left
        // after the 16 dp padding.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
                .fillMaxHeight(0.6f),
            verticalArrangement = Arrangement.SpaceEvenly,
        ) {
            // With weight 1f and fill set to false, this column takes at most the space the
            // buttons leave, so long text shrinks instead of pushing the buttons off screen.
            Column(
                modifier = Modifier.weight(1f, fill = false),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = resolveHeadingText(context),
                    color = state.headingTextColor.resolvedComposeColor(context),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.titleLarge,
                )

                Spacer(modifier = Modifier.height(16.dp))

                // A long description scrolls inside this box while the heading above stays in
                // place.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight()
                        .verticalScroll(rememberScrollState()),
                ) {
                    Text(
                        text = rememberCustomString(
                            context = context,
                            customStringKey = "text_force_login_description",
                            defaultValue = "",
                        ),
                        modifier = Modifier.fillMaxWidth(),
                        color = state.descriptionTextColor.resolvedComposeColor(context),
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodyLarge,
                    )
                }
            }

            Spacer(modifier = Modifier.height(20.dp))

            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The login button is always shown and reports only the click; the login flow
                // itself is driven by the view model.
                PrenlyButton(
                    onClick = {
                        onAction(ForceLoginScreenAction.LoginButtonClicked)
                    },
                    modifier = Modifier.fillMaxWidth(),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = state.buttonBackgroundColor.resolvedComposeColor(context),
                    ),
                ) {
                    Text(
                        text = rememberCustomString(
                            context = context,
                            customStringKey = "text_force_login_log_in_button",
                            defaultValueResId = BaseR.string.login,
                        ),
                        color = state.buttonTextColor.resolvedComposeColor(context),
                        style = MaterialTheme.typography.titleMedium,
                    )
                }

                // Read during composition, so the button appears or disappears with the configured
                // link.
                val createAccountLink = createAccountLink(context)

                if (createAccountLink.isNotBlank()) {
                    // The click hands the resolved link to the view model inside the action, so
                    // the URL opened later is the one shown at render time.
                    OutlinedButton(
                        onClick = {
                            onAction(ForceLoginScreenAction.CreateAccountButtonClicked(createAccountLink))
                        },
                        modifier = Modifier.fillMaxWidth(),
                        colors = ButtonDefaults.outlinedButtonColors(
                            containerColor = state.secondaryButtonBackgroundColor.resolvedComposeColor(context),
                            contentColor = state.secondaryButtonTextColor.resolvedComposeColor(context),
                        ),
                        border = BorderStroke(
                            1.dp,
                            state.secondaryButtonBorderColor.resolvedComposeColor(context),
                        ),
                    ) {
                        Text(
                            text = rememberCustomString(
                                context = context,
                                customStringKey = "text_force_login_create_account",
                                defaultValueResId = BaseR.string.login_create_account,
                            ),
                            style = MaterialTheme.typography.titleMedium,
                        )
                    }
                }
            }

            // Uses the same three keys that the explanation dialog in handleSideEffect reads, so
            // this button is shown only when the dialog would have a title and a message.
            val explanationConfig = showWhyDoINeedToLogin(context)

            if (explanationConfig.first) {
                TextButton(
                    onClick = {
                        onAction(ForceLoginScreenAction.ExplanationButtonClicked)
                    },
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    Text(
                        text = explanationConfig.second,
                        color = state.linkTextColor.resolvedComposeColor(context),
                        style = MaterialTheme.typography.titleMedium,
                    )
                }
            }

            // Shown without any condition, so the consent settings stay reachable even before
            // login.
            TextButton(
                onClick = {
                    onAction(ForceLoginScreenAction.IntegritySettingsButtonClicked)
                },
                modifier = Modifier.fillMaxWidth(),
            ) {
                Text(
                    text = stringResource(BaseR.string.settings_cmp),
                    color = state.descriptionTextColor.resolvedComposeColor(context),
                    style = MaterialTheme.typography.titleMedium,
                )
            }
        }
    }
}

fun okButtonLabel(context: android.content.Context): String? {
    val okButtonTextFromThemes = CustomContentCollectionUtil.getString(
        key = "text_force_login_why_button",
        defaultValue = "",
    )

    // Gives null instead of a blank string when no custom label is configured.
    return okButtonTextFromThemes.ifBlank { null }
}

internal fun handleSideEffect(
    context: android.content.Context,
    sideEffect: ForceLoginSideEffect,
) {
    // The when is exhaustive over ForceLoginSideEffect, so a new side-effect type must get a
    // branch here before the code compiles.
    when (sideEffect) {
        ForceLoginSideEffect.Finish -> {
            // Only a ForceLoginActivity context can complete login. Any other context logs a
            // warning and returns without closing the screen.
            val activity = context as? ForceLoginActivity
                ?: return Timber.w("Force login finished outside its activity")

            activity.userLoggedIn()
        }

        // No action is taken in this function for this effect.
        ForceLoginSideEffect.RunAuthFlow -> Unit

        ForceLoginSideEffect.OpenCMP -> {
            // The consent dialog needs a FragmentActivity; any other context makes this effect a
            // silent no-op.
            val activity = context as? FragmentActivity ?: return
            ConsentManagementModuleHolder.displayCmpSettingsDialog(activity)
        }

        ForceLoginSideEffect.ShowExplanationDialog -> {
            val activity = context as? Activity ?: return

            // Title and message are read directly rather than through the remembered values, so
            // the dialog shows the current content of those keys.
            PrenlyDialogBuilder(
                activity = activity,
                title = CustomContentCollectionUtil.getString(
                    key = "text_force_login_why_heading",
                    defaultValue = "",
                ),
                message = CustomContentCollectionUtil.getString(
                    key = "text_force_login_why_description",
                    defaultValue = "",
                ),
                okButtonLabel = okButtonLabel(context),
                onOk = object : PrenlyDialogBuilder.ButtonPressedListener {
                    // OK only dismisses the dialog; the user stays on the login screen.
                    override fun onButtonPressed(dialog: Dialog) {
                        dialog.dismiss()
                    }
                },
            ).show()
        }

        is ForceLoginSideEffect.OpenExternalUrl -> {
            // toUri parses the URL string as-is; the intent names no target, so the system picks a
            // handler for the URI.
            val intent = Intent(Intent.ACTION_VIEW, sideEffect.url.toUri())

            // Started only from an Activity context, because the intent carries no
            // FLAG_ACTIVITY_NEW_TASK and starting it from another context would throw; other
            // contexts drop the URL.
            if (context is Activity) {
                context.startActivity(intent)
            }
        }
    }
}

@Preview
@Suppress("unused")
@Composable
fun ForceLoginPreview() {
    PrenlyTheme {
        // Uses a default ForceLoginState and a no-op action callback, so the preview shows the
        // layout without any view model.
        Content(
            state = ForceLoginState(),
            onAction = {},
        )
    }
}
