/*
 * Wraps the fused location provider so that a one-shot lookup and a callback-driven stream both
 * write the shared lastLocation field, which currentLocation turns into a LatLng on demand.
 * fetchUserCurrentLocation prefers the provider's cached fix and subscribes only when none exists.
 * The stream registers its callback on the main looper and unregisters it in the block given to
 * awaitSafeClose.
 */
package app.sybelio.android.model.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.os.Looper

import app.sybelio.android.utils.extensions.awaitSafeClose

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import kotlinx.coroutines.tasks.await

class LocationManagerImpl(
    context: Context,
) : LocationManager {

    private val client: FusedLocationProviderClient =
        LocationServices.getFusedLocationProviderClient(context)

    /**
     * Asks for a fix about every 20 s and accepts them as often as every 10 s; the values are
     * milliseconds.
     */
    private val locationRequest: LocationRequest = LocationRequest.create().apply {
        interval = 20_000
        fastestInterval = 10_000
        priority = LocationRequest.PRIORITY_HIGH_ACCURACY
    }

    private var lastLocation: Location? = null

    /**
     * Null until a fix has been fetched or delivered by the stream.
     */
    override val currentLocation: LatLng?
        get() = lastLocation?.let {
            LatLng(it.latitude, it.longitude)
        }

    @SuppressLint("MissingPermission")
    override suspend fun fetchUserCurrentLocation(): LatLng {
        // Location permission isn't checked here. With no cached fix, this waits for the first
        // live update, and first() then cancels the subscription.
        val location: Location = client.lastLocation.await() ?: subscribeOnLocationUpdates().first()
        return location.also { lastLocation = it }.let {
            LatLng(it.latitude, it.longitude)
        }
    }

    @SuppressLint("MissingPermission")
    override fun subscribeOnLocationUpdates(): Flow<Location> = channelFlow {

        val locationCallback = object : LocationCallback() {

            override fun onLocationResult(result: LocationResult) {
                // Only the first location in a batched result is cached and emitted.
                result.locations.firstOrNull()?.let {
                    lastLocation = it
                    if (isActive) {
                        runCatching { trySend(it).isSuccess }.getOrDefault(false)
                    }
                }
            }
        }

        client.requestLocationUpdates(
            locationRequest,
            locationCallback,
            Looper.getMainLooper()
        ).addOnFailureListener {
            close(it)
        }

        awaitSafeClose {
            client.removeLocationUpdates(locationCallback)
        }
    }
}
