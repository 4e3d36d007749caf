/*
 * Runs work for action intents: onStartCommand reads the extras that belong to the intent's action
 * and launches the matching worker on the IO dispatcher, passing this service and those values.
 * For the stay, cheers and location-notification actions, it then moves the service into the
 * foreground with a fixed notification. Custom replies launch their worker without doing so.
 * Repositories are created lazily on first use, and the workers reach them through the companion's
 * static getters.
 */
package app.sybelio.android.model.cloud_messaging

import common.app.impl.core.base.service.BaseService
import common.app.impl.messaging.action.CheersWorker
import common.app.impl.messaging.action.CustomReplyWorker
import common.app.impl.messaging.action.LocationNotificationWorker
import common.app.impl.messaging.action.StayWorker
import common.app.impl.repository.location.LocationRepository
import common.app.impl.repository.cheers.CheersRepository
import common.app.impl.repository.stay.StayRepository
import common.app.impl.repository.text.TextRepository
import common.app.impl.repository.notification.NotificationRepository
import common.app.impl.util.NotificationFactory
import android.content.Intent
import app.sybelio.android.R
import app.sybelio.android.model.cloud_messaging.entity.LocationMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BackgroundActionService : BaseService() {

    /**
     * NONE skips synchronization, so each repository is built on first access without locking;
     * every delegate passes this service as the component callbacks.
     */
    private val stayRepository: StayRepository by lazy(LazyThreadSafetyMode.NONE, ResolveStayRepository(this))
    private val locationRepository: LocationRepository by lazy(LazyThreadSafetyMode.NONE, ResolveLocationRepository(this))
    private val cheersRepository: CheersRepository by lazy(LazyThreadSafetyMode.NONE, ResolveCheersRepository(this))
    private val notificationRepository: NotificationRepository by lazy(LazyThreadSafetyMode.NONE, ResolveNotificationRepository(this))
    private val textRepository: TextRepository by lazy(LazyThreadSafetyMode.NONE, ResolveTextRepository(this))

    /**
     * A null intent launches nothing and skips the foreground step; an unknown action falls
     * through both when blocks, and the superclass result is returned either way.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent != null) {
            when (intent.action) {
                "action.stay_seated" -> {
                    val userNameId = intent.getStringExtra("extra.user_name_id")
                    // When the extra is absent, -1 is passed on as the notification id.
                    val notificationId = intent.getIntExtra("extra.notification_id", -1)
                    launch(
                        Dispatchers.IO,
                        block = StayWorker(
                            this@BackgroundActionService,
                            userNameId,
                            notificationId
                        )
                    )
                }
                "action.custom_reply" -> {
                    // getStringExtra gives null for a missing extra, so the worker can receive
                    // null for the reply or the user id.
                    val reply = intent.getStringExtra("extra.reply")
                    val userNameId = intent.getStringExtra("extra.user_name_id")
                    val notificationId = intent.getIntExtra("extra.notification_id", -1)
                    // The whole intent is handed to CustomReplyWorker along with the extracted
                    // values.
                    launch(
                        Dispatchers.IO,
                        block = CustomReplyWorker(
                            this@BackgroundActionService,
                            userNameId,
                            reply,
                            intent,
                            notificationId
                        )
                    )
                }
                "action.cheers" -> {
                    val userNameId = intent.getStringExtra("extra.user_name_id")
                    val notificationId = intent.getIntExtra("extra.notification_id", -1)
                    launch(
                        Dispatchers.IO,
                        block = CheersWorker(
                            this@BackgroundActionService,
                            userNameId,
                            notificationId
                        )
                    )
                }
                "action.location_notification" -> {
                    // The location message is read as a parcelable under its own key; it is null
                    // if it is absent.
                    val locationMessage = intent.getParcelableExtra<LocationMessage>("extra.location_message")
                    val cheersText = intent.getStringExtra("extra.cheers_text")
                    val stayText = intent.getStringExtra("extra.stay_text")
                    val customText = intent.getStringExtra("extra.custom_text")
                    val notificationId = intent.getIntExtra("extra.notification_id", -1)
                    launch(
                        Dispatchers.IO,
                        block = LocationNotificationWorker(
                            this@BackgroundActionService,
                            locationMessage,
                            notificationId,
                            cheersText,
                            stayText,
                            customText
                        )
                    )
                }
            }
        }
        // these actions keep the service in the foreground while their work runs
        when (intent?.action) {
            "action.stay_seated", "action.cheers", "action.location_notification" -> {
                // The notification text comes from string resources, while the channel id and name
                // are fixed.
                val name = getString(R.string.app_name)
                val message = getString(R.string.background_work)
                val CHANNEL_ID = "background_service"
                val CHANNEL_NAME = "Background service5"
                val notification = NotificationFactory.createNotification(
                    this,
                    name,
                    message,
                    channelId = CHANNEL_ID,
                    channelName = CHANNEL_NAME,
                    autoCancel = false
                )
                // Each call uses the same id, 80802, so repeated starts reuse one foreground
                // notification slot.
                startForeground(80802, notification)
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * These static getters expose the private lazy repositories to code outside the class, and
     * JvmStatic makes them callable as Java static methods.
     */
    companion object {
        @JvmStatic
        fun getStayRepository(obj: BackgroundActionService) = obj.stayRepository
        @JvmStatic
        fun getLocationRepository(obj: BackgroundActionService) = obj.locationRepository
        @JvmStatic
        fun getCheersRepository(obj: BackgroundActionService) = obj.cheersRepository
        @JvmStatic
        fun getTextRepository(obj: BackgroundActionService) = obj.textRepository
    }

}
