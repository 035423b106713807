/*
 * Registers plain Subscriber objects on an EventBus, posts events, and checks what each subscriber
 * recorded. Subscriber has no annotations; its handlers differ only by their event parameter type,
 * one per event class. Assertions read received right after post or register with no waiting, so
 * delivery is expected to finish on the calling thread before those calls return.
 */
package se.synenia.media.reader.thread

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.synenia.media.reader.event.IssueUpdatedEvent
import se.synenia.media.reader.event.SubscriptionRequiredEvent
import se.synenia.prenly.domain.model.IssueIdentifier

/** How the event bus hands the jobs' events to subscribers. */
@RunWith(RobolectricTestRunner::class)
class EventBusTest {

    class Subscriber {
        val received = mutableListOf<Any>()

        fun onEventUnconfinedThread(event: SubscriptionRequiredEvent) {
            received += event
        }

        fun onEventUnconfinedThread(event: IssueUpdatedEvent) {
            received += event
        }
    }

    private val issue = IssueIdentifier(1, "a")

    @Test
    fun aStickyEventReachesASubscriberThatRegistersLater() {
        val bus = EventBus()
        val sticky = SubscriptionRequiredEvent(issue, "no subscription", null)
        // The sticky event is posted while no subscriber exists, so it can only reach the
        // subscriber through register.
        bus.postSticky(sticky)

        val subscriber = Subscriber()
        bus.register(subscriber)
        assertEquals(listOf<Any>(sticky), subscriber.received)

        // Once the sticky event is removed, a new registration receives nothing.
        bus.removeStickyEvent(sticky)
        val late = Subscriber()
        bus.register(late)
        assertTrue(late.received.isEmpty())
    }

    @Test
    fun anUnregisteredSubscriberGetsNothingMore() {
        val bus = EventBus()
        val subscriber = Subscriber()
        bus.register(subscriber)
        assertTrue(bus.hasSubscriberForEvent(IssueUpdatedEvent::class.java))

        val updated = IssueUpdatedEvent(issue, IssueUpdatedEvent.Action.UPDATED, true)
        bus.post(updated)
        // Unregistering is done per event class. The subscriber stays registered overall, but it
        // no longer receives IssueUpdatedEvent, so the DELETED event never arrives.
        bus.unregister(subscriber, IssueUpdatedEvent::class.java)
        bus.post(IssueUpdatedEvent(issue, IssueUpdatedEvent.Action.DELETED, true))

        assertEquals(listOf<Any>(updated), subscriber.received)
        assertFalse(bus.hasSubscriberForEvent(IssueUpdatedEvent::class.java))
        assertTrue(bus.isRegistered(subscriber))
    }
}
