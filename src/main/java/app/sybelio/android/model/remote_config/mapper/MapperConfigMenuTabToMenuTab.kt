package app.sybelio.android.model.remote_config.mapper

import app.sybelio.android.entity.MenuTab
import app.sybelio.android.model.remote_config.entity.ConfigMenuTab

/**
 * Maps a remote tab bar entry to its MenuTab by type. An unknown type or an unreadable dark
 * mode colour throws, so the caller can skip the tab.
 */
object MapperConfigMenuTabToMenuTab {
    fun map(source: ConfigMenuTab): MenuTab {
        val title = MapperConfigLangToLang.map(source.title)
        val darkModeColor = MapperIOSColorToColor.map(source.darkModeColor)
            ?: throw IllegalArgumentException("Unknown color ${source.darkModeColor}")
        val lightModeColor = source.lightModeColor?.let { MapperIOSColorToColor.map(it) }
        return when (source.type) {
            "home" -> MenuTab.Home(source.position, title, source.iconUrl, darkModeColor, lightModeColor)
            "map" -> MenuTab.Map(source.position, title, source.iconUrl, darkModeColor, lightModeColor)
            "checkin" -> MenuTab.CheckIn(source.position, title, source.iconUrl, darkModeColor, lightModeColor)
            "chat" -> MenuTab.Chat(source.position, title, source.iconUrl, darkModeColor, lightModeColor)
            "me" -> MenuTab.Me(source.position, title, source.iconUrl, darkModeColor, lightModeColor)
            "camera" -> MenuTab.Camera(source.position, title, source.iconUrl, darkModeColor, lightModeColor)
            else -> throw IllegalArgumentException("Unknown tab type ${source.type}")
        }
    }
}
