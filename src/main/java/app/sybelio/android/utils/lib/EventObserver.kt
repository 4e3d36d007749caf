package app.sybelio.android.utils.lib

import androidx.lifecycle.Observer

/**
 * An [Observer] for [Event]s, simplifying the pattern of checking if the [Event]'s content has
 * already been handled.
 *
 * [onEventUnhandledContent] is *only* called if the [Event]'s contents has not been handled.
 */
class EventObserver<T>(val onEventUnhandledContent: (T) -> Unit) : Observer<Event<T>?> {
    override fun onChanged(event: Event<T>?) {
        if (event != null) {
            val content = if (event.hasBeenHandled) null
            else {
                // The event is marked handled before the callback runs, so a later re-delivery of
                // the same Event is skipped.
                event.hasBeenHandled = true
                event.content
            }
            // A null content never reaches the callback, even on first delivery.
            content?.let { value ->
                onEventUnhandledContent(value)
            }
        }
    }
}
