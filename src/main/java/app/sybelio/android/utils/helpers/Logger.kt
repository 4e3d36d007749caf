/*
 * Tags Crashlytics reports with a user, using userNameId as the user id and displayName as a
 * custom key.
 */
package app.sybelio.android.utils.helpers

import app.sybelio.android.entity.User
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

object Logger {

    fun user(user: User) {
        with(Firebase) {
            crashlytics.setUserId(user.userNameId)
            crashlytics.setCustomKey("displayName", user.displayName)
        }
    }
}
