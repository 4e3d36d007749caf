/*
 * Wraps action rows for a list adapter. Each subclass sets a title, background and text colour
 * ints, and an optional drawable icon.
 */
package app.sybelio.android.entity.list_item

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import app.sybelio.android.R
import com.soltevia.adapter.ListItem

sealed class ActionItem(
    open val title: String,
    @ColorInt open val backgroundTint: Int,
    @ColorInt open val textColorTint: Int,
    @DrawableRes open val icon: Int? = null
) : ListItem {
    data class AddFriend(
        override val title: String,
        override val backgroundTint: Int,
        override val textColorTint: Int
    ) : ActionItem(title, backgroundTint, textColorTint)

    data class ShareToSnapchat(
        override val title: String,
        override val backgroundTint: Int,
        override val textColorTint: Int
    ) : ActionItem(title, backgroundTint, textColorTint, R.drawable.ic_snapchat)

    /**
     * Identity is the title alone, so two actions with the same title count as the same item.
     */
    override fun getUniqueProperty(): Any {
        return title
    }
}
