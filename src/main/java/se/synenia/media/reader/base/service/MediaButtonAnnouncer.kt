package se.synenia.media.reader.base.service

import unnamed.EventStream
import unnamed.EventStreamWrapper
import unnamed.EventSubject

object MediaButtonAnnouncer {
	private val eventsSubject = EventSubject<Unit>()
	val eventsStream: EventStream<Unit> = EventStreamWrapper(eventsSubject, 2)

    fun announceEvent() {
        eventsSubject.onNext(Unit)
    }
}
