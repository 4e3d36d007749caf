package app.sybelio.android.repository.resource

import android.net.Uri
import app.sybelio.android.entity.MapMarker
import app.sybelio.android.entity.MapMarkerSettings
import app.sybelio.android.entity.User

/**
 * Hides the file, image and sound managers behind one boundary for photos, marker icons, their
 * caches and sound.
 */
interface ResourceRepository {
    /**
     * Uploads a photo to remote storage.
     * @param uri local image URI
     * @param folderName folder name where photo should be uploaded
     * @param fileName photo name without extension
     * @return remote storage URL
     */
    suspend fun uploadPhoto(modifiedUri: Uri, resourceUrl: String, additionalRef: String): Uri

    /**
     * Invalidates cache for a specific user.
     * @param user user whose cache will be invalidated
     */
    suspend fun invalidateCache(user: User)

    /**
     * Clears bitmap cache.
     */
    fun clearBitmapCache()

    /**
     * Creates drawable map marker (icon)
     * @param user user that is used for data
     * @param settings marker settings
     * @return created map marker
     */
    suspend fun createMarker(user: User, settings: MapMarkerSettings): MapMarker

    /**
     * Creates drawable map markers (icons)
     * @param users users that are used for data
     * @param settings marker settings
     * @return created map markers
     */
    suspend fun createMarkers(users: List<User>, settings: MapMarkerSettings): List<MapMarker>

    /**
     * Plays the app's beer sound effect.
     */
    suspend fun playBeerSound()
}
