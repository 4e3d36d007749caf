// Stand-in for firebase-messaging's RemoteMessage (the library is off the class path here, see
// FirebaseMessaging.kt): a message's destination and its data payload, built as the SDK's Builder does.
package com.google.firebase.messaging

class RemoteMessage private constructor(val to: String, val data: Map<String, String>) {

    class Builder(private val to: String) {
        private val data = linkedMapOf<String, String>()

        fun setData(data: Map<String, String>) = apply {
            this.data.clear()
            this.data.putAll(data)
        }

        fun build() = RemoteMessage(to, data.toMap())
    }
}
