/*
 * Turns an optional JSON array string into TaggedFriend objects, keeping only the uid and
 * displayName of each parsed TaggedFriendFirebase.
 */
package app.sybelio.android.model.database.mapper.json

import app.sybelio.android.entity.TaggedFriend
import app.sybelio.android.model.database.entity.TaggedFriendFirebase

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

object JsonToTaggedFriends {
    private val gson by lazy { GsonBuilder().create() }

    fun map(data: String?): List<TaggedFriend>? =
        data?.let {
            val listType = object : TypeToken<List<TaggedFriendFirebase>>() {}.type
            // Parse failures are caught and mapped to null, so a null input and malformed JSON
            // both give null rather than an exception.
            val taggedFriendList = try {
                gson.fromJson<List<TaggedFriendFirebase>>(it, listType)
            } catch(exception: Exception) {
                null
            }
            taggedFriendList?.map { taggedFriend ->
                TaggedFriend(
                    uid = taggedFriend.uid,
                    displayName = taggedFriend.displayName
                )
            }
        }
}
