package app.sybelio.android.model.cloud_messaging

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.RemoteInput
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.sybelio.android.R
import app.sybelio.android.entity.PushType
import app.sybelio.android.feature.push_notification.PushNotificationActivity
import app.sybelio.android.repository.settings.SettingsRepository
import app.sybelio.android.utils.extensions.getNotificationManager
import app.sybelio.android.utils.helpers.IntentHelper
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.koin.android.ext.android.inject

/**
 * Receives the pushes. Each is posted as a notification whose tap opens PushNotificationActivity
 * with the payload; one that carries button texts (a friend's check-in) gets the actions that
 * ReplyActionService handles. A message push while the main screen is in front also shows its
 * in-app banner.
 */
class CloudMessagingService : FirebaseMessagingService() {

    private val settingsRepository: SettingsRepository by inject()

    override fun onMessageReceived(message: RemoteMessage) {
        val data = message.data
        val type = data["type"]
        val friendNameId = data["senderUserNameId"]
        // MainActivity's receiver (registered while it is resumed) shows the in-app banner.
        if (PushType.byType(type) == PushType.Message && settingsRepository.isMainScreenAlive()) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(
                IntentHelper.createIntent(type, friendNameId, data["title"], data["body"]).setAction("app.sybelio.custom_reply")
            )
        }

        val notificationId = ++notificationCount
        val tap = Intent(this, PushNotificationActivity::class.java)
        data.forEach { (key, value) -> tap.putExtra(key, value) }
        val manager = getNotificationManager(this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, "Pushes", NotificationManager.IMPORTANCE_HIGH))
        }
        val builder = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification_on)
            .setContentTitle(data["title"])
            .setContentText(data["body"])
            .setAutoCancel(true)
            .setContentIntent(PendingIntent.getActivity(this, notificationId, tap, PendingIntent.FLAG_IMMUTABLE))
        if (friendNameId != null) {
            data["cheersText"]?.let { builder.addAction(0, it, action("action.cheers", friendNameId, notificationId)) }
            data["stayText"]?.let { builder.addAction(0, it, action("action.stay_seated", friendNameId, notificationId)) }
            data["customText"]?.let {
                // The RemoteInput's result key travels in "extra.reply"; the text typed is under it.
                val reply = action("action.custom_reply", friendNameId, notificationId, REPLY_KEY)
                builder.addAction(
                    NotificationCompat.Action.Builder(0, it, reply)
                        .addRemoteInput(RemoteInput.Builder(REPLY_KEY).setLabel(it).build())
                        .build()
                )
            }
        }
        manager.notify(notificationId, builder.build())
    }

    /** ReplyActionService's intent for [action]; one with a reply key stays mutable for the RemoteInput's result. */
    private fun action(action: String, friendNameId: String, notificationId: Int, replyKey: String? = null): PendingIntent {
        val intent = Intent(this, ReplyActionService::class.java).setAction(action)
            .putExtra("extra.user_name_id", friendNameId)
            .putExtra("extra.notification_id", notificationId)
        replyKey?.let { intent.putExtra("extra.reply", it) }
        val mutability = if (replyKey != null) PendingIntent.FLAG_MUTABLE else PendingIntent.FLAG_IMMUTABLE
        return PendingIntent.getService(this, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT or mutability)
    }

    companion object {
        private const val CHANNEL_ID = "pushes"
        private const val REPLY_KEY = "reply_text"
        private var notificationCount = 0
    }
}
