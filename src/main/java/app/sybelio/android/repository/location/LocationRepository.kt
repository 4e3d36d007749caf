/*
 * Declares a one-shot current position as a nullable LatLng and a Flow of nullable Location
 * updates.
 */
package app.sybelio.android.repository.location

import android.location.Location
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.flow.Flow

interface LocationRepository {
    suspend fun getCurrentLocation(): LatLng?

    fun subscribeOnLocationUpdates(): Flow<Location?>
}
