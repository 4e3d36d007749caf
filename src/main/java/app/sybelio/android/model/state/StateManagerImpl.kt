/*
 * Stores the flag in a plain field that starts as false.
 */
package app.sybelio.android.model.state

class StateManagerImpl : StateManager {
    override var isMainScreenAlive: Boolean = false
}
