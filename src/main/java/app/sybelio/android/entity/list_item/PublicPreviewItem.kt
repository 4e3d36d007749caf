/*
 * Wraps one PublicPreview so it can sit in a ListItem list.
 */
package app.sybelio.android.entity.list_item

import app.sybelio.android.entity.PublicPreview
import com.soltevia.adapter.ListItem

data class PublicPreviewItem(
    val item: PublicPreview
) : ListItem
