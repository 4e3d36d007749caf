package app.sybelio.android.feature.main

import android.location.Location
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.flow.FlowCollector

/**
 * Transforms a [Location] into [LatLng] and emits the [LatLng] into the provided collector.
 */
internal class LocationLatLngCollector<T>(
    private val collector: FlowCollector<LatLng>,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // The value must be a Location, or ClassCastException is thrown. Only latitude and
        // longitude are kept.
        val lng = (value as Location).let { location -> LatLng(location.latitude, location.longitude) }
        collector.emit(lng)
    }
}
