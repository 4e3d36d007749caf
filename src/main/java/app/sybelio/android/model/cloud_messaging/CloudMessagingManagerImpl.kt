/*
 * Subscribes and unsubscribes the device to Firebase Cloud Messaging topics, awaiting each
 * returned Task inside suspend functions so callers resume only after the request completes or its
 * failure is thrown.
 */
package app.sybelio.android.model.cloud_messaging

import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.tasks.await

class CloudMessagingManagerImpl() : CloudMessagingManager {

    val messaging by lazy { FirebaseMessaging.getInstance() }

    override suspend fun subscribe(topic: String) {
        messaging.subscribeToTopic(topic).await()
    }

    override suspend fun subscribeAll(topics: List<String>) {
        // Topics are processed one at a time; if one fails, the loop stops and earlier topics stay
        // subscribed.
        topics.forEach { topic ->
            messaging.subscribeToTopic(topic).await()
        }
    }

    override suspend fun unsubscribe(topic: String) {
        messaging.unsubscribeFromTopic(topic).await()
    }

    override suspend fun unsubscribeAll(topics: List<String>) {
        topics.forEach { topic ->
            messaging.unsubscribeFromTopic(topic).await()
        }
    }
}
