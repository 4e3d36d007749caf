/*
 * Models the rows of a settings list as a closed set of list-adapter items. Most variants carry
 * only a title. SettingForm adds a link, and ExitGroup alone overrides the start drawable, its
 * padding and the text color.
 */
package app.sybelio.android.entity.list_item

import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.Px

import com.soltevia.adapter.ListItem

/**
 * Defaults describe a plain row: no link, no start drawable or padding, and white text. Subclasses
 * override the properties and also pass the values to this constructor, so the base and override
 * values match.
 */
sealed class SettingStatelessItem(
    open val title: String,
    open val link: String? = null,
    @Px open val drawablePadding: Float? = null,
    @DrawableRes open val drawableStart: Int? = null,
    @ColorInt open val textColor: Int = Color.WHITE
) : ListItem {

    data class ChangeName(override val title: String): SettingStatelessItem(title)
    data class Logout(override val title: String): SettingStatelessItem(title)
    data class SettingForm(override val title: String, override val link: String): SettingStatelessItem(title, link = link)
    data class DeleteAccount(override val title: String): SettingStatelessItem(title)
    data class GeekMenu(override val title: String): SettingStatelessItem(title)
    data class RemoveFriend(override val title: String): SettingStatelessItem(title)
    data class AdvancedSettings(override val title: String): SettingStatelessItem(title)
    /**
     * ExitGroup requires a non-null padding and drawable, which narrows the nullable base types.
     */
    data class ExitGroup(
        override val title: String,
        @Px override val drawablePadding: Float,
        @DrawableRes override val drawableStart: Int,
        @ColorInt override val textColor: Int
    ): SettingStatelessItem(
        title,
        drawablePadding = drawablePadding,
        drawableStart = drawableStart,
        textColor = textColor
    )

}
