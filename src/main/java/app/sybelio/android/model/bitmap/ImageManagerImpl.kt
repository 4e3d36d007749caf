/*
 * Builds Google Maps marker bitmaps for users. createIcon derives a key from the user and
 * settings, looks it up in a 20-entry in-memory LRU cache, and on a miss calls createMarker.
 * createMarker draws the activity image and a Coil-loaded, bordered avatar, then places that
 * square on a larger square with the display name drawn twice below it. invalidateCache removes
 * the user's two avatar entries from Coil's memory cache, reloads both and empties the marker
 * cache. Failures to load the activity image propagate to the caller of createIcon.
 */
package app.sybelio.android.model.bitmap

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import androidx.collection.LruCache
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import app.sybelio.android.R
import app.sybelio.android.entity.AvatarSource
import app.sybelio.android.entity.MapMarker
import app.sybelio.android.entity.MapMarkerSettings
import app.sybelio.android.entity.User
import app.sybelio.android.utils.extensions.asBitmap
import app.sybelio.android.utils.views.TextPaint
import app.sybelio.android.utils.views.image.BorderTransformation
import coil.Coil
import coil.memory.MemoryCache
import coil.request.CachePolicy
import coil.request.ImageRequest
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import java.net.URL
import kotlin.math.ceil
import kotlin.math.max
import app.sybelio.android.utils.extensions.getMemoryCacheKey
import app.sybelio.android.utils.extensions.getMemoryCacheKeyCustom
import timber.log.Timber

class ImageManagerImpl(val context: Context) : ImageManager {

    /**
     * androidx LruCache counts each entry as size 1 by default, so it keeps at most 20 finished
     * markers, keyed by the identifier from bitmapFromResourceOrCache.
     */
    val cache by lazy { LruCache<String, Bitmap>(20) }

    suspend fun bitmapFromResourceOrCache(user: User, settings: MapMarkerSettings): Pair<String, Bitmap> {
        // The key joins the non-null fields with no separator. For example, avatar "a", drink id
        // 5, name "Bo", true, false and settings hash 42 give "a5Botruefalse42".
        val bitmapIdentifier = listOf(
                user.avatar,
                user.currentDrinkId.toString(),
                user.displayName,
                user.isActiveStory.toString(),
                user.didUserViewStory.toString(),
                settings.hashCode().toString()
        ).fold(initial = "") { acc: String, str: String? ->
            if (str != null) {
                acc + str
            } else {
                acc
            }
        }
        return try {
            // On a miss the lookup returns null and `!!` throws. Any Throwable here leads to
            // building and storing a new marker.
            Pair(bitmapIdentifier, cache[bitmapIdentifier]!!)
        } catch (e: Throwable) {
            // This runs inside the catch block, so an exception from createMarker is not caught
            // and reaches the caller.
            val bitmap = createMarker(user, settings)
            cache.put(bitmapIdentifier, bitmap)
            Pair(bitmapIdentifier, bitmap)
        }
    }

    /**
     * The load is only enqueued and not awaited. With the memory cache policy disabled, the result
     * is not kept in Coil's memory cache.
     */
    override fun cache(url: String) {
        Coil.imageLoader(context).enqueue(ImageRequest.Builder(context)
                .data(url)
                .memoryCachePolicy(CachePolicy.DISABLED)
                .build())
    }

    override suspend fun createIcon(user: User, settings: MapMarkerSettings): MapMarker {
        val (formulaKey, value) = bitmapFromResourceOrCache(user, settings)
        // The cache key also serves as the marker's identifier.
        return MapMarker(formulaKey, user, BitmapDescriptorFactory.fromBitmap(value))
    }

