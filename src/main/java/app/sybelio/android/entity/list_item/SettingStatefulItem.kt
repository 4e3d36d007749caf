/*
 * Models the on/off rows of a settings list as sealed list items with a title and enabled state;
 * only the mute row adds a start drawable.
 */
package app.sybelio.android.entity.list_item

import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.Px
import com.soltevia.adapter.ListItem

/**
 * No subclass below passes textColor, so each gets Color.WHITE.
 */
sealed class SettingStatefulItem(
    open val title: String,
    open val isEnabled: Boolean,
    @Px open val drawablePadding: Float? = null,
    @DrawableRes open val drawableStart: Int? = null,
    @ColorInt val textColor: Int = Color.WHITE,
) : ListItem {

    /**
     * Rows with equal titles return the same unique property.
     */
    override fun getUniqueProperty() = title

    data class SuggestedFriend(override val title: String, override val isEnabled: Boolean) :
        SettingStatefulItem(title, isEnabled)

    data class UserSearch(override val title: String, override val isEnabled: Boolean) :
        SettingStatefulItem(title, isEnabled)

    /**
     * Padding and drawable are non-null here and forwarded to the base.
     */
    data class MuteGroupChat(
        override val title: String,
        override val isEnabled: Boolean,
        @Px override val drawablePadding: Float,
        @DrawableRes override val drawableStart: Int,
    ) : SettingStatefulItem(title, isEnabled, drawablePadding, drawableStart)
}
