/*
 * Robolectric tests of AudioService's queue and of the playback state its media session reports.
 * setUp starts Firebase, builds a TtsService with a stub adapter and starts Koin with the queue
 * storage, a fixed article audio provider and an analytics stub that records the id of each item
 * that starts; tearDown stops Koin so the next test can start it again. Each test builds the
 * service only after setUp has run. It plays items inside runBlocking and then idles the main
 * looper, so work posted there has run before the asserts.
 */
package se.synenia.media.audio.service

import android.app.Application
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.support.v4.media.MediaMetadataCompat
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import se.synenia.media.reader.audio.ArticleAudioDetails
import se.synenia.media.reader.audio.AudioDetailsAvailable
import se.synenia.media.reader.audio.SharedPreferenceAudioQueueStorage
import se.synenia.tts.AudioPlayer
import se.synenia.tts.TtsAdapter
import se.synenia.tts.TtsService
import unnamed.ArticleAudioDetailsProvider
import unnamed.AudioAnalyticsProvider
import unnamed.AudioQueue
import unnamed.AudioQueueState
import unnamed.AudioQueueStorage
import unnamed.AudioSource
import unnamed.ExternalAudioDetailsProvider
import unnamed.PlaybackState
import unnamed.PlayerStateCombiner
import unnamed.UrlAudioImage

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class AudioServiceTest {

    private val application: Application = RuntimeEnvironment.getApplication()
    private val started = mutableListOf<String>()

    /**
     * Every article resolves to available audio at a URL built from its issue and article id;
     * thumbnails are never fetched.
     */
    private val articles = object : ArticleAudioDetailsProvider {
        override fun getArticleAudioDetails(issueId: String, articleId: Int): Single<ArticleAudioDetails> =
            Single.just(AudioDetailsAvailable("https://media.example/$issueId/$articleId.mp3", "hash", 60_000L))

        override fun fetchThumbnail(issueId: String, titleId: Int, articleId: Int, thumbnailChecksum: String, onThumbnailFetchedListener: (String, Bitmap) -> Unit) = Unit
    }

    @Before
    fun setUp() {
        // Initialising the default Firebase app a second time in one process throws, so this runs
        // only while no app exists yet.
        if (FirebaseApp.getApps(application).isEmpty()) FirebaseApp.initializeApp(
            application,
            FirebaseOptions.Builder().setApplicationId("1:1:android:1").setProjectId("test").setApiKey("key").build(),
        )
        // The built service is not kept; the adapter returns fixed values and passes over any text
        // no voice can speak at once.
        TtsService(application, AudioPlayer(application), object : TtsAdapter {
            override fun debugLog(message: String) = Unit
            override fun getSpeechRate() = 1f
            override fun getSpeechPitch() = 1f
            override fun getSelectedVoice() = ""
            override fun setSelectedVoice(voice: String) = Unit
            override fun onUnspokenUtterance(text: String): Long = 0L
        }, false)
        startKoin {
            modules(module {
                // The storage lives in the application's shared preferences, so a queue built
                // later in the same test reads what this one wrote.
                single<AudioQueueStorage> { SharedPreferenceAudioQueueStorage(application) }
                single<ArticleAudioDetailsProvider> { articles }
                single<AudioAnalyticsProvider> {
                    object : AudioAnalyticsProvider {
                        override fun logAudioStart(audioItem: AudioSource?, playbackPosition: Int) {
                            // Records start order for the asserts; a start logged without an item
                            // fails the test here.
                            started += audioItem!!.id
                        }

                        override fun logAudioStop(audioItem: AudioSource?, playbackPosition: Int) = Unit
                    }
                }
                single<ExternalAudioDetailsProvider> {
                    object : ExternalAudioDetailsProvider {
                        override suspend fun fetchThumbnail(url: String): Bitmap? = null
                    }
                }
            })
        }
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun episode(id: String) =
        UrlAudioImage(id, Uri.parse("https://media.example/$id.mp3"), null, "Title $id", "Podcast", 30_000L, null)

    /**
     * Runs the messages queued on the main looper, so callbacks posted by playback have happened
     * before the next assert.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    // The session's playback state as the app sees it (queue and metadata come apart from it)
    private fun AudioService.playerState() =
        PlayerStateCombiner.instance.apply(session.controller.playbackState, emptyList(), MediaMetadataCompat.Builder().build())

    @Test
    fun theQueueKeepsItsOrderMovesFinishedItemsToHistoryAndIsReadBackOnTheNextStart() {
        val service = Robolectric.buildService(AudioService::class.java).create().get()
        val queue = service.audioQueue

        // "a" is enqueued twice, but the queue keeps it once, at its first place: a, b, c. Nothing
        // plays yet, so the open state's index is -1.
        listOf("a", "b", "c", "a").forEach { queue.enqueue(episode(it)) }
        assertEquals(listOf("a", "b", "c"), queue.items.map { it.source.id })
        assertEquals(AudioQueueState.Open(queue.items.toList(), -1), queue.state.value)

        runBlocking { queue.play(episode("b")) }
        idle()
        // "b" sits at index 1, and exactly one start is logged.
        assertEquals(1, queue.currentIndex)
        assertEquals(listOf("b"), started)

        // Removing an item before the current one keeps the current one
        queue.remove("a")
        assertEquals(listOf("b", "c"), queue.items.map { it.source.id })
        // With "a" gone, "b" moves from index 1 to 0.
        assertEquals(0, queue.currentIndex)

        // An item played to its end leaves the queue for the history and the next one plays
        runBlocking { queue.autoStartNextItem() }
        idle()
        // "b" leaves the queue, "c" becomes the only item and its start is logged second.
        assertEquals(listOf("c"), queue.items.map { it.source.id })
        assertEquals(listOf("b", "c"), started)

        // A second queue over fresh storage on the same preferences reads back the queue, its
        // current index and the history.
        val restored = AudioQueue(service, SharedPreferenceAudioQueueStorage(application), articles)
        assertEquals(listOf("c"), restored.items.map { it.source.id })
        assertEquals(0, restored.currentIndex)
        assertEquals(listOf("b"), restored.history.map { it.audio.id })
    }

    @Test
    fun thePlayerStateFollowsTheSessionFromPlayingToClosed() {
        val service = Robolectric.buildService(AudioService::class.java).create().get()
        // A new service with nothing played reports Stopped.
        assertEquals(PlaybackState.Stopped, service.playerState().playbackInfo.state)

        service.audioQueue.enqueue(episode("x"))
        service.audioQueue.enqueue(episode("y"))
        runBlocking { service.audioQueue.play(episode("x")) }
        idle()
        service.playerState().let {
            assertEquals(PlaybackState.Playing, it.playbackInfo.state)
            // "x" is first with "y" behind it, so there is a next item but no previous one.
            assertTrue(it.playbackInfo.hasNextItem)
            assertFalse(it.playbackInfo.hasPreviousItem)
        }

        // A failure to get the audio to play turns the state to Error.
        service.handleErrorGettingAudioToPlay(Exception("no audio"))
        assertEquals(PlaybackState.Error, service.playerState().playbackInfo.state)

        service.handleStop(close = true)
        assertEquals(PlaybackState.Closed, service.playerState().playbackInfo.state)
        // Closing also leaves the closed flag in the stored preferences.
        assertTrue(SharedPreferenceAudioQueueStorage(application).getWasPlayerClosed())
    }
}
