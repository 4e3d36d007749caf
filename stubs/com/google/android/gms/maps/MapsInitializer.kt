// Stand-in for the Google Maps SDK's MapsInitializer (play-services-maps is not on the class
// path): initialize reports the LATEST renderer to the callback on the main thread.
package com.google.android.gms.maps

import android.content.Context
import android.os.Handler
import android.os.Looper

object MapsInitializer {
    enum class Renderer { LEGACY, LATEST }

    @JvmStatic
    fun initialize(context: Context, preferredRenderer: Renderer?, callback: OnMapsSdkInitializedCallback?): Int {
        callback?.let { Handler(Looper.getMainLooper()).post { it.onMapsSdkInitialized(Renderer.LATEST) } }
        return 0
    }
}

interface OnMapsSdkInitializedCallback {
    fun onMapsSdkInitialized(renderer: MapsInitializer.Renderer)
}
