/*
 * Hosts the podcast browser fragment in a full-screen activity with an audio player view beside
 * it. onCreate inflates the layout and wires the player to the injected AudioPlayerViewModel. It
 * then adds the fragment with its back button enabled and registers back-press handling for the
 * player. The fragment then drives the player's visibility through the AudioPlayerHost methods.
 */
package se.synenia.media.reader.screens.podcastbrowserpage

import android.content.Context
import android.content.Intent
import android.os.Bundle
import org.koin.android.ext.android.inject
import se.synenia.media.reader.R
import se.synenia.media.reader.activity.BaseFragmentActivity
import se.synenia.media.reader.audio.AudioPlayerHost
import se.synenia.media.reader.audio.AudioPlayerViewModel
import se.synenia.media.reader.audio.setupAudioPlayer
import se.synenia.media.reader.audio.setupBackPressHandling
import se.synenia.media.reader.databinding.ActivityPodcastBrowserPageBinding

class PodcastBrowserActivity : BaseFragmentActivity(), AudioPlayerHost {
    companion object {
        fun podcastBrowserIntent(context: Context): Intent {
            return Intent(context, PodcastBrowserActivity::class.java)
        }
    }

    /**
     * Assigned in onCreate, so calling showAudioPlayer or hideAudioPlayer before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityPodcastBrowserPageBinding
    private val audioPlayerViewModel: AudioPlayerViewModel by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityPodcastBrowserPageBinding.inflate(layoutInflater)
        binding.audioPlayer.setupAudioPlayer(this, this, audioPlayerViewModel)

        setContentView(binding.root)

        val browserFragment = PodcastBrowserPageFragment.newInstance(null).apply {
            // Replaces the arguments set by newInstance, keeping only the back button flag
            arguments = Bundle().apply {
                putBoolean(PodcastBrowserPageFragment.ARG_SHOW_BACK_BUTTON, true)
            }
        }
        // Adds the fragment only on first creation; after recreation the restored fragment is kept
        // and the one built above is discarded.
        if (supportFragmentManager.findFragmentById(binding.fragmentContainer.id) == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, browserFragment)
                .commit()
        }

        binding.audioPlayer.setupAudioPlayer(this, audioPlayerViewModel)
        binding.audioPlayer.setupBackPressHandling(this)
    }

    /**
     * Called from the fragment whenever state.showMediaPlayer becomes true.
     */
    override fun showAudioPlayer() {
        binding.audioPlayer.animateAppear()
    }

    override fun hideAudioPlayer() {
        binding.audioPlayer.animateHide()
    }
}
