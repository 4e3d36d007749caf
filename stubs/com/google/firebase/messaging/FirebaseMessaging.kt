// Stand-in for Firebase Cloud Messaging on the device (firebase-messaging is served, but delivery
// is a server's, so it is off the class path here; FirebaseMessagingService and RemoteMessage are
// stand-ins beside this one). Topic subscriptions complete at once and are kept in
// subscribedTopics. deliverTopicMessage is the delivery path (called by the Cloud Functions
// replacement's sendPush/sendBulkPush): a message for a topic this device follows goes, as the SDK
// hands it on, to the service the manifest registers for com.google.firebase.MESSAGING_EVENT in
// this package, as a RemoteMessage whose data is every message entry as a String; the app's
// service posts what it shows.
//
// Test hook: subscribedTopics (the topics this device follows).
package com.google.firebase.messaging

import android.app.Application
import android.content.Context
import android.content.Intent
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseMessaging private constructor() {

    private val topics = linkedSetOf<String>()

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

    /** Delivers a message sent to [topic] to the app's messaging service, if this device follows the topic. */
    fun deliverTopicMessage(topic: String, message: Map<String, Any?>) {
        if (topic !in topics) return
        val context = applicationContext() ?: return
        val event = Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.packageName)
        val name = context.packageManager.queryIntentServices(event, 0).firstOrNull()?.serviceInfo?.name ?: return
        val data = message.entries.filter { it.value != null }.associate { it.key to it.value.toString() }
        val service = Class.forName(name).getDeclaredConstructor().newInstance() as FirebaseMessagingService
        service.deliver(context, RemoteMessage.Builder("/topics/$topic").setData(data).build())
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
