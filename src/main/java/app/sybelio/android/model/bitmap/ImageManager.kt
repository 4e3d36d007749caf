/*
 * Declares how user map marker icons are built, how their cached images are invalidated or
 * cleared, and how images are preloaded by URL.
 */
package app.sybelio.android.model.bitmap

import app.sybelio.android.entity.MapMarker
import app.sybelio.android.entity.MapMarkerSettings
import app.sybelio.android.entity.User

interface ImageManager {

    suspend fun createIcon(user: User, settings: MapMarkerSettings): MapMarker

    suspend fun invalidateCache(user: User)

    fun clearCachedIcons()

    fun cache(url: String)
}
