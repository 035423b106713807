/*
 * Shows one podcast episode. The companion builds the launch intent whose extras onCreate reads
 * back, and onCreate finishes at once unless it gets a podcast id plus either an episode or its
 * slug. Those values go as Koin parameters to the episode view model. Its state drives the Compose
 * screen and, through a launched effect, the audio player view bound beside it. Login,
 * authorization and purchase calls, and every new intent, go to one login lifecycle manager.
 */
package se.synenia.media.reader.screens.podcastepisode

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.core.os.BundleCompat
import org.koin.android.ext.android.inject
import org.koin.androidx.compose.koinViewModel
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
import se.synenia.media.reader.screens.podcastepisode.view.PodcastEpisodeScreen
import se.synenia.media.reader.ui.ThemeViewModel
import se.synenia.media.reader.ui.util.setContentWithKoin
import se.synenia.prenly.domain.model.IssueIdentifier
import se.synenia.prenly.domain.model.PodcastEpisode
import unnamed.Product as PurchaseProduct

/**
 * Activity hosting the Jetpack Compose UI for displaying a Podcast Episode.
 * This is the View entry point. It retrieves a view model and binds it to
 * the rendered screen.
 */
class PodcastEpisodeActivity : BaseFragmentActivity(), AuthorizationHostActivity,
    AudioPlayerHost {
    /**
     * Extra keys shared by the intent builder and onCreate; renaming one breaks intents built with
     * the old key.
     */
    companion object {
        const val ARG_PODCAST_ID = "podcast_id"
        const val ARG_PODCAST_EPISODE_ID = "episode_id"
        const val ARG_PODCAST_EPISODE = "episode"
        const val ARG_PODCAST_NAME = "podcast_name"
        const val ARG_PODCAST_COVER_IMAGE_URL = "podcast_cover_image_url"

        /**
         * Name and cover URL are stored even when null, so onCreate reads them back as null. The
         * episode is added only when present, and the slug goes under the episode id key.
         */
        fun podcastEpisodeIntent(
            context: Context,
            podcastId: String,
            podcastName: String?,
            podcastCoverUrl: String?,
            podcastEpisodeSlug: String,
            podcastEpisode: PodcastEpisode?
        ): Intent {
            return Intent(
                context, PodcastEpisodeActivity::class.java
            ).apply {
                putExtra(ARG_PODCAST_ID, podcastId)
                putExtra(ARG_PODCAST_EPISODE_ID, podcastEpisodeSlug)
                putExtra(ARG_PODCAST_NAME, podcastName)
                putExtra(ARG_PODCAST_COVER_IMAGE_URL, podcastCoverUrl)
                podcastEpisode?.let { putExtra(ARG_PODCAST_EPISODE, podcastEpisode) }
            }
        }

        /**
         * Builds the intent as above and starts it at once with the given context; the podcast
         * name must be non-null here.
         */
        fun startPodcastEpisodeActivity(
            context: Context,
            podcastId: String,
            podcastName: String,
            podcastCoverUrl: String?,
            podcastEpisodeId: String,
            podcastEpisode: PodcastEpisode?
        ) {
            val intent = podcastEpisodeIntent(
                context,
                podcastId,
                podcastName,
                podcastCoverUrl,
                podcastEpisodeId,
                podcastEpisode
            )
            context.startActivity(intent)
        }
    }

    /**
     * Built as a field so it exists before onCreate adds it as a lifecycle observer; all login,
     * authorization and purchase calls below go through it.
     */
    private val loginLifecycleManager = LoginPurchaseLifecycleManager(this, this, activityResultRegistry)
    private val audioPlayerViewModel by inject<AudioPlayerViewModel>()
    /**
     * Assigned only in onCreate after the extras pass the check. showAudioPlayer and
     * hideAudioPlayer read it, so calling them earlier, or after the early finish, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityComposeAudioPlayerBinding

    /**
     * The new intent only goes to login handling before super; the episode extras read in onCreate
     * are not read again from it.
     */
    override fun onNewIntent(intent: Intent) {
        handleIntent(intent)
        super.onNewIntent(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val podcastId = intent.getStringExtra(ARG_PODCAST_ID)
        val podcastName = intent.getStringExtra(ARG_PODCAST_NAME)
        val podcastCoverUrl = intent.getStringExtra(ARG_PODCAST_COVER_IMAGE_URL)
        val podcastEpisodeSlug = intent.getStringExtra(ARG_PODCAST_EPISODE_ID)
        // The full episode is optional; BundleCompat reads the parcelable across API levels and
        // gives null when it is absent.
        val podcastEpisode = intent.extras?.let {
            BundleCompat.getParcelable(it, ARG_PODCAST_EPISODE, PodcastEpisode::class.java)
        }

        // Example: a podcast id with only a slug passes. A null podcast id, or a null episode and
        // a null slug together, finishes and returns before the observer or binding is set up.
        if (podcastId == null || (podcastEpisode == null && podcastEpisodeSlug == null)) {
            finish()
            return
        }

        // Add lifecycle handler to handle login responses
        lifecycle.addObserver(loginLifecycleManager)

        // Set Content to call PodcastEpisodeScreen Composable
        binding = ActivityComposeAudioPlayerBinding.inflate(layoutInflater)
        binding.composeView.setContentWithKoin {
            val viewModel = koinViewModel<PodcastEpisodeViewModel> {
                // Koin passes these by position, so their order must match what the view model
                // definition expects.
                parametersOf(
                    podcastId,
                    podcastName,
                    podcastCoverUrl,
                    podcastEpisodeSlug,
                    podcastEpisode
                )
            }
            val themeViewModel = koinViewModel<ThemeViewModel>()
            val state by viewModel.state.collectAsState()
            // Keyed on the flag, so the player view animates only when showMediaPlayer changes,
            // not on every recomposition.
            LaunchedEffect(state.showMediaPlayer) {
                if (state.showMediaPlayer) {
                    showAudioPlayer()
                } else {
                    hideAudioPlayer()
                }
            }

            // The episode id comes from the parcelled episode's guid. When only a slug was passed,
            // the screen gets the fallback, and the slug goes only to the view model.
            PodcastEpisodeScreen(
                podcastId = podcastId,
                episodeId = podcastEpisode?.guid ?: "",
                episode = podcastEpisode,
                viewModel = viewModel,
                themeViewModel = themeViewModel,
                onBackPressed = { finish() }
            )
        }
        // The audio player view is wired to the shared AudioPlayerViewModel and to back handling
        // before the root becomes the content view.
        binding.audioPlayer.setupAudioPlayer(this, audioPlayerViewModel)
        binding.audioPlayer.setupBackPressHandling(this)
        setContentView(binding.root)
    }

    override fun setDialogIsOpen(dialogIsOpen: Boolean) =
        loginLifecycleManager.setDialogIsOpen(dialogIsOpen)

    override fun startOAuthActivity(uri: Uri) =
        loginLifecycleManager.startOAuthActivity(uri)

    override fun startAuthorityActivity(
        authority: BaseAuthority?,
        activityClass: Class<out Activity?>?, requestCode: Int, extras: Bundle?
    ) = loginLifecycleManager.startAuthorityActivity(
        authority,
        activityClass,
        requestCode,
        extras
    )

    override fun showAudioPlayer() {
        binding.audioPlayer.animateAppear()
    }

    override fun hideAudioPlayer() {
        binding.audioPlayer.animateHide()
    }

    override fun initiatePurchaseFlow(
        product: PurchaseProduct,
        offerToken: String?,
        issueIdentifier: IssueIdentifier
    ) {
        loginLifecycleManager.initiatePurchaseFlow(product, offerToken, issueIdentifier)
    }

    /**
     * Passes a newly delivered intent on to the login handling.
     */
    private fun handleIntent(intent: Intent) = loginLifecycleManager.handleLogin(intent)
}
