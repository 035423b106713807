/*
 * Shows a themed screen that keeps asking for an immediate app upgrade and reports completion
 * through onFinished. ForceUpgradeScreen reads the theme from ThemeViewModel as Compose state,
 * starts the upgrade loop and draws the themed Surface. The loop's outcome is kept in a remembered
 * flag; once it flips, recomposition takes the finished branch and the effect leaves the
 * composition, which cancels the loop.
 */
package se.synenia.media.reader.screens.forceupgrade

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.isActive
import org.koin.androidx.compose.koinViewModel
import se.synenia.media.reader.app.upgrade.AppUpgradeManager
import se.synenia.media.reader.app.upgrade.requireImmediateUpgrade
import se.synenia.media.reader.app.upgrade.rememberAppUpgradeManager
import se.synenia.media.reader.base.R
import se.synenia.media.reader.ui.ThemeViewModel
import se.synenia.media.reader.ui.preview.DevicesPreview
import se.synenia.media.reader.ui.theme.PrenlyTheme
import se.synenia.prenly.domain.model.color.ThemeConfig
import unnamed.DebugLog

/**
 * Renders only the themed surface with a default ThemeConfig, without the upgrade loop or the view
 * model.
 */
@DevicesPreview
@Composable
private fun ForceUpdateScreenPreview() {
    Content()
}

@Composable
fun ForceUpgradeScreen(
    model: ThemeViewModel = koinViewModel(),
    onFinished: () -> Unit = {},
) {
    // collectAsState recomposes the screen whenever the theme flow emits, so the surface follows
    // theme changes.
    val themeConfig by model.themeConfig.collectAsState()
    RegisterImmediateUpgrade(onFinished = onFinished)
    Content(themeConfig)
}

@Composable
private fun Content(themeConfig: ThemeConfig = ThemeConfig()) {
    PrenlyTheme(themeConfig) {
        Surface {
            //    do UI
        }
    }
}

@Composable
private fun RegisterImmediateUpgrade(
    onFinished: () -> Unit = {},
) {
    // remember keeps the flag across recompositions; setting it to true moves composition to the
    // first branch, so the LaunchedEffect below is disposed.
    var upgraded by remember { mutableStateOf(false) }

    if (upgraded) {
        onFinished()
    } else {
        val context = LocalContext.current
        // The effect is keyed on this manager, so a different instance restarts the loop.
        val upgradeManager = rememberAppUpgradeManager()

        // Keeps asking for the immediate upgrade until the effect leaves the composition
        LaunchedEffect(upgradeManager) {
            // isActive turns false once the effect is cancelled, for example after upgraded
            // becomes true and the else branch is left.
            while (isActive) {
                when (upgradeManager.requireImmediateUpgrade()) {
                    AppUpgradeManager.Result.Upgraded -> {
                        onFinished()
                        upgraded = true
                    }

                    AppUpgradeManager.Result.NotAvailable -> {
                        Toast.makeText(
                            context,
                            R.string.force_update_warn_msg,
                            Toast.LENGTH_SHORT
                        ).show()
                        try {
                            // Opens this package's Play Store listing in the Play Store app; if no
                            // activity handles it, the exception is logged and the flow still
                            // finishes.
                            context.startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                ).setData(
                                    Uri.parse(
                                        "https://play.google.com/store/apps/details?id=" +
                                                "${context.packageName}"
                                    )
                                ).setPackage("com.android.vending")
                            )
                        } catch (_: ActivityNotFoundException) {
                            DebugLog.log()
                        }
                        onFinished()
                        upgraded = true
                    }
                    // Nothing happens here, so the loop asks again and the user cannot get past
                    // the screen by cancelling.
                    AppUpgradeManager.Result.Cancelled, AppUpgradeManager.Result.Failed -> {
                    }
                }
            }
        }
    }
}
