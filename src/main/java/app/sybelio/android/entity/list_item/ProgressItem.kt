/*
 * A single shared list item with no data, usable as a progress row.
 */
package app.sybelio.android.entity.list_item

import com.soltevia.adapter.ListItem

object ProgressItem : ListItem
