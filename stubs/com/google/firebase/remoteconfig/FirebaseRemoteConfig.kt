// Replacement for Firebase Remote Config (not served here): serves the defaults the app sets;
// fetchAndActivate completes at once (true) and activates the values the "server" holds.
//
// Test hook: FirebaseRemoteConfig.setServerValue(key, value) stores a value as the server would
// (value null removes it); it becomes active at the next fetchAndActivate, and then wins over the
// default for that key.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseRemoteConfig private constructor() {

    private val defaults = mutableMapOf<String, String>()
    private val active = mutableMapOf<String, String>()

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void> = Tasks.forResult(null)

    fun setDefaultsAsync(defaults: Map<String, Any>): Task<Void> {
        this.defaults.clear()
        defaults.forEach { (key, value) -> this.defaults[key] = value.toString() }
        return Tasks.forResult(null)
    }

    fun fetchAndActivate(): Task<Boolean> {
        active.clear()
        active.putAll(server)
        return Tasks.forResult(true)
    }

    private fun value(key: String): String? = active[key] ?: defaults[key]

    fun getString(key: String): String = value(key).orEmpty()

    fun getLong(key: String): Long = value(key)?.trim()?.toLongOrNull() ?: 0L

    fun getDouble(key: String): Double = value(key)?.trim()?.toDoubleOrNull() ?: 0.0

    fun getBoolean(key: String): Boolean = value(key)?.trim()?.lowercase() in setOf("1", "true", "t", "yes", "y", "on")

    companion object {
        private val shared by lazy { FirebaseRemoteConfig() }
        private val server = mutableMapOf<String, String>()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = shared

        /** Test hook: sets [key] on the "server" (null removes it); active after fetchAndActivate. */
        @JvmStatic
        fun setServerValue(key: String, value: Any?) {
            if (value == null) server.remove(key) else server[key] = value.toString()
        }
    }
}

class FirebaseRemoteConfigSettings private constructor(val fetchTimeoutInSeconds: Long) {
    class Builder {
        private var fetchTimeoutInSeconds = 60L
        fun setFetchTimeoutInSeconds(duration: Long): Builder = apply { fetchTimeoutInSeconds = duration }
        fun build() = FirebaseRemoteConfigSettings(fetchTimeoutInSeconds)
    }
}
