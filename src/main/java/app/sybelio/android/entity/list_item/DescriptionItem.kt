/*
 * Wraps plain text as a list row using the default ListItem behaviour.
 */
package app.sybelio.android.entity.list_item

import com.soltevia.adapter.ListItem

data class DescriptionItem(val text: String) : ListItem
