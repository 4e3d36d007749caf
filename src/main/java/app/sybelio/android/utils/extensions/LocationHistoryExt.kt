/*
 * Tells whether a location history entry holds any photo or any video media; a null media list
 * gives false.
 */
package app.sybelio.android.utils.extensions

import app.sybelio.android.entity.LocationHistory
import app.sybelio.android.entity.MediaType

val LocationHistory.hasPhotoMedia: Boolean
    get() = mediaData?.firstOrNull { it.type == MediaType.Photo } != null

val LocationHistory.hasVideoMedia: Boolean
    get() = mediaData?.firstOrNull { it.type == MediaType.Video } != null
