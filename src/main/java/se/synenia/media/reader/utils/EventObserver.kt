package se.synenia.media.reader.utils

import androidx.lifecycle.Observer

/**
 * An [Observer] for [UiOneTimeEvent]s, simplifying the pattern of checking if the [UiOneTimeEvent]'s
 * content has already been handled.
 *
 * [onEventUnhandledContent] is *only* called if the [UiOneTimeEvent]'s contents has not been
 * handled.
 */
class EventObserver<T>(
    private val onEventUnhandledContent: (T) -> Any?,
) : Observer<UiOneTimeEvent<out T>> {
    override fun onChanged(value: UiOneTimeEvent<out T>) {
        // Once the event is handled, getContentIfNotHandled returns null, so each event reaches
        // the callback at most once. Null content is skipped too.
        value.getContentIfNotHandled()?.let { data ->
            onEventUnhandledContent(data)
        }
    }
}
