package se.synenia.media.reader.base.service

import io.reactivex.rxjava3.core.Observable as EventStream
import io.reactivex.rxjava3.subjects.PublishSubject as EventSubject

object MediaButtonAnnouncer {
	private val eventsSubject = EventSubject.create<Unit>()
	val eventsStream: EventStream<Unit> = eventsSubject.hide()

    fun announceEvent() {
        eventsSubject.onNext(Unit)
    }
}
