package app.sybelio.android.utils.helpers

import android.content.Context
import coil.ImageLoader

object ImageHelper {

    private var imageLoader: ImageLoader? = null

    /**
     * One loader for the whole app, built on first use.
     */
    @Synchronized
    fun getImageLoaderInstance(context: Context): ImageLoader =
        imageLoader ?: ImageLoader(context.applicationContext).also { imageLoader = it }
}
