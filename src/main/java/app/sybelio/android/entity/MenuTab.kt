/*
 * Models a menu tab as a sealed hierarchy in which each subtype fixes the Page it opens, while
 * position, title, icon URL and colours come from the caller. A `when` expression over the
 * subtypes must cover all of them, so adding a tab type forces those branches to change.
 */
package app.sybelio.android.entity

import androidx.annotation.ColorInt
import app.sybelio.android.entity.stage.Page

/**
 * Subtypes cannot override page; each one hardcodes it here, so a tab's destination follows from
 * its type alone.
 */
sealed class MenuTab (
    val page: Page,
    open val position: Int,
    open val title: Lang,
    open val iconUrl: String,
    @ColorInt open val darkModeColor: Int,
    open val lightModeColor: Int?,
) {

    /**
     * Home opens Page.Feed. Data-class equality compares only these five values plus the concrete
     * class.
     */
    data class Home(
        override val position: Int,
        override val title: Lang,
        override val iconUrl: String,
        override val darkModeColor: Int,
        override val lightModeColor: Int?,
    ) : MenuTab(Page.Feed, position, title, iconUrl, darkModeColor, lightModeColor)

    /**
     * Inside MenuTab this name shadows kotlin.collections.Map, so the collection type must be
     * qualified here.
     */
    data class Map(
        override val position: Int,
        override val title: Lang,
        override val iconUrl: String,
        override val darkModeColor: Int,
        override val lightModeColor: Int?,
    ) : MenuTab(Page.Map, position, title, iconUrl, darkModeColor, lightModeColor)

    data class CheckIn(
        override val position: Int,
        override val title: Lang,
        override val iconUrl: String,
        override val darkModeColor: Int,
        override val lightModeColor: Int?,
    ) : MenuTab(Page.CheckIn, position, title, iconUrl, darkModeColor, lightModeColor)

    /**
     * Chat opens the plural Page.Chats.
     */
    data class Chat(
        override val position: Int,
        override val title: Lang,
        override val iconUrl: String,
        override val darkModeColor: Int,
        override val lightModeColor: Int?,
    ) : MenuTab(Page.Chats, position, title, iconUrl, darkModeColor, lightModeColor)

    data class Me(
        override val position: Int,
        override val title: Lang,
        override val iconUrl: String,
        override val darkModeColor: Int,
        override val lightModeColor: Int?,
    ) : MenuTab(Page.Me, position, title, iconUrl, darkModeColor, lightModeColor)

    data class Camera(
        override val position: Int,
        override val title: Lang,
        override val iconUrl: String,
        override val darkModeColor: Int,
        override val lightModeColor: Int?,
    ) : MenuTab(Page.Camera, position, title, iconUrl, darkModeColor, lightModeColor)
}
