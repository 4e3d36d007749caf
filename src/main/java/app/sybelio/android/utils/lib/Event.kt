/*
 * Wraps a value with a flag recording whether it was handled.
 */
package app.sybelio.android.utils.lib

open class Event<out T>(val content: T) {

    var hasBeenHandled = false

}
