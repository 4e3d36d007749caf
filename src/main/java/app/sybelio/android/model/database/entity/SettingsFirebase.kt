package app.sybelio.android.model.database.entity

import androidx.annotation.Keep

/**
 * The "settings" map of a user document (settings.appearOnSuggestedFriends, settings.appearOnUserSearch).
 */
@Keep
class SettingsFirebase {
    var appearOnSuggestedFriends: Boolean? = null
    var appearOnUserSearch: Boolean? = null
}
