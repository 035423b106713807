/*
 * Renders the notification settings Compose screen inside a fragment view and routes back presses
 * to an optional host callback. The back handler is registered in onCreate and stays disabled
 * until a Callback is assigned. Assigning callback toggles it, and onDestroy clears it.
 * onViewCreated keeps the view binding until onDestroyView, pads the root below the system bars,
 * and sets Compose content. That content is themed from ThemeViewModel and receives the
 * initial-view flag from the fragment arguments.
 */
package se.synenia.media.reader.screens.settings.notifications

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import kotlin.properties.Delegates
import org.koin.androidx.compose.KoinAndroidContext
import org.koin.androidx.compose.koinViewModel
import se.synenia.media.reader.R
import se.synenia.media.reader.config.matchingStatusBarColor
import se.synenia.media.reader.databinding.FragmentNotificationSettingsBinding
import se.synenia.media.reader.ui.ThemeViewModel
import se.synenia.media.reader.ui.theme.PrenlyTheme
import se.synenia.media.reader.ui.theme.UpdateStatusBarColor

class NotificationSettingsFragment : Fragment(R.layout.fragment_notification_settings) {

    interface Callback {
        fun onClose()
    }

    private var viewBinding: FragmentNotificationSettingsBinding? = null
    /**
     * A non-null callback enables back handling and null disables it, so with no host listening,
     * back presses fall through to other dispatcher callbacks or the activity default.
     */
    var callback: Callback? by Delegates.observable(null) { _, _, newValue ->
        onBackPressedCallback.isEnabled = newValue != null
    }

    /**
     * Starts disabled because callback is still null here. callback must be declared above this
     * property so its delegate exists when this initializer reads it.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(callback != null) {
        override fun handleOnBackPressed() {
            callback?.onClose()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passing this fragment as the lifecycle owner lets the dispatcher drop the callback when
        // the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
    }

    override fun onDestroy() {
        super.onDestroy()
        callback = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = FragmentNotificationSettingsBinding.bind(view).also {
            viewBinding = it
        }

        // The top padding is the system bar top inset minus the root's y position in the window.
        // For example, an 80px inset with the root at y=24 gives 56px. Padding is left unchanged
        // when root insets are unavailable.
        binding.root.apply {
            // Move the content below the system bars
            ViewCompat.getRootWindowInsets(this)?.let { insets ->
                setPadding(
                    paddingLeft,
                    insets.getInsets(WindowInsetsCompat.Type.systemBars()).top -
                        IntArray(2).also { binding.root.getLocationInWindow(it) }[1],
                    paddingRight,
                    paddingBottom
                )
            }
            // Disposes the composition when the fragment's view lifecycle ends, in step with the
            // binding being released in onDestroyView.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

            setContent {
                KoinAndroidContext {
                    val context = LocalContext.current
                    val themeViewModel = koinViewModel<ThemeViewModel>()
                    val themeConfig by themeViewModel.themeConfig.collectAsState()
                    // Recomputed only when topBarColors changes, not on every themeConfig
                    // emission.
                    val statusBarColor = remember(themeConfig.topBarColors) {
                        themeConfig.topBarColors.matchingStatusBarColor(context)
                    }

                    UpdateStatusBarColor(statusBarColor)

                    PrenlyTheme(themeConfig) {
                        // Read once and kept across recompositions.
                        val showInitialView: Boolean = remember {
                            this@NotificationSettingsFragment.isInitialView()
                        }
                        NotificationSettingsScreen(showInitialView)
                    }
                }
            }
        }
    }

    companion object {
        private const val ARG_INITIAL_VIEW = "inital_view"

        /**
         * requireArguments throws if no arguments were set; newInstance always sets them.
         */
        private fun NotificationSettingsFragment.isInitialView() =
            requireArguments().getBoolean(ARG_INITIAL_VIEW, false)

        /**
         * Creates a new instance with [initialView] passed as argument.
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(initialView: Boolean = false): NotificationSettingsFragment {
            return NotificationSettingsFragment().apply {
                arguments = bundleOf(
                    ARG_INITIAL_VIEW to initialView,
                )
            }
        }
    }
}
