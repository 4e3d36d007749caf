// Stand-in for the Google Maps SDK's SupportMapFragment (play-services-maps is not on the class
// path): an androidx Fragment with an empty view that reports its GoogleMap stand-in ready to each
// OnMapReadyCallback (on the main thread, once the view exists) and tells the map its size.
package com.google.android.gms.maps

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment

class SupportMapFragment : Fragment() {

    private val map = GoogleMap()
    private val pending = mutableListOf<OnMapReadyCallback>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply {
            addOnLayoutChangeListener { v, _, _, _, _, _, _, _, _ ->
                map.width = v.width
                map.height = v.height
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pending.toList().also { pending.clear() }.forEach { report(it) }
    }

    fun getMapAsync(callback: OnMapReadyCallback) {
        if (view == null) pending.add(callback) else report(callback)
    }

    private fun report(callback: OnMapReadyCallback) {
        Handler(Looper.getMainLooper()).post { callback.onMapReady(map) }
    }
}
