/*
 * Holds the repositories that the activity queries directly and a LiveData that carries the login
 * check result. It also turns a flat push payload into the argument bundle that MainActivity
 * reads.
 */
package app.sybelio.android.feature.push_notification

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import app.sybelio.android.core.base.viewmodel.BaseViewModel
import app.sybelio.android.entity.PushType
import app.sybelio.android.repository.auth.AuthRepository
import app.sybelio.android.repository.settings.SettingsRepository
import app.sybelio.android.utils.extensions.asIntentKey
import app.sybelio.android.utils.helpers.IntentHelper

class PushNotificationViewModel(
    applicationContext: Application,
    val authRepository: AuthRepository,
    val settingsRepository: SettingsRepository
) : BaseViewModel(applicationContext) {

    /**
     * Set once by the activity's coroutine; the activity observes it to choose the next screen.
     */
    val onUserLoggedLD = MutableLiveData<Boolean>()

    /**
     * The push data comes as flat extras (its payload keys); MainActivity.handleIntent reads the type
     * as arg0 and the type's values as arg1..arg3 of the nested argument bundle.
     */
    fun pushArgs(extras: Bundle?): Bundle? {
        // Null extras, and extras that already hold this key, are returned unchanged, as are
        // extras without a type.
        if (extras == null || extras.containsKey("key".asIntentKey())) return extras
        val type = extras.getString("type") ?: return extras
        // Each known type maps to its own payload fields in a fixed order, and a missing field
        // leaves null in its slot. For example, a Message from sender u1 with title Hi and body x
        // becomes the type followed by u1, Hi, x. An unknown type passes only the type.
        val args = when (PushType.byType(type)) {
            PushType.CheckIn -> arrayOf(extras.getString("senderUserNameId"), extras.getString("checkinId"))
            PushType.Message -> arrayOf(extras.getString("senderUserNameId"), extras.getString("title"), extras.getString("body"))
            PushType.GroupMessage -> arrayOf(extras.getString("groupId"))
            PushType.Comment -> arrayOf(extras.getString("commentPostUserId"), extras.getString("commentId"))
            else -> emptyArray()
        }
        // Only the built intent's extras are returned; the intent itself is not used.
        return IntentHelper.createIntent(type, *args).extras
    }
}
