/*
 * Loads images into an ImageView, either a video frame through Glide or any image through a Coil
 * loader, after setting the view to the requested pixel size; recycle cancels both libraries' work
 * for the view.
 */
package app.sybelio.android.utils.extensions

import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.core.view.updateLayoutParams
import app.sybelio.android.utils.helpers.ImageHelper
import coil.clear
import coil.request.ImageRequest
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.Downsampler
import com.bumptech.glide.load.resource.bitmap.VideoDecoder
import com.bumptech.glide.load.resource.gif.GifOptions
import com.bumptech.glide.request.RequestOptions

fun ImageView.loadVideoFrame(
    url: String?,
    @DrawableRes placeholderRes: Int,
    width: Int,
    height: Int
) {
    updateLayoutParams<ViewGroup.LayoutParams> {
        this.width = width
        this.height = height
    }

    // Decodes to width by height as RGB_565, which uses two bytes per pixel instead of four,
    // caches on disk, and for video takes the frame at 1 microsecond; failures show
    // placeholderRes.
    Glide.with(context).asBitmap().load(url)
        .error(placeholderRes)
        .apply(
            RequestOptions()
                .override(width, height)
                .set(Downsampler.DECODE_FORMAT, DecodeFormat.PREFER_RGB_565)
                .set(GifOptions.DECODE_FORMAT, DecodeFormat.PREFER_RGB_565)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .set(VideoDecoder.TARGET_FRAME, 1L)
        )
        .into(this)
}

/**
 * Cancels both Glide's and Coil's requests for this view, so a reused view gets no late image from
 * an earlier load.
 */
fun ImageView.recycle() {
    setImageDrawable(null)
    Glide.with(context).clear(this)
    clearPending()
    clear()
}

fun ImageView.smartCoil(
    url: String?,
    @DrawableRes placeholderRes: Int,
    width: Int,
    height: Int
) {
    updateLayoutParams<ViewGroup.LayoutParams> {
        this.width = width
        this.height = height
    }

    // The request is enqueued, so it loads asynchronously and shows placeholderRes on failure.
    val imageLoader = ImageHelper.getImageLoaderInstance(context)
    ImageRequest.Builder(context)
        .data(url)
        .target(this)
        .error(placeholderRes)
        .size(width, height)
        .build()
        .run(imageLoader::enqueue)
}

fun ImageView.clearPending() {
    setImageDrawable(null)
}
