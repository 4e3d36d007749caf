/*
 * List item wrapping a Like. Rows match by like id, and contents use ListItem's default
 * comparison.
 */
package app.sybelio.android.entity.list_item

import app.sybelio.android.entity.Like
import com.soltevia.adapter.ListItem

data class LikeItem(val like: Like) : ListItem {

    override fun getUniqueProperty(): Any = like.id
}
