package app.sybelio.android.feature.main

import androidx.arch.core.util.Function

import app.sybelio.android.entity.list_item.SubtitleItem

// classId 0 puts the suggested friends title in front of a non-empty list; any other id returns the input
class MainViewModelLambda(
    private val f0: Any,
    private val classId: Int
) : Function<Any?, Any?> {
    /**
     * classId alone picks the branch; a mismatched f0 or input fails its cast.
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
        return input
    }
}
