/*
 * Shows and edits the automatic-download settings by sending user actions to
 * AutomaticDownloadsViewModel and redrawing the page from its states. onCreate binds the layout,
 * wires the two switches and the title list to actions, and starts a block tied to the STARTED
 * lifecycle state. render swaps between a loading view and a loaded view, and updateTopBarColors
 * paints the bar and status bar from the theme. finish sends Save before closing, so leaving
 * through finish, including from the home button, stores the choice.
 */
package se.synenia.media.reader.screens.settings.automaticdownload

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.ImageViewCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch
import se.synenia.media.reader.R
import se.synenia.media.reader.base.R as BaseR
import se.synenia.media.reader.config.topBarColorWithDefault
import se.synenia.media.reader.config.topBarTextColorWithDefault
import se.synenia.media.reader.databinding.AutomaticDownloadsLayoutBinding
import se.synenia.media.reader.screens.settings.automaticdownload.state.AutomaticDownloadsAction
import se.synenia.media.reader.screens.settings.automaticdownload.state.AutomaticDownloadsState
import se.synenia.media.reader.ui.ThemeViewModel
import se.synenia.prenly.domain.model.color.ThemeConfig
import unnamed.ActivityTransitionApi34
import unnamed.AnimRes
import unnamed.ProjectColors

/**
 * Settings → automatic downloads: the titles whose new issues are downloaded when a silent push
 * announces them, whether that may happen over mobile data, and a switch that turns it all off.
 * The choice of titles is sent to the server when the page closes.
 */
class AutomaticDownloadsActivity : AppCompatActivity(R.layout.automatic_downloads_layout) {

    /**
     * Resolved lazily on first use without any locking, so it must only be touched from the main
     * thread. The same holds for themeViewModel.
     */
    internal val viewModel: AutomaticDownloadsViewModel by lazy(
        LazyThreadSafetyMode.NONE,
        AutomaticDownloadsActivitySpecialInlinedViewModelDefaultClosure(this, null, null, null),
    )

    internal val themeViewModel: ThemeViewModel by lazy(
        LazyThreadSafetyMode.NONE,
        AutomaticDownloadsActivitySpecialInlinedViewModelDefaultClosure2(this, null, null, null),
    )

    private lateinit var binding: AutomaticDownloadsLayoutBinding

    /**
     * The adapter reports a row's list position and its new checked state. The view model receives
     * only the position, so the adapter's list must be in the same order as the state's titles,
     * which render submits unchanged.
     */
    private val titleAdapter = AutomaticDownloadTitleAdapter { position, checked ->
        viewModel.sendAction(AutomaticDownloadsAction.CheckTitle(position, checked))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Binds to the view the constructor's layout id has already inflated instead of inflating
        // it again. binding must be set here before render or updateTopBarColors can run.
        binding = AutomaticDownloadsLayoutBinding.bind(findViewById<View>(R.id.automatic_download_root_view)!!)
        binding.automaticDownloadTitleList.adapter = titleAdapter
        binding.downloadHomeButton.setOnClickListener { finish() }
        // Only switching off is acted on. Switching on sends nothing, and the switch becomes
        // checked again only when render sees at least one chosen title.
        binding.automaticDownloadSwitch.setOnClickListener {
            if (!binding.automaticDownloadSwitch.isChecked) {
                viewModel.sendAction(AutomaticDownloadsAction.Disable)
            }
        }
        // The listener runs after the click has toggled the switch, so isChecked is already the
        // new value.
        binding.mobileDataSwitch.setOnClickListener {
            viewModel.sendAction(AutomaticDownloadsAction.CheckSilentPushMobileData(binding.mobileDataSwitch.isChecked))
        }

        lifecycleScope.launch {
            // repeatOnLifecycle runs the block from STARTED and cancels it at STOPPED, so nothing
            // is collected while the page is hidden. The block restarts each time the page
            // returns.
            repeatOnLifecycle(Lifecycle.State.STARTED, AutomaticDownloadsActivityOnCreateClosure1x1(this@AutomaticDownloadsActivity))
        }
    }

    internal fun render(state: AutomaticDownloadsState) {
        when (state) {
            AutomaticDownloadsState.Loading -> {
                binding.loadingContainer.visibility = View.VISIBLE
                binding.loadedContainer.visibility = View.GONE
            }

            is AutomaticDownloadsState.Loaded -> {
                binding.loadingContainer.visibility = View.GONE
                binding.loadedContainer.visibility = View.VISIBLE
                // on while a title is chosen; turning it off clears the choice
                binding.automaticDownloadSwitch.isChecked = state.subscriptionsCount > 0
                binding.automaticDownloadSwitch.isEnabled = state.subscriptionsCount > 0
                binding.titleCountTextview.text =
                    getString(BaseR.string.automatic_downloads_titles_selected, state.subscriptionsCount)
                binding.mobileDataSwitch.isChecked = state.isEnabled
                titleAdapter.submitList(state.titles)
            }
        }
    }

    internal fun updateTopBarColors(colors: ThemeConfig.TopBarColors) {
        val backgroundColor = colors.topBarBackgroundColor.topBarColorWithDefault().resolveColor(this)
        val textColor = colors.topBarTextColor.topBarTextColorWithDefault().resolveColor(this)
        binding.downloadTopBar.setBackgroundColor(backgroundColor)
        binding.titleLabel.setTextColor(textColor)
        ImageViewCompat.setImageTintList(binding.downloadHomeButton, ColorStateList.valueOf(textColor))
        // The flag lets the window draw the status bar background, so the colour set next takes
        // effect. The status bar gets a darker shade of the top bar colour.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ProjectColors.darkenColor(backgroundColor)
    }

    @Suppress("DEPRECATION")
    override fun finish() {
        // Sent on every finish, before the activity is torn down.
        viewModel.sendAction(AutomaticDownloadsAction.Save)
        super.finish()
        // From API 34 the transition goes through ActivityTransitionApi34. Older versions use the
        // deprecated overridePendingTransition, which the suppression covers. Either way the page
        // slides out to the right.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            ActivityTransitionApi34.overrideTransition(this, AnimRes.slide_in_left, AnimRes.slide_out_right)
        } else {
            overridePendingTransition(AnimRes.slide_in_left, AnimRes.slide_out_right)
        }
    }

    companion object {
        fun buildIntent(context: Context): Intent = Intent(context, AutomaticDownloadsActivity::class.java)
    }
}
