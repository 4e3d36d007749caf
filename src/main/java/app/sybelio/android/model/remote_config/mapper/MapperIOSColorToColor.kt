/*
 * Converts a hex color string to an Android ARGB color int, or returns null when the string can't
 * be parsed.
 */
package app.sybelio.android.model.remote_config.mapper

import android.graphics.Color

object MapperIOSColorToColor {
    // Parses an iOS style "#RRGGBBAA" hex color
    fun map(source: String): Int? {
        // For example, "#FF000080" splits into FF, 00, 00 and 80, which parse to 255, 0, 0 and 128
        // and give argb(128, 255, 0, 0). A chunk that isn't hex returns null at once. Fewer than
        // four chunks, as with "#FF0000", also gives null, and chunks after the fourth are
        // ignored.
        val (r, g, b, a) = source.removePrefix("#")
            .chunked(2)
            .map { it.toIntOrNull(16) ?: return null }
            .takeIf { it.size >= 4 } ?: return null

        return Color.argb(a, r, g, b)
    }
}