    suspend fun createMarker(user: User, settings: MapMarkerSettings): Bitmap {

        // Each offset centres an image inside the marker square. For example, markerSize 100 and
        // bigImageSize 60 give (50 − 30) = 20.
        val largeOffset = (settings.markerSize / 2f) - (settings.bigImageSize / 2f)
        val smallOffset = (settings.markerSize / 2f) - (settings.smallImageSize / 2f)

        Bitmap.createBitmap(settings.markerSize, settings.markerSize, Bitmap.Config.ARGB_8888).let { markerImage ->
            val canvas = Canvas(markerImage)
            val avatarUrl = user.avatar
            val avatarPaint = Paint(Paint.FILTER_BITMAP_FLAG)
            // Settings alpha is taken as a 0..1 fraction, so 0.5 gives 127.
            avatarPaint.alpha = (settings.alpha * 255).toInt()

            // Rasterizes ic_person at its intrinsic size. It yields null if the drawable cannot be
            // found.
            fun getAvatarFallback() = ContextCompat.getDrawable(context, R.drawable.ic_person)?.let {
                val bitmap = Bitmap.createBitmap(
                    it.intrinsicWidth,
                    it.intrinsicHeight,
                    Bitmap.Config.ARGB_8888
                )
                val canvas = Canvas(bitmap)
                it.setBounds(0, 0, canvas.width, canvas.height)
                it.draw(canvas)
                return@let bitmap
            }

            // Without an avatar URL only the activity image is drawn
            val avatar = if (avatarUrl != null) {
                try {
                    // One density-independent pixel converted to pixels, such as 3 on a density-3
                    // screen.
                    val borderWidth = 1 * context.resources.displayMetrics.density

                    val imageRequest = ImageRequest.Builder(context)
                        .transformations(BorderTransformation(
                            borderWidth,
                            user.defaultAvatarSource == AvatarSource.Custom,
                            user.isActiveStory && !user.didUserViewStory,
                            avatarPaint,
                            context,
                            user.hashCode()
                        ))
                        .data(avatarUrl)
                        .memoryCacheKey(getMemoryCacheKeyCustom(user))
                        .error(R.drawable.ic_person)
                        .build()

                    // execute suspends until the request finishes. A null drawable makes avatar
                    // null, so the marker takes the activity-only branch.
                    val result = (Coil.imageLoader(context).execute(imageRequest)).drawable
                    result?.toBitmap()

                } catch (e: Exception) {
                    getAvatarFallback()
                }
            } else null

            // The activity image sits at the left, vertically centred. The avatar starts at 55% of
            // its width and overlaps it; for example, smallImageSize 40 puts the avatar at x = 22.
            if (avatar != null) {
                val scaledAvatar = Bitmap.createScaledBitmap(avatar, settings.bigImageSize, settings.bigImageSize, true)
                val scaledDrink = Bitmap.createScaledBitmap(
                    try {
                        URL(user.activityType?.imageUrl).asBitmap()
                    } catch (e: Exception) {
                        // The error is logged and rethrown, so no marker is produced without an
                        // activity image.
                        Timber.e("${user.displayName}, ${user.isCurrentUser} ${user.activityType}")
                        throw(e)
                    },
                    settings.smallImageSize,
                    settings.smallImageSize,
                    true
                )
                canvas.drawBitmap(scaledDrink, 0f, smallOffset, avatarPaint)
                canvas.drawBitmap(scaledAvatar, (0.55f * scaledDrink.width), largeOffset, avatarPaint)
            } else {
                // Without an avatar, the activity image is drawn at the large size and centred.
                canvas.drawBitmap(
                    Bitmap.createScaledBitmap(URL(user.activityType?.imageUrl).asBitmap(), settings.bigImageSize, settings.bigImageSize, true),
                    largeOffset,
                    largeOffset,
                    avatarPaint
                )
            }
            // This divisor sets the text baseline. For bigImageSize 60 and width 100, textY is
            // 60/2.4 + 50 = 75 with an avatar URL, or 60/4 + 50 = 65 without one.
            val maxScale = if (avatarUrl == null) 4f else 2.4f

            // Draw the display name below the icon on a square bitmap wide enough for the text
            val iconWidth = markerImage.width
            // Text size is 14% of the icon width and the stroke is 16% of that. For width 100,
            // these give 14 and 2.24.
            val textSize = 0.14f * iconWidth
            val strokeWidth = 0.16f * textSize
            val textY = settings.bigImageSize / maxScale + iconWidth / 2f
            val displayName = user.displayName.let {
                // Names longer than 20 characters keep their first 20 characters and gain "...".
                if (it.length > 20) StringBuilder(it.substring(0, 20)).append("...").toString() else it
            }
            val outlinePaint = TextPaint(context, textSize, strokeWidth, 1f, Color.BLACK)
            val textPaint = TextPaint(context, textSize, strokeWidth)
            // The side is the wider of the measured name and the icon width, rounded up. This
            // keeps the name from being clipped when it is wider than the icon.
            val textBitmapSize = max(
                ceil(max(outlinePaint.measureText(displayName), textPaint.measureText(displayName))).toInt(),
                iconWidth
            )
            val center = textBitmapSize / 2f
            val textBitmap = Bitmap.createBitmap(textBitmapSize, textBitmapSize, Bitmap.Config.ARGB_8888)
            val textCanvas = Canvas(textBitmap)
            // The icon is drawn at the top, centred horizontally in the wider square.
            textCanvas.drawBitmap(markerImage, center - markerImage.width / 2f, 0f, null)
            textCanvas.drawText(displayName, center, textY, outlinePaint)
            // The outline paint is drawn first, so this paint lies on top of it.
            textCanvas.drawText(displayName, center, textY, textPaint)

            return textBitmap
        }
    }

    /**
     * Removes both memory-cache entries, then executes the same two avatar requests again so they
     * are stored under their keys once more. The first request uses the Custom-source flag and the
     * second always passes false.
     */
    override suspend fun invalidateCache(user: User) {
        Coil.imageLoader(context).memoryCache.remove(MemoryCache.Key(getMemoryCacheKey(user)))
        Coil.imageLoader(context).memoryCache.remove(MemoryCache.Key(getMemoryCacheKeyCustom(user)))
        val paint = Paint(Paint.FILTER_BITMAP_FLAG)
        val requestCustom = ImageRequest.Builder(context)
            .transformations(
                BorderTransformation(
                    1 * context.resources.displayMetrics.density,
                    user.defaultAvatarSource == AvatarSource.Custom,
                    user.isActiveStory && !user.didUserViewStory,
                    paint,
                    context,
                    user.hashCode()
                )
            )
            .data(user.avatar)
            .memoryCacheKey(getMemoryCacheKeyCustom(user))
            .error(R.drawable.ic_person)
            .build()
        val request = ImageRequest.Builder(context)
            .transformations(
                BorderTransformation(
                    1 * context.resources.displayMetrics.density,
                    false,
                    user.isActiveStory && !user.didUserViewStory,
                    paint,
                    context,
                    user.hashCode()
                )
            )
            .data(user.avatar)
            .memoryCacheKey(getMemoryCacheKey(user))
            .error(R.drawable.ic_person)
            .build()
        // The requests run one after the other, each suspending until it finishes.
        Coil.imageLoader(context).execute(requestCustom)
        Coil.imageLoader(context).execute(request)
        // Every cached marker is dropped, not only this user's, so all markers are rebuilt on
        // their next request.
        cache.evictAll()
    }

    override fun clearCachedIcons() {
        cache.evictAll()
    }
}
