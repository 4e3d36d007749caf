/*
 * List item wrapping a NotificationCenter entry. It is matched across list updates by its id.
 */
package app.sybelio.android.entity.list_item

import app.sybelio.android.entity.NotificationCenter
import com.soltevia.adapter.ListItem

data class NotificationCenterItem(val item: NotificationCenter) : ListItem {

    override fun getUniqueProperty(): Any = item.id
}
