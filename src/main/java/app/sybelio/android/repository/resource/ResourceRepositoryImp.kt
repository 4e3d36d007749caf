/*
 * Delegates resource work to three managers: photo uploads go to the file manager, icon creation
 * and cache control to the image manager, and sound playback to the sound manager. Only batch
 * marker creation adds logic of its own.
 */
package app.sybelio.android.repository.resource

import android.net.Uri
import app.sybelio.android.R
import app.sybelio.android.entity.MapMarker
import app.sybelio.android.entity.MapMarkerSettings
import app.sybelio.android.entity.User
import app.sybelio.android.model.bitmap.ImageManager
import app.sybelio.android.model.file.FileManager
import app.sybelio.android.model.sound.SoundManager
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import timber.log.Timber

class ResourceRepositoryImp(
    private val fileManager: FileManager,
    private val imageManager: ImageManager,
    private val soundManager: SoundManager
) : ResourceRepository {
    override suspend fun uploadPhoto(modifiedUri: Uri, resourceUrl: String, additionalRef: String) =
        fileManager.uploadPhoto(modifiedUri, resourceUrl, additionalRef)

    override suspend fun invalidateCache(user: User) {
        imageManager.invalidateCache(user)
    }

    override fun clearBitmapCache() {
        imageManager.clearCachedIcons()
    }

    override suspend fun createMarker(user: User, settings: MapMarkerSettings) =
        imageManager.createIcon(user, settings)

    /**
     * Builds markers one user at a time, in list order. If a user's icon creation throws, the
     * exception is recorded to Crashlytics and logged, and that user is skipped. The result can
     * therefore be shorter than the input and stop matching it index by index.
     */
    override suspend fun createMarkers(users: List<User>, settings: MapMarkerSettings): List<MapMarker> {
        val markers = mutableListOf<MapMarker>()
        users.forEach {
            try {
                markers.add(imageManager.createIcon(it, settings))
            } catch (e: Exception) {
                Firebase.crashlytics.recordException(e)
                Timber.e(e.stackTraceToString())
            }
        }
        return markers
    }

    override suspend fun playBeerSound() {
        soundManager.playSound(R.raw.sound_beer)
    }
}
