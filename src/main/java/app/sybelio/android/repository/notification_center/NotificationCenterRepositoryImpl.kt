/*
 * Implements the notification-center contract by forwarding every call to the database manager.
 * Each call is scoped to the signed-in user, whose id is read from the auth manager on that call.
 */
package app.sybelio.android.repository.notification_center

import app.sybelio.android.entity.NotificationCenter
import app.sybelio.android.entity.NotificationCenterResult
import app.sybelio.android.model.auth.AuthManager
import app.sybelio.android.model.database.DatabaseManager

import com.google.firebase.Timestamp

import kotlinx.coroutines.flow.Flow

class NotificationCenterRepositoryImpl(
    val authManager: AuthManager,
    val databaseManager: DatabaseManager,
) : NotificationCenterRepository {
    /**
     * The caller's timestamp goes through unchanged as lastLoadedFetchTime, so a null timestamp
     * also reaches the database manager; that layer decides what null selects.
     */
    override suspend fun fetchNotificationCenter(limit: Long, timestamp: Timestamp?) =
        databaseManager.fetchNotificationCenter(userId = authManager.getUserUID(), limit = limit, lastLoadedFetchTime = timestamp)
    /**
     * The user id is read once, when the flow is requested, and is then passed into the database
     * subscription.
     */
    override suspend fun subscribeOnNotificationCenter() = databaseManager.subscribeOnNotificationCenterUpdates(userId = authManager.getUserUID())
    override suspend fun updateNotificationBadgeValue(badgeValue: Int) = databaseManager.updateNotificationBadgeValue(userId = authManager.getUserUID(), value = badgeValue)
}
