/*
 * Runs a ShareJob subclass whose share link is a fixed DataResult, recording the success callback,
 * the failure messages and the events posted on the app's EventBus. A refused share gives the
 * subclass's message and no event. A rejected token posts only ApiTokenNotValidEvent. An
 * unreachable server posts a CriticalErrorEvent and a RequestFailedEvent and calls onFailure with
 * null.
 */
package se.synenia.media.reader.job

import android.content.Context
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import se.synenia.media.reader.event.ApiTokenNotValidEvent
import se.synenia.media.reader.event.error.CriticalErrorEvent
import se.synenia.media.reader.event.net.RequestFailedEvent
import se.synenia.media.reader.thread.EventBus
import se.synenia.prenly.domain.model.HttpError
import se.synenia.prenly.domain.model.net.DataResult
import java.net.UnknownHostException

/** How a share job turns the server's answer into the user's message or the app's events. */
@RunWith(RobolectricTestRunner::class)
class ShareJobTest {

    /**
     * The failure lambda is wrapped to fit ShareJob's constructor. Each message getter returns a
     * fixed word for the assertions to match.
     */
    private class AnsweredShareJob(context: Context, private val answer: DataResult<String>, onSuccess: Runnable,
                                   onFailure: (String?) -> Unit) : ShareJob(context, onSuccess, { onFailure(it) }) {
        override fun getShareLink() = answer
        override fun getMessageSharingFailed() = "failed"
        override fun getMessageQuotaExceeded() = "quota"
        override fun getMessageSharingNotAllowed() = "not allowed"
    }

    /**
     * Subscriber with one handler per watched event type, collecting events in arrival order.
     */
    class Events {
        val received = mutableListOf<Any>()
        fun onEventUnconfinedThread(event: ApiTokenNotValidEvent) { received += event }
        fun onEventUnconfinedThread(event: CriticalErrorEvent) { received += event }
        fun onEventUnconfinedThread(event: RequestFailedEvent) { received += event }
    }

    /**
     * Registered when the test instance is created, before any share runs, and unregistered after
     * each test.
     */
    private val events = Events().also { EventBus.getDefault().register(it) }
    private var succeeded = false
    private val failures = mutableListOf<String?>()

    /**
     * run() is called directly, and the assertions right after it expect the callbacks and events
     * to have happened by then.
     */
    private fun share(answer: DataResult<String>) =
        AnsweredShareJob(RuntimeEnvironment.getApplication(), answer, { succeeded = true }, { failures += it }).run()

    @After
    fun unregister() {
        EventBus.getDefault().unregister(events)
        // Received token events are also removed as sticky events, so none is delivered to a later
        // registration.
        events.received.filterIsInstance<ApiTokenNotValidEvent>().forEach { EventBus.getDefault().removeStickyEvent(it) }
    }

    @Test
    fun aRefusedShareShowsWhyAndNothingIsPosted() {
        share(DataResult.failure(HttpError.SharingResourceNotAllowed(Exception())))
        share(DataResult.failure(HttpError.NoQuotaLeftForSharingResource(Exception())))

        // Messages arrive in call order: not allowed, then quota.
        assertEquals(listOf("not allowed", "quota"), failures)
        assertFalse(succeeded)
        assertTrue(events.received.isEmpty())
    }

    @Test
    fun aRejectedTokenLogsTheUserOut() {
        share(DataResult.failure(HttpError.InvalidAuthTokenError(Exception(), "token", "invalid_token")))

        // single() also proves that exactly one event was posted.
        assertTrue(events.received.single() is ApiTokenNotValidEvent)
        assertTrue(failures.isEmpty())
    }

    @Test
    fun anUnreachableServerIsReportedAsMissingConnection() {
        share(DataResult.failure(HttpError.ServerUnreachableError(UnknownHostException("content.example"))))

        val critical = events.received.filterIsInstance<CriticalErrorEvent>().single()
        // The critical event names the Job class as its sender and the missing-connection reason.
        assertEquals(Job::class.java, critical.mSender)
        assertEquals(Job.ErrorReason.NETWORK_CONNECTION_MISSING_CONNECTION, critical.mReason)
        // The RequestFailedEvent carries no identifier.
        assertNull(events.received.filterIsInstance<RequestFailedEvent>().single().identifier)
        // onFailure is still called once, with a null message.
        assertEquals(listOf<String?>(null), failures)
    }
}
