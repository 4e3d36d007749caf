// Stand-in for Firebase Cloud Messaging on the device (firebase-messaging is served, but delivery
// is a server's, so it is off the class path here). Topic subscriptions complete at once and are
// kept in subscribedTopics. deliverTopicMessage is the delivery path (called by the Cloud
// Functions replacement's sendPush/sendBulkPush): a message for a topic this device follows is
// posted as a notification, as the SDK does for notification messages: title/body from the
// message, channel from the manifest meta-data com.google.firebase.messaging.default_notification_channel_id
// (else "fcm_fallback_notification_channel"); its tap opens Intent(click_action) in this package
// if the message names one, else the launcher intent, with every message entry as a String extra.
//
// Test hook: subscribedTopics (the topics this device follows).
package com.google.firebase.messaging

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.SystemClock
import androidx.core.app.NotificationCompat
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseMessaging private constructor() {

    private val topics = linkedSetOf<String>()
    private var notificationCount = 0

    /** Test hook: the topics this device follows. */
    val subscribedTopics: Set<String>
        get() = topics.toSet()

    fun subscribeToTopic(topic: String): Task<Void> {
        topics.add(topic)
        return Tasks.forResult(null)
    }

    fun unsubscribeFromTopic(topic: String): Task<Void> {
        topics.remove(topic)
        return Tasks.forResult(null)
    }

    /** Delivers a message sent to [topic]; shown only if this device follows the topic. */
    fun deliverTopicMessage(topic: String, message: Map<String, Any?>) {
        if (topic !in topics) return
        val context = applicationContext() ?: return
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val appInfo = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        val channelId = appInfo.metaData?.getString("com.google.firebase.messaging.default_notification_channel_id")
            ?: "fcm_fallback_notification_channel"
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(channelId) == null) {
            manager.createNotificationChannel(NotificationChannel(channelId, "Misc", NotificationManager.IMPORTANCE_DEFAULT))
        }
        val clickAction = message["click_action"] as? String
        val intent = (if (clickAction != null) Intent(clickAction).setPackage(context.packageName)
        else context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        message.forEach { (key, value) -> if (value != null) intent.putExtra(key, value.toString()) }
        intent.putExtra("from", "/topics/$topic")
        val id = ++notificationCount
        val pendingIntent = PendingIntent.getActivity(
            context, id, intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
        )
        val icon = appInfo.metaData?.getInt("com.google.firebase.messaging.default_notification_icon")?.takeIf { it != 0 }
            ?: appInfo.icon.takeIf { it != 0 } ?: android.R.drawable.sym_def_app_icon
        val notification = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(icon)
            .setContentTitle(message["title"]?.toString())
            .setContentText(message["body"]?.toString())
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .build()
        manager.notify("FCM-Notification:${SystemClock.elapsedRealtime()}", id, notification)
    }

    private fun applicationContext(): Context? = runCatching {
        Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application?
    }.getOrNull()

    companion object {
        private val shared by lazy { FirebaseMessaging() }

        @JvmStatic
        fun getInstance(): FirebaseMessaging = shared
    }
}
