// Stand-in for the login kit's LoginStateController (com.dorberel.kit.sdk; not served): tells its
// listeners about token grants and logouts.
package com.dorberel.kit.sdk.core.controller

class LoginStateController internal constructor() {

    private val listeners = mutableListOf<OnLoginStateChangedListener>()

    fun addOnLoginStateChangedListener(listener: OnLoginStateChangedListener) {
        listeners.add(listener)
    }

    fun removeOnLoginStateChangedListener(listener: OnLoginStateChangedListener) {
        listeners.remove(listener)
    }

    internal fun notify(event: (OnLoginStateChangedListener) -> Unit) = listeners.toList().forEach(event)

    interface OnLoginStateChangedListener {
        fun onLoginSucceeded()
        fun onLoginFailed()
        fun onLogout()
    }
}
