/*
 * Declares sending single and bulk push payloads as string-keyed maps, and subscribing or
 * unsubscribing to friend, group and self notification topics.
 */
package app.sybelio.android.repository.notification

interface NotificationRepository {
    suspend fun sendPush(pushNotification: Map<String, Any>)

    suspend fun sendBulkPush(pushNotifications: List<Map<String, Any>>)

    suspend fun subscribeOnFriends(friendUIDs: List<String>)

    suspend fun unsubscribeFromFriends(friendUIDs: List<String>)

    suspend fun subscribeOnGroups(groupIds: List<String>)

    suspend fun unsubscribeFromGroups(groupIds: List<String>)

    suspend fun subscribeOnSelf()
}
