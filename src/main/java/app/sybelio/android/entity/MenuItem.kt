/*
 * Describes the entries of a navigation menu as a closed set of item types, each tied to one fixed
 * Page and carrying a position, title, icon padding in pixels, drawable icon and highlight color.
 * Every subclass passes its constructor values up to the base class and also overrides the same
 * properties. As a result, the data class members hold the values used by equals, hashCode and
 * copy, while page comes only from the base and is fixed by the subclass itself.
 */
package app.sybelio.android.entity

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.Px
import app.sybelio.android.entity.stage.Page

sealed class MenuItem(
    val page: Page,
    open val position: Int,
    open val title: String,
    @Px open val iconPadding: Int,
    @DrawableRes open val iconResourceId: Int,
    @ColorInt open val highlightColor: Int
) {

    /**
     * Home opens Page.Friends rather than a page with a matching name, so code that maps a Page
     * back to a menu item must account for this pairing.
     */
    data class Home(
        override val position: Int,
        override val title: String,
        override val iconPadding: Int,
        override val iconResourceId: Int,
        override val highlightColor: Int
    ) : MenuItem(
        Page.Friends,
        position,
        title,
        iconPadding,
        iconResourceId,
        highlightColor
    )

    /**
     * Inside MenuItem, the simple name Map refers to this class and not to kotlin.collections.Map.
     */
    data class Map(
        override val position: Int,
        override val title: String,
        override val iconPadding: Int,
        override val iconResourceId: Int,
        override val highlightColor: Int
    ) : MenuItem(
        Page.Map,
        position,
        title,
        iconPadding,
        iconResourceId,
        highlightColor
    )

    data class AddDrink(
        override val position: Int,
        override val title: String,
        override val iconPadding: Int,
        override val iconResourceId: Int,
        override val highlightColor: Int
    ) : MenuItem(
        Page.CheckIn,
        position,
        title,
        iconPadding,
        iconResourceId,
        highlightColor
    )

    data class Chat(
        override val position: Int,
        override val title: String,
        override val iconPadding: Int,
        override val iconResourceId: Int,
        override val highlightColor: Int
    ) : MenuItem(
        Page.Chats,
        position,
        title,
        iconPadding,
        iconResourceId,
        highlightColor
    )

    data class Statistic(
        override val position: Int,
        override val title: String,
        override val iconPadding: Int,
        override val iconResourceId: Int,
        override val highlightColor: Int
    ) : MenuItem(
        Page.Statistics,
        position,
        title,
        iconPadding,
        iconResourceId,
        highlightColor
    )
}
