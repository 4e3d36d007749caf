/*
 * Wraps a user and a mutable enabled flag as a list-adapter item.
 */
package app.sybelio.android.entity.list_item

import app.sybelio.android.entity.User

import com.soltevia.adapter.ListItem

class SharingFriendItem(
    val user: User,
    var isEnabled: Boolean
) : ListItem {

    /**
     * Identity follows the user id alone.
     */
    override fun getUniqueProperty(): Any = user.id

    sealed class Payload {
        object IsEnabled : Payload()
    }
}
