/*
 * Hosts the podcast details screen: it reads a PodcastDetailsArgs from the launching intent,
 * builds the Compose UI with a view model created for those args, and puts it in a layout that
 * also holds an audio player view. The screen state's showMediaPlayer flag drives the
 * AudioPlayerHost show and hide calls. Login, purchase and authority requests coming through
 * AuthorizationHostActivity are handed to one LoginPurchaseLifecycleManager, which starts
 * observing the lifecycle in onCreate. The companion builds intents from either a bare slug or
 * full args, both under the ARG_PODCAST key.
 */
package se.synenia.media.reader.screens.podcastdetails

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import org.koin.androidx.compose.koinViewModel
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import se.synenia.media.reader.activity.BaseFragmentActivity
import se.synenia.media.reader.activity.LoginPurchaseLifecycleManager
import se.synenia.media.reader.audio.AudioPlayerHost
import se.synenia.media.reader.audio.AudioPlayerViewModel
import se.synenia.media.reader.audio.setupAudioPlayer
import se.synenia.media.reader.audio.setupBackPressHandling
import se.synenia.media.reader.databinding.ActivityComposeAudioPlayerBinding
import se.synenia.media.reader.dialog.AuthorizationHostActivity
import se.synenia.media.reader.net.authorization.BaseAuthority
import se.synenia.media.reader.screens.podcastdetails.view.PodcastDetailsScreen
import se.synenia.media.reader.ui.ThemeViewModel
import se.synenia.media.reader.ui.util.setContentWithKoin
import se.synenia.prenly.domain.model.IssueIdentifier
import unnamed.Product

class PodcastDetailsActivity : BaseFragmentActivity(), AuthorizationHostActivity, AudioPlayerHost {

    private val audioPlayerViewModel: AudioPlayerViewModel by inject()
    /**
     * Built during field initialization with this activity passed twice and its
     * activityResultRegistry; it is only registered as a lifecycle observer later in onCreate,
     * after the args check passes.
     */
    private val loginLifecycleManager =
        LoginPurchaseLifecycleManager(this, this, activityResultRegistry)

    /**
     * Assigned only in onCreate; showAudioPlayer and hideAudioPlayer read it, so calling them
     * before inflation or after the early finish throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityComposeAudioPlayerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no args extra the activity finishes and returns at once, so no observer is added,
        // nothing is inflated and no content view is set.
        val podcastDetailsArgs =
            intent.getParcelableExtra<PodcastDetailsArgs>(ARG_PODCAST)
                ?: run {
                    finish()
                    return
                }

        lifecycle.addObserver(loginLifecycleManager)
        binding = ActivityComposeAudioPlayerBinding.inflate(layoutInflater)
        binding.composeView.setContentWithKoin {
            // parametersOf hands the intent args to the Koin view model definition, so the view
            // model is created for this podcast.
            val podcastDetailsViewModel: PodcastDetailsViewModel =
                koinViewModel { parametersOf(podcastDetailsArgs) }
            val themeViewModel: ThemeViewModel = koinViewModel()
            val state by podcastDetailsViewModel.state.collectAsState()

            // Keep the audio player's visibility in sync with the screen state
            LaunchedEffect(state.showMediaPlayer) {
                if (state.showMediaPlayer) showAudioPlayer() else hideAudioPlayer()
            }
            // Back from the screen finishes the activity rather than going through a back-stack.
            PodcastDetailsScreen(
                     podcast = podcastDetailsArgs,
                     onBackPressed = { finish() },
                     viewModel = podcastDetailsViewModel,
                   themeViewModel = themeViewModel,
                )
        }
        binding.audioPlayer.setupAudioPlayer(this, this, audioPlayerViewModel)
        setContentView(binding.root)
        with(binding.audioPlayer) {
            setupAudioPlayer(this@PodcastDetailsActivity, audioPlayerViewModel)
            setupBackPressHandling(this@PodcastDetailsActivity)
        }
    }

    private fun handleIntent(intent: Intent) {
        loginLifecycleManager.handleLogin(intent)
    }

    /**
     * The new intent only goes to the login manager; the Compose content is not rebuilt, so the
     * podcast shown stays the one read in onCreate.
     */
    override fun onNewIntent(intent: Intent) {
        handleIntent(intent)
        super.onNewIntent(intent)
    }

    /**
     * This and the following AuthorizationHostActivity methods add no logic of their own and pass
     * every argument straight to the login manager.
     */
    override fun setDialogIsOpen(dialogIsOpen: Boolean) {
        loginLifecycleManager.setDialogIsOpen(dialogIsOpen)
    }

    override fun initiatePurchaseFlow(
        product: Product,
        offerToken: String?,
        issueIdentifier: IssueIdentifier,
    ) {
        loginLifecycleManager.initiatePurchaseFlow(product, offerToken, issueIdentifier)
    }

    override fun startOAuthActivity(uri: Uri) {
        loginLifecycleManager.startOAuthActivity(uri)
    }

    override fun startAuthorityActivity(
        authority: BaseAuthority?,
        activityClass: Class<out Activity?>?,
        requestCode: Int,
        extras: Bundle?,
    ) {
        loginLifecycleManager.startAuthorityActivity(
            authority,
            activityClass,
            requestCode,
            extras,
        )
    }

    /**
     * Both player methods animate the view from the inflated binding and are triggered by the
     * LaunchedEffect whenever showMediaPlayer changes.
     */
    override fun showAudioPlayer() = binding.audioPlayer.animateAppear()

    override fun hideAudioPlayer() = binding.audioPlayer.animateHide()

    companion object {
        const val ARG_PODCAST = "podcast"

        @Suppress("SameParameterValue")
        fun startPodcastDetailsActivity(context: Context, podcastSlug: String) {
            context.startActivity(podcastDetailsIntent(context, podcastSlug))
        }

        fun startPodcastDetailsActivity(context: Context, args: PodcastDetailsArgs) {
            context.startActivity(podcastDetailsIntent(context, args))
        }

        // Only the slug is set, so the other fields keep their empty defaults and hasLoaded is
        // false for these args.
        fun podcastDetailsIntent(context: Context, podcastSlug: String): Intent =
            Intent(context, PodcastDetailsActivity::class.java).apply {
                putExtra(ARG_PODCAST, PodcastDetailsArgs(slug = podcastSlug))
            }

        fun podcastDetailsIntent(context: Context, args: PodcastDetailsArgs): Intent =
            Intent(context, PodcastDetailsActivity::class.java).apply {
                putExtra(ARG_PODCAST, args)
            }
    }
}
