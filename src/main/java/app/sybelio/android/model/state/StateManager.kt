/*
 * Exposes one mutable flag, isMainScreenAlive, which callers can read and set.
 */
package app.sybelio.android.model.state

interface StateManager {
    var isMainScreenAlive: Boolean
}
