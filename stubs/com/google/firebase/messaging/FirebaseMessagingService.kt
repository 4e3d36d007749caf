// Stand-in for firebase-messaging's FirebaseMessagingService (the library is off the class path
// here, see FirebaseMessaging.kt): the app's push receiver extends it and gets each message in
// onMessageReceived. The Messaging stand-in creates the service the manifest registers for
// com.google.firebase.MESSAGING_EVENT and hands it each message through deliver().
package com.google.firebase.messaging

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder

open class FirebaseMessagingService : Service() {

    open fun onMessageReceived(message: RemoteMessage) = Unit

    override fun onBind(intent: Intent?): IBinder? = null

    /** One delivery, as the system runs the service for it: created, handed the message, destroyed. */
    internal fun deliver(context: Context, message: RemoteMessage) {
        attachBaseContext(context)
        onCreate()
        try {
            onMessageReceived(message)
        } finally {
            onDestroy()
        }
    }
}
