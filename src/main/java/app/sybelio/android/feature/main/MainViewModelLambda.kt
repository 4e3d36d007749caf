package app.sybelio.android.feature.main

import android.database.Cursor

import androidx.arch.core.util.Function

import app.sybelio.android.entity.list_item.SubtitleItem

import com.google.firebase.firestore.local.SQLiteDocumentOverlayCache
import com.google.firebase.firestore.util.Function as FirestoreFunction

// classId 0 puts the suggested friends title in front of a non-empty list; any other id reads an overlay cursor
class MainViewModelLambda(
    private val f0: Any,
    private val classId: Int
) : Function<Any?, Any?>,
    FirestoreFunction<Any?, Any?> {
    /**
     * Both interfaces share this one apply, so classId alone picks the branch; a mismatched f0 or
     * input fails its cast.
     */
    override fun apply(input: Any?): Any? {
        if (classId == 0) {
            val model = f0 as MainViewModel
            val ids = input as List<*>
            // An empty list is returned unchanged, so no title appears without suggestions.
            return if (ids.isNotEmpty()) {
                buildList<Any?> {
                    add(SubtitleItem(model.remoteConfig.getString("suggested_friendlist_title")))
                    addAll(ids)
                }
            } else ids
        }
        return SQLiteDocumentOverlayCache.`$r8$lambda$Q4Y6j4WPcAOjfIg_YiZtP94A1qA`(
            f0 as SQLiteDocumentOverlayCache,
            input as Cursor
        )
    }
}
