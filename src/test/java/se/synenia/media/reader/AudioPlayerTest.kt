package se.synenia.media.reader

import android.view.View
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaPlayer

/** The audio player: a podcast episode plays through the audio service and shows in the mini player, pauses from it, and an episode added to the queue is listed in the player's queue. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AudioPlayerTest : HostedProgramCase() {
    @Test
    fun anEpisodePlaysPausesAndQueues() {
        // the device's media engine knows each episode file's length (two seconds)
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(2_000, 0) }
        val host = ReaderDriver()
        host.launchPastFirstRun()
        host.openPodcastChannel("Harbour Talk", "Weekly talk from the harbour.", "Harbour Talk, episode 1")

        host.execute("tap Play or pause") // the newest episode's, the list's first
        // The list's first episode is the newest, episode 3.
        val title = host.viewOnceShown("@id/audio_player_title", 20_000) as TextView?
        assertEquals("Harbour Talk, episode 3", title?.text?.toString())
        val control = host.find("@id/control_button")!!
        // The playing state arrives asynchronously, hence the wait before checking.
        awaitActivated(host, control, true)
        host.execute("tap @id/control_button")
        awaitActivated(host, control, false)

        host.execute("tap Add to the queue") // the next episode's
        host.execute("tap @id/audio_player_background")
        // Reads the titles of the queue rows that are laid out.
        fun queued() = (host.find("@id/audio_queue_list") as RecyclerView?)?.children.orEmpty().map { it.findViewById<TextView>(R.id.title)?.text.toString() }.toList()
        // The result is ignored; the assertion that follows reports a timeout.
        host.waitUntil { "Harbour Talk, episode 2" in queued() }
        assertTrue(queued().toString(), "Harbour Talk, episode 2" in queued())
    }

    /** Waits until the mini player's play/pause button shows playing ([playing]) or not. */
    private fun awaitActivated(host: ReaderDriver, control: View, playing: Boolean) {
        host.waitUntil { control.isActivated == playing }
        // The assertion after the wait says whether it timed out.
        if (playing) assertTrue("not playing", control.isActivated) else assertFalse("not paused", control.isActivated)
    }
}
