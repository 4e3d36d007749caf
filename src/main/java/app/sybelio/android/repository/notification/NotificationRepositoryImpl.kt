/*
 * Implements NotificationRepository by sending pushes through NetworkManager and managing topic
 * subscriptions through CloudMessagingManager. Friend UIDs and group ids are both handed unchanged
 * to subscribeAll or unsubscribeAll. The self topic is built by TopicHelper from the user's name
 * id, which is fetched from DatabaseManager using the UID from AuthManager, together with a
 * RemoteConfig flag.
 */
package app.sybelio.android.repository.notification

import app.sybelio.android.core.analytics.Analytics
import app.sybelio.android.model.auth.AuthManager
import app.sybelio.android.model.cloud_messaging.CloudMessagingManager
import app.sybelio.android.model.database.DatabaseManager
import app.sybelio.android.model.network.NetworkManager
import app.sybelio.android.model.remote_config.RemoteConfig
import app.sybelio.android.utils.helpers.TopicHelper

class NotificationRepositoryImpl(
    private val authManager: AuthManager,
    private val databaseManager: DatabaseManager,
    private val networkManager: NetworkManager,
    private val cloudMessagingManager: CloudMessagingManager,
    private val remoteConfig: RemoteConfig,
    private val analytics: Analytics,
) : NotificationRepository {
    override suspend fun sendPush(pushNotification: Map<String, Any>) = networkManager.sendPush(pushNotification)

    /**
     * chunked keeps order and leaves a shorter final batch: 1,234 pushes go out as 500, 500 and
     * 234, sent one after another, and an empty list sends nothing.
     */
    override suspend fun sendBulkPush(pushNotifications: List<Map<String, Any>>) {
        // Pushes are sent in batches of at most 500
        pushNotifications.chunked(500).forEach { chunk ->
            networkManager.sendBulkPush(chunk)
        }
    }

    override suspend fun subscribeOnFriends(friendUIDs: List<String>) = cloudMessagingManager.subscribeAll(friendUIDs)

    override suspend fun subscribeOnGroups(groupIds: List<String>) = cloudMessagingManager.subscribeAll(groupIds)

    override suspend fun unsubscribeFromFriends(friendUIDs: List<String>) = cloudMessagingManager.unsubscribeAll(friendUIDs)

    override suspend fun unsubscribeFromGroups(groupIds: List<String>) = cloudMessagingManager.unsubscribeAll(groupIds)

    /**
     * The steps must run in this order: the UID is needed to fetch the name id, and the name id is
     * needed to build the topic.
     */
    override suspend fun subscribeOnSelf() {
        val userUID = authManager.getUserUID()
        val userNameId = databaseManager.fetchUserNameId(userUID)
        cloudMessagingManager.subscribe(topic = TopicHelper.getSelfTopic(userNameId, remoteConfig.isNewPushMethodEnabled))
    }
}
