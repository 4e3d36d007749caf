/*
 * Robolectric tests that drive the app's notification features from seeded Firestore data to what
 * the user sees. The helpers seed users, groups, notification and preference documents.
 * `startMainAs` signs in, runs the splash screen, builds the main screen from the activity the
 * splash started and keeps its controller, which `deliver` then uses; tests that call `deliver`
 * must call `startMainAs` first. Pushes arrive either through the "sendPush" callable or through
 * hand-built intents. The tests then check the view model's page LiveData, Firestore documents,
 * subscribed messaging topics, posted notifications, toasts and dialogs.
 */
package app.sybelio.android.notify

import android.app.Notification
import android.app.NotificationManager
import android.app.RemoteInput
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.sybelio.android.R
import app.sybelio.android.ScreenTestBase
import app.sybelio.android.entity.stage.Page
import app.sybelio.android.feature.main.MainActivity
import app.sybelio.android.feature.main.notification_center.NotificationCenterFragment
import app.sybelio.android.feature.push_notification.PushNotificationActivity
import app.sybelio.android.feature.splash.SplashActivity
import app.sybelio.android.model.cloud_messaging.ReplyActionService
import com.google.firebase.Timestamp
import com.google.firebase.firestore.SetOptions
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import app.sybelio.android.utils.dialogs.RateAppDialog
import java.util.concurrent.TimeUnit

/** Jobs G1–G7: the notification center, push topics, opening pushes, notification actions, the in-app banner. */
class NotifyJobsTest : ScreenTestBase() {

    /**
     * Merges a user document so that fields already written there survive. The name id serves as
     * both `userNameId` and `searchUserNameId`, and the display name is the id with its first
     * letter capitalized ("g1bob" becomes "G1bob"). Extra `fields` come last in the map sum, so
     * they override these defaults.
     */
    private fun user(uid: String, nameId: String, vararg fields: Pair<String, Any>) {
        firestore.collection("users").document(uid).set(
            mapOf("userNameId" to nameId, "searchUserNameId" to nameId, "displayName" to nameId.replaceFirstChar { it.uppercase() },
                "avatarUploadSkipped" to true) + fields,
            SetOptions.merge()
        )
    }

    /**
     * Replaces the group document rather than merging it. The first member is recorded as creator,
     * so at least one member is required, because `first()` throws on an empty list.
     */
    private fun group(id: String, name: String, vararg members: String) {
        firestore.collection("groups").document(id).set(mapOf(
            "displayName" to name, "groupImageUrl" to "", "members" to members.toList(), "createdAt" to Timestamp.now(),
            "createdBy" to mapOf("id" to members.first(), "displayName" to "Owner", "userNameId" to members.first()),
        ))
    }

    /**
     * Sign-in data alone gets the extra fields here, unlike `user`, so friends and group
     * memberships are in place before the main screen starts listening.
     */
    private fun startMainAs(uid: String, nameId: String, vararg fields: Pair<String, Any>): MainActivity {
        signIn(uid, mapOf("userNameId" to nameId, "displayName" to nameId.replaceFirstChar { it.uppercase() }, "avatarUploadSkipped" to true) + fields)
        launch<SplashActivity>()
        // The main screen is built from the intent the splash started, and `setup()` takes it
        // through create, start and resume.
        mainController = Robolectric.buildActivity(MainActivity::class.java, nextStarted()).setup()
        settle()
        // what the start itself opened (the location permission request) is not the job's
        while (shadowOf(app).nextStartedActivity != null) continue
        return mainController.get()
    }

    /**
     * Assigned only by `startMainAs`; `deliver` reads it, so using `deliver` before a start throws
     * an uninitialized-property error.
     */
    private lateinit var mainController: ActivityController<MainActivity>

    /** Hands [intent] to the running main screen, as the system does for its singleTask launch. */
    private fun MainActivity.deliver(intent: Intent) {
        // `newIntent` hands the intent to the already running instance, through its new-intent
        // callback, instead of creating a second activity.
        mainController.newIntent(intent)
        settle()
    }

