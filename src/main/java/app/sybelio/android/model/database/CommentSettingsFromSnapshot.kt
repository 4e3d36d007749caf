package app.sybelio.android.model.database

import app.sybelio.android.entity.CommentSettings

import com.google.firebase.firestore.DocumentSnapshot

/**
 * Reads comment settings from a snapshot. A null snapshot or a missing field gives an empty list.
 */
internal class CommentSettingsFromSnapshot(private val documentSnapshot: DocumentSnapshot?) :
    Function0<CommentSettings> {
    override fun invoke(): CommentSettings {
        // The stored field names are the property names ("pushUsers", "muteUserNameIds").
        // A non-list value or a non-string element throws ClassCastException.
        return CommentSettings(
            pushUsers = documentSnapshot?.get("pushUsers")?.let { (it as List<*>).map { it as String } }.orEmpty(),
            muteUserNameIds = documentSnapshot?.get("muteUserNameIds")?.let { (it as List<*>).map { it as String } }.orEmpty()
        )
    }
}
