/*
 * Models the rows of a sharing-target list (friends, public or one group), each with an id and a
 * mutable enabled flag.
 */
package app.sybelio.android.entity.list_item

import app.sybelio.android.entity.Group

import com.soltevia.adapter.ListItem

sealed class SharingGroupItem(
    open var isEnabled: Boolean,
    open val id: String
) : ListItem {

    data class SharingFriends(
        val title: String,
        override var isEnabled: Boolean
    ) : SharingGroupItem(isEnabled, "friends")

    data class SharingPublic(
        val title: String,
        override var isEnabled: Boolean
    ): SharingGroupItem(isEnabled, "public")

    /**
     * Takes its id from the group, while the friends and public rows use fixed ids.
     */
    data class SharingGroup(
        val group: Group,
        override var isEnabled: Boolean
    ) : SharingGroupItem(isEnabled, group.id)

    sealed class Payload {
        object IsEnabled : Payload()
    }
}
