/*
 * Pairs a marker key with its user and the bitmap icon drawn for it.
 */
package app.sybelio.android.entity

import com.google.android.gms.maps.model.BitmapDescriptor

data class MapMarker(
        val key: String,
        val user: User,
        val bitmapDescriptor: BitmapDescriptor
)
