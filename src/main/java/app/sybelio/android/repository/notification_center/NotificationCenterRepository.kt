/*
 * Declares the notification-center operations without tying callers to any storage: a paged read
 * bounded by a limit and an optional timestamp, a live update stream, and a badge-count write.
 */
package app.sybelio.android.repository.notification_center

import app.sybelio.android.entity.NotificationCenter
import app.sybelio.android.entity.NotificationCenterResult

import com.google.firebase.Timestamp

import kotlinx.coroutines.flow.Flow

interface NotificationCenterRepository {
    suspend fun fetchNotificationCenter(limit: Long, timestamp: Timestamp?): NotificationCenterResult
    suspend fun subscribeOnNotificationCenter(): Flow<NotificationCenter?>
    suspend fun updateNotificationBadgeValue(badgeValue: Int)
}
