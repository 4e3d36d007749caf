/*
 * Wraps a ContactMatch as a list row identified by its uid.
 */
package app.sybelio.android.entity.list_item

import app.sybelio.android.entity.ContactMatch
import com.soltevia.adapter.ListItem

data class ContactMatchItem(val item: ContactMatch) : ListItem {

    override fun getUniqueProperty() = item.uid

}
