/*
 * Media button presses go out as a Unit stream: announceEvent pushes to a PublishSubject, and only
 * current subscribers see each press.
 */
package se.synenia.media.reader.base.service

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

object MediaButtonAnnouncer {
	private val eventsSubject = PublishSubject.create<Unit>()
	val eventsStream: Observable<Unit> = eventsSubject.hide()

    fun announceEvent() {
        eventsSubject.onNext(Unit)
    }
}
