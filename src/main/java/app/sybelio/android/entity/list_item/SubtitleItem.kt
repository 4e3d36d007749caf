/*
 * A list row that holds only a title.
 */
package app.sybelio.android.entity.list_item

import com.soltevia.adapter.ListItem

data class SubtitleItem(
    val title: String
) : ListItem {

    /**
     * The title is the row's unique property.
     */
    override fun getUniqueProperty(): Any = title
}