    /**
     * `createdAt` is now minus `secondsAgo`, with nanoseconds zeroed; a negative value dates the
     * notification after now, e.g. -5 gives now + 5 s. Extra fields override the defaults, and
     * writing an existing id replaces that document.
     */
    private fun notification(uid: String, id: String, body: String, type: String, fromUid: String, secondsAgo: Long = 60, vararg fields: Pair<String, Any>) {
        firestore.collection("users").document(uid).collection("notifications").document(id).set(mapOf(
            "createdAt" to Timestamp(Timestamp.now().seconds - secondsAgo, 0),
            "createdBy" to mapOf("id" to fromUid, "displayName" to "From", "userNameId" to fromUid),
            "body" to body, "title" to "t", "type" to type,
        ) + fields)
    }

    /**
     * `single()` requires exactly one visible notification-center fragment. The RecyclerView is
     * measured and laid out by hand at 1080×4000, because it only creates and binds its rows
     * during a layout pass.
     */
    private fun rows(main: MainActivity): List<String> {
        val fragment = visibleFragments(main).filterIsInstance<NotificationCenterFragment>().single()
        val rv = fragment.requireView().findViewById<RecyclerView>(R.id.rvNotifications)!!
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 4000)
        return texts(rv)
    }

    /**
     * Preferences live in one fixed document, "preferences", under each user.
     */
    private fun prefs(uid: String) = firestore.collection("users").document(uid).collection("preferences").document("preferences")

    @Test
    fun `G1 the bell opens the notification center, lists the notifications and clears the badge`() {
        user("g1-bob", "g1bob")
        notification("g1-me", "n1", "Bob liked your check-in", "friendRequest", "g1-bob")
        // The badge starts at 3, so the later wait for 0 shows that opening the center reset it.
        prefs("g1-me").set(mapOf("notificationBadgeValue" to 3))
        val main = startMainAs("g1-me", "g1me")
        main.findViewById<View>(R.id.ivNotificationCenter)!!.performClick()
        settle { visibleFragments(main).any { it is NotificationCenterFragment } && rows(main).isNotEmpty() }
        assertTrue(rows(main).toString(), rows(main).contains("Bob liked your check-in"))
        settle { (prefs("g1-me").get().result.get("notificationBadgeValue") as Number?)?.toLong() == 0L }
        assertEquals(0L, (prefs("g1-me").get().result.get("notificationBadgeValue") as Number?)?.toLong())

        // a new notification arrives live; one with an id already shown is shown once
        notification("g1-me", "n2", "Bob sent you a friend request", "friendRequest", "g1-bob", secondsAgo = -5)
        settle { rows(main).contains("Bob sent you a friend request") }
        // Same document id n2, written again: the center must replace the row rather than add a
        // second one.
        notification("g1-me", "n2", "Bob sent you a friend request", "friendRequest", "g1-bob", secondsAgo = -6)
        settle()
        assertEquals(1, rows(main).count { it == "Bob sent you a friend request" })

        // a tap on a friend request opens the sender's profile
        val fragment = visibleFragments(main).filterIsInstance<NotificationCenterFragment>().single()
        val rv = fragment.requireView().findViewById<RecyclerView>(R.id.rvNotifications)!!
        // Both seeded notifications are of type "friendRequest", so whichever row is laid out
        // first, the tap should lead to a profile page.
        rv.getChildAt(0).performClick()
        settle { main.viewModel.pageLD.value != Page.NotificationCenter }
        assertTrue(main.viewModel.pageLD.value.toString(), main.viewModel.pageLD.value == Page.Friend || main.viewModel.pageLD.value == Page.PublicProfile)

        // drawn again (as on a rotation), the notification center beneath follows its live updates once, as before
        settle()
        // The listener count is taken after settling, so that the recreated screen is compared
        // with a fully attached one.
        val listening = firestore.listenerCount
        main.recreate()
        settle()
        assertEquals(listening, firestore.listenerCount)
    }

    @Test
    fun `G2 the device follows its own topic, its unmuted groups and its friends`() {
        // Friends lists hold name ids, not document ids.
        user("g2-ann", "g2ann", "friends" to listOf("g2me"))
        group("g2-a", "A", "g2-me")
        group("g2-b", "B", "g2-me")
        // Muting g2-b here is what keeps it out of the topics, even though the user is a member.
        prefs("g2-me").set(mapOf("mutedGroupChatIds" to listOf("g2-b")))
        startMainAs("g2-me", "g2me", "friends" to listOf("g2ann"), "memberInGroups" to listOf("g2-a", "g2-b"))
        val topics = FirebaseMessaging.getInstance().subscribedTopics
        // The user's own topic is "self_" plus the name id; group topics are the bare group ids.
        assertTrue(topics.toString(), topics.contains("self_g2me"))
        assertTrue(topics.toString(), topics.contains("g2-a"))
        assertFalse(topics.toString(), topics.contains("g2-b"))

        user("g2-cid", "g2cid", "friends" to listOf("g2me"))
        firestore.collection("users").document("g2-me").update("friends", listOf("g2ann", "g2cid"))
        // The friend's topic format is not fixed by this test, so it matches either Cid's name id
        // or his document id.
        settle { FirebaseMessaging.getInstance().subscribedTopics.any { it.contains("g2cid") || it.contains("g2-cid") } }
        // The set difference isolates the topics added by the friends update, which must be
        // exactly one.
        val added = FirebaseMessaging.getInstance().subscribedTopics - topics
        assertEquals(added.toString(), 1, added.size)
        firestore.collection("users").document("g2-me").update("friends", listOf("g2ann"))
        settle { FirebaseMessaging.getInstance().subscribedTopics.none { it in added } }
        assertTrue(FirebaseMessaging.getInstance().subscribedTopics.none { it in added })
    }

    /** The intent of the notification the push posted last, as its tap would start it. */
    private fun lastNotificationTap(): Intent {
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notification = shadowOf(manager).allNotifications.last()
        return shadowOf(notification.contentIntent).savedIntent
    }

    @Test
    fun `G3 a group message push opens that group's chat`() {
        group("g3-grp", "Lake crew", "g3-me", "g3-bob")
        val main = startMainAs("g3-me", "g3me", "memberInGroups" to listOf("g3-grp"))
        // Calling "sendPush" for a topic this device follows is expected to post a system
        // notification, which the next line reads.
        FirebaseFunctions.getInstance().getHttpsCallable("sendPush").call(mapOf(
            "topic" to "g3-grp", "title" to "Lake crew", "body" to "Bob: hi", "groupId" to "g3-grp", "type" to "groupChatMessage",
        ))
        val tap = lastNotificationTap()
        assertEquals(PushNotificationActivity::class.java.name, app.packageManager.resolveActivity(tap, 0)!!.activityInfo.name)
        // Tapping the notification starts the push activity, which is expected to forward to the
        // main screen rather than show anything itself.
        Robolectric.buildActivity(PushNotificationActivity::class.java, tap).setup()
        val forwarded = nextStarted()
        assertEquals(MainActivity::class.java.name, forwarded.component!!.className)
        // The forwarded intent goes to the running main screen, as a singleTask launch would send
        // it.
        main.deliver(forwarded)
        settle { main.viewModel.pageLD.value == Page.GroupChat }
        assertEquals(Page.GroupChat, main.viewModel.pageLD.value)
        assertEquals("g3-grp", main.viewModel.groupLD.value?.id)
    }

    @Test
    fun `G3 a message push opens the chat with its sender`() {
        user("g3m-bob", "g3mbob", "friends" to listOf("g3mme"))
        val main = startMainAs("g3m-me", "g3mme", "friends" to listOf("g3mbob"))
        // The push intent is built by hand with the action and extras a message push carries, so
        // "sendPush" is bypassed.
        val tap = Intent("app.sybelio.android.PUSH_NOTIFICATION").setPackage(app.packageName).putExtra("type", "message")
            .putExtra("senderUserNameId", "g3mbob").putExtra("title", "Bob:").putExtra("body", "hi")
        Robolectric.buildActivity(PushNotificationActivity::class.java, tap).setup()
        main.deliver(nextStarted())
        settle { main.viewModel.pageLD.value == Page.Chat }
        assertEquals(Page.Chat, main.viewModel.pageLD.value)
        assertEquals("g3mbob", main.viewModel.chatLD.value?.first?.userNameId)
    }

    @Test
    fun `G3 a comment push on a deleted post shows its toast`() {
        val main = startMainAs("g3d-me", "g3dme")
        // No comment with id "gone" is seeded, so opening it must fail with the remote-config "not
        // found" message.
        val tap = Intent("app.sybelio.android.PUSH_NOTIFICATION").setPackage(app.packageName)
            .putExtra("type", "comment").putExtra("commentPostUserId", "g3d-me").putExtra("commentId", "gone")
        Robolectric.buildActivity(PushNotificationActivity::class.java, tap).setup()
        main.deliver(nextStarted())
        settle { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(main.viewModel.remoteConfig.getString("checkin_not_found_error_message"), ShadowToast.getTextOfLatestToast())
    }

    /**
     * The chat document id joins the two user document ids in sorted order, e.g. "g4-me" and
     * "g4-bob" give "g4-bobg4-me", so argument order does not matter.
     */
    private fun messages(a: String, b: String) =
        firestore.collection("chat").document(listOf(a, b).sorted().joinToString("")).collection("messages").get().result.documents

    @Test
    fun `G4 a friend's check-in push offers cheers, stay and reply, which answer in the chat and by push`() {
        user("g4-bob", "g4bob", "friends" to listOf("g4me"))
        // Only signed in, with no main screen: the actions are handled by the service alone.
        signIn("g4-me", mapOf("userNameId" to "g4me", "displayName" to "Me", "avatarUploadSkipped" to true, "friends" to listOf("g4bob")))
        // this device follows its own topic and, to see the answers go out, Bob's
        FirebaseMessaging.getInstance().subscribeToTopic("self_g4me")
        FirebaseMessaging.getInstance().subscribeToTopic("self_g4bob")
        FirebaseFunctions.getInstance().getHttpsCallable("sendPush").call(mapOf(
            "topic" to "self_g4me", "type" to "checkin", "title" to "Bob", "body" to "at the lake", "userNameId" to "g4bob",
            "senderUserNameId" to "g4bob", "checkinId" to "c1", "cheersText" to "Cheers!", "stayText" to "Stay", "customText" to "Reply",
        ))
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val checkIn = shadowOf(manager).allNotifications.last()
        // The action titles come from the push's `cheersText`, `stayText` and `customText`, in
        // that order.
        assertEquals(listOf("Cheers!", "Stay", "Reply"), checkIn.actions.map { it.title.toString() })

        /** Taps the check-in's action [title] as the system does, with what [fillIn] adds (a reply typed). */
        fun answer(title: String, fillIn: (Notification.Action, Intent) -> Unit = { _, _ -> }) {
            val action = checkIn.actions.single { it.title == title }
            // The saved intent is copied so that `fillIn` adds the reply to the copy and leaves
            // the stored action intent unchanged.
            val intent = Intent(shadowOf(action.actionIntent).savedIntent).also { fillIn(action, it) }
            // Start flags 0 and start id 1: this is a single fresh start of a newly created
            // service.
            val service = Robolectric.buildService(ReplyActionService::class.java, intent).create().startCommand(0, 1).get()
            settle { shadowOf(service).isStoppedBySelf }
        }
        answer("Cheers!")
        // A cheers answer writes one chat message.
        assertEquals(1, messages("g4-me", "g4-bob").size)
        // It also removes the check-in notification.
        assertFalse(checkIn in shadowOf(manager).allNotifications)
        // The typed reply is stored under the action's first remote-input key, as the system does
        // when the user replies inline.
        answer("Reply") { action, intent ->
            RemoteInput.addResultsToIntent(action.remoteInputs, intent, Bundle().apply { putString(action.remoteInputs[0].resultKey, "on my way") })
        }
        assertEquals(2, messages("g4-me", "g4-bob").size)
        assertTrue(messages("g4-me", "g4-bob").any { it.getString("content") == "on my way" })
        // Because this device also follows Bob's topic, the reply's push to him appears here as
        // the newest notification.
        assertEquals("on my way", shadowOf(manager).allNotifications.last().extras.getString(Notification.EXTRA_TEXT))
    }

    @Test
    fun `G4 a notification action without its extras stops the service`() {
        signIn("g4x-me", mapOf("userNameId" to "g4xme", "displayName" to "Me", "avatarUploadSkipped" to true))
        // Each action is sent with no extras at all; every service instance has to stop itself
        // instead of staying alive.
        for (action in listOf("action.custom_reply", "action.cheers", "action.stay_seated")) {
            val service = Robolectric.buildService(ReplyActionService::class.java, Intent(action)).create().startCommand(0, 1).get()
            settle { shadowOf(service).isStoppedBySelf }
            assertTrue(action, shadowOf(service).isStoppedBySelf)
        }
    }

    @Test
    fun `G6 a message push while the main screen is in front shows the banner, whose tap opens the chat`() {
        user("g6-bob", "g6bob", "friends" to listOf("g6me"))
        val main = startMainAs("g6-me", "g6me", "friends" to listOf("g6bob"))
        val banner = main.findViewById<View>(R.id.toastView)!!
        // Each push targets this user's own topic as a message from Bob; `fields` adds or
        // overrides entries.
        fun push(vararg fields: Pair<String, String>) = FirebaseFunctions.getInstance().getHttpsCallable("sendPush").call(
            mapOf("topic" to "self_g6me", "type" to "message", "senderUserNameId" to "g6bob", "title" to "Bob:") + fields
        )
        // a reply without its text is ignored
        push()
        settle()
        assertTrue(banner.visibility != View.VISIBLE)
        push("body" to "cheers!")
        settle { banner.visibility == View.VISIBLE }
        // The banner text is the title and body joined by a space.
        assertEquals(listOf("Bob: cheers!"), texts(banner))
        banner.performClick()
        settle { main.viewModel.pageLD.value == Page.Chat }
        assertEquals("g6bob", main.viewModel.chatLD.value?.first?.userNameId)
    }

    /**
     * Null unless the most recent dialog is a showing rate dialog, so one check covers both "none"
     * and "closed".
     */
    private fun rateDialog() = ShadowDialog.getLatestDialog()?.takeIf { it is RateAppDialog && it.isShowing }

    @Test
    fun `G7 the rate prompt after a check-in animation opens the store page on rate`() {
        val main = startMainAs("g7-me", "g7me")
        main.viewModel.checkRateApp()
        settle { rateDialog() != null }
        rateDialog()!!.findViewById<View>(R.id.tvRateAppPositiveAnswer)!!.performClick()
        // Rating opens the store page for the app's own package through the market scheme.
        assertEquals("market://details?id=app.sybelio.android", nextStarted().data.toString())
        // Once the user has rated, a later check must not show the prompt again.
        main.viewModel.checkRateApp()
        settle()
        assertTrue(rateDialog() == null)
    }

    @Test
    fun `G7 "later" keeps the prompt away for three days, "no thanks" for good`() {
        val main = startMainAs("g7l-me", "g7lme")
        main.viewModel.checkRateApp()
        settle { rateDialog() != null }
        rateDialog()!!.findViewById<View>(R.id.tvRateAppLater)!!.performClick()
        main.viewModel.checkRateApp()
        settle()
        assertTrue(rateDialog() == null)

        val prefs = app.getSharedPreferences("preferences", Context.MODE_PRIVATE)
        // `commit()` writes synchronously, so the next check sees the answer time. Moving it back
        // four days clears the three-day pause after "later".
        prefs.edit().putLong("rate_app_answer_time", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(4)).commit()
        main.viewModel.checkRateApp()
        settle { rateDialog() != null }
        rateDialog()!!.findViewById<View>(R.id.tvRateAppNegativeAnswer)!!.performClick()
        // After "no thanks", the same four-day backdating must still keep the prompt away.
        prefs.edit().putLong("rate_app_answer_time", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(4)).commit()
        main.viewModel.checkRateApp()
        settle()
        assertTrue(rateDialog() == null)
    }
}
