/*
 * Binds feed entries into list rows and turns taps on those rows into click events on a shared
 * event bus. The delegate creates a VH for each row and performs a full bind that fills every part
 * of the row. Its partial binds refresh only the parts named by a FeedItem.Payload. VH reads
 * remote-config labels once when it is created. Its fill methods then format distance, relative
 * time, media, likes, comments, tagged friends and the delete icon from the item passed in, while
 * click listeners look up the row's current item by adapter position and send a Clicks event.
 */
package app.sybelio.android.core.delegate

import android.graphics.Typeface
import android.location.Location
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.ViewGroup
import androidx.core.view.isVisible
import app.sybelio.android.R
import app.sybelio.android.core.event.Clicks
import app.sybelio.android.databinding.ItemFeedBinding
import app.sybelio.android.entity.MediaType
import app.sybelio.android.entity.TaggedFriend
import app.sybelio.android.entity.list_item.FeedItem
import app.sybelio.android.model.auth.AuthManager
import app.sybelio.android.model.location.LocationManager
import app.sybelio.android.model.remote_config.RemoteConfig
import app.sybelio.android.utils.extensions.clearPending
import app.sybelio.android.utils.extensions.getCompatColor
import app.sybelio.android.utils.extensions.getDimen
import app.sybelio.android.utils.extensions.hasPhotoMedia
import app.sybelio.android.utils.extensions.hasVideoMedia
import app.sybelio.android.utils.extensions.inflater
import app.sybelio.android.utils.extensions.loadVideoFrame
import app.sybelio.android.utils.extensions.makeLinks
import app.sybelio.android.utils.extensions.recycle
import app.sybelio.android.utils.extensions.relativeTime
import app.sybelio.android.utils.extensions.setDrawable
import app.sybelio.android.utils.extensions.setNewMargins
import app.sybelio.android.utils.extensions.smartCoil
import coil.load
import coil.transform.CircleCropTransformation
import com.google.android.gms.maps.model.LatLng
import com.soltevia.adapter.items
import com.soltevia.adapter.AdapterDelegate
import com.soltevia.adapter.EventBus
import com.soltevia.adapter.ListItem
import com.soltevia.adapter.ViewHolder
import java.text.DecimalFormat
import java.util.Locale
import kotlin.reflect.KClass
import org.koin.java.KoinJavaComponent

/**
 * Adapter delegate for FeedItem rows; the bus and the current user's uid are passed to every
 * holder it creates.
 */
class FeedDelegate(
    val bus: EventBus,
    override val itemType: KClass<*> = FeedItem::class,
) : AdapterDelegate() {

    /**
     * The Koin lookups are resolved lazily on first access, but authManager is already used during
     * construction, by userUid below.
     */
    private val remoteConfig: RemoteConfig by KoinJavaComponent.inject<RemoteConfig>(RemoteConfig::class.java)
    private val locationManager: LocationManager by KoinJavaComponent.inject<LocationManager>(LocationManager::class.java)
    private val authManager: AuthManager by KoinJavaComponent.inject<AuthManager>(AuthManager::class.java)
    /**
     * Read once when the delegate is created, so every holder compares like ids against the same
     * uid; it must stay declared after authManager.
     */
    val userUid: String = authManager.getUserUID()

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        // The binding is inflated without attaching it to the parent, as RecyclerView requires for
        // item views.
        return VH(ItemFeedBinding.inflate(parent.inflater, parent, false), remoteConfig, locationManager, bus, userUid)
    }

    /**
     * Full bind: sets the header, the activity line and caption, then runs every fill method so
     * that a reused holder shows nothing left over from its previous item.
     */
    override fun onBindViewHolder(items: List<ListItem>, position: Int, holder: ViewHolder) {
        super.onBindViewHolder(items, position, holder)
        val item = items[position] as FeedItem
        (holder as VH).apply {
            with(item.item) {
                binding.tvFriendName.text = createdBy?.displayName
                val profileUrl = item.item.createdBy?.profileUrl
                // Pending image loads are cleared first so that a slow load for an earlier item
                // cannot land in this reused view.
                binding.ivFriendPortrait.clearPending()
                if (profileUrl == null) {
                    binding.ivFriendPortrait.load(R.drawable.ic_user_placeholder_high_contrast)
                } else {
                    binding.ivFriendPortrait.load(profileUrl) {
                        error(R.drawable.ic_user_placeholder_high_contrast)
                        placeholder(R.drawable.ic_user_placeholder_high_contrast)
                        transformations(CircleCropTransformation())
                    }
                }
                val checkInText = item.item.checkInText
                // With no check-in text, the push message is used: the suffix string is appended
                // once if there is a check-in photo, and the creator's name is cut out. For
                // example, "Ann checked in" by Ann becomes "checked in" plus the suffix once the
                // leading space is removed.
                binding.tvFriendActivity.text = if (checkInText.isNullOrEmpty()) {
                    (if (checkinPhotoUrl != null && !pushMessage.endsWith("\uD83D\uDCF7")) "$pushMessage \uD83D\uDCF7" else pushMessage)
                        .replace(createdBy?.displayName ?: "", "").removePrefix(" ")
                } else {
                    // Any copy of the suffix already in the check-in text is stripped, so it is
                    // added back exactly once, and only when the entry has media.
                    val text = checkInText.replace(createdBy?.displayName ?: "", "")
                        .replace("\uD83D\uDCF7", "").removePrefix(" ")
                    if (hasMediaData) "$text\uD83D\uDCF7" else text
                }
                binding.ivFriendActivity.clearPending()
                binding.ivFriendActivity.load(currentDrinkUrl)
                // The activity icon's alpha is set back to fully opaque on every full bind.
                binding.ivFriendActivity.alpha = 1f
                fillMedia(item)
                binding.tvFriendCaption.text = caption
                binding.tvFriendCaption.isVisible = !caption.isNullOrEmpty()
                fillTaggedFriends(item)
                fillComment(item)
                fillCommentCount(item)
                fillLike(item)
                fillLikeCount(item)
                fillDistance(item)
                fillTime(item)
                fillDelete(item)
            }
        }
    }

    /**
     * Single-payload bind: each payload refreshes only its matching part of the row, and any other
     * value does nothing beyond the base call.
     */
    override fun onBindViewHolder(items: List<ListItem>, position: Int, holder: ViewHolder, payload: Any) {
        super.onBindViewHolder(items, position, holder, payload)
        val item = items[position] as FeedItem
        (holder as VH).apply {
            when (payload) {
                FeedItem.Payload.RelativeTime -> {
                    fillTime(item)
                }
                FeedItem.Payload.Distance -> {
                    fillDistance(item)
                }
                FeedItem.Payload.Media -> {
                    fillMedia(item)
                }
                FeedItem.Payload.LikeCount -> {
                    fillLikeCount(item)
                }
                FeedItem.Payload.Like -> {
                    fillLike(item)
                }
                FeedItem.Payload.Comment -> {
                    fillComment(item)
                }
                FeedItem.Payload.CommentCount -> {
                    fillCommentCount(item)
                }
                FeedItem.Payload.TaggedFriends -> {
                    fillTaggedFriends(item)
                }
                FeedItem.Payload.Delete -> {
                    fillDelete(item)
                }
            }
        }
    }

    /**
     * Multi-payload bind: the conditions are checked in this order and only the first payload
     * found in the list is applied. For example, a list holding both Like and LikeCount runs only
     * fillLikeCount.
     */
    override fun onBindViewHolder(items: List<ListItem>, position: Int, holder: ViewHolder, payloads: List<Any>) {
        super.onBindViewHolder(items, position, holder, payloads)
        val item = items[position] as FeedItem
        (holder as VH).apply {
            when {
                payloads.contains(FeedItem.Payload.RelativeTime) -> {
                    fillTime(item)
                }
                payloads.contains(FeedItem.Payload.Distance) -> {
                    fillDistance(item)
                }
                payloads.contains(FeedItem.Payload.Media) -> {
                    fillMedia(item)
                }
                payloads.contains(FeedItem.Payload.LikeCount) -> {
                    fillLikeCount(item)
                }
                payloads.contains(FeedItem.Payload.Like) -> {
                    fillLike(item)
                }
                payloads.contains(FeedItem.Payload.Comment) -> {
                    fillComment(item)
                }
                payloads.contains(FeedItem.Payload.CommentCount) -> {
                    fillCommentCount(item)
                }
                payloads.contains(FeedItem.Payload.TaggedFriends) -> {
                    fillTaggedFriends(item)
                }
                payloads.contains(FeedItem.Payload.Delete) -> {
                    fillDelete(item)
                }
            }
        }
    }

    /**
     * Releases the three image views when the holder is recycled, so that their loads do not
     * outlive the row.
     */
    override fun onViewRecycled(holder: ViewHolder) {
        (holder as VH).binding.apply {
            ivFriendPortrait.recycle()
            ivFriendActivity.recycle()
            ivFriendPhoto.recycle()
        }
    }

    /**
     * Holds the row binding and the shared services; its fill methods are called both from full
     * binds and from payload binds.
     */
    class VH(
        val binding: ItemFeedBinding,
        val remoteConfig: RemoteConfig,
        val locationManager: LocationManager,
        val bus: EventBus,
        val userUid: String,
    ) : ViewHolder(binding.root) {

        /**
         * Runs once per holder, so remote-config call-to-action labels set here stay the same
         * across rebinds until the holder is created again.
         */
        init {

            val likeCTA = remoteConfig.getString("like_cta")
            val commentCTA = remoteConfig.getString("comment_cta")
            // The drawable padding depends only on whether the like label is blank, yet it is
            // applied to both the like and the comment views.
            val padding = if (likeCTA.isBlank()) {
                itemView.context.getDimen(R.dimen.no_padding)
            } else {
                itemView.context.getDimen(R.dimen.feed_cta_drawable_padding)
            }
            // A blank comment label collapses the comment view's horizontal margins to the
            // no_padding dimension.
            val margin = if (commentCTA.isBlank()) {
                itemView.context.getDimen(R.dimen.no_padding)
            } else {
                itemView.context.getDimen(R.dimen.item_friend_margin_horizontal_elements)
            }

            with(binding) {
                tvFriendLike.text = likeCTA
                tvFriendLike.compoundDrawablePadding = padding
                tvFriendComment.setNewMargins(
                    start = margin,
                    end = margin,
                )
                tvFriendComment.text = commentCTA
                tvFriendComment.compoundDrawablePadding = padding
            }

            // Listeners look up the item at tap time instead of capturing one at bind time, so
            // they always act on whatever item the holder currently shows.
            binding.tvFriendLike.setOnClickListener {
                childAsFeedItem?.run {
                    // The like button is disabled until the next fillLike, which enables it again
                    // only if the user has not liked the item, so repeated taps send at most one
                    // FeedLike.
                    binding.tvFriendLike.isEnabled = false
                    bus.send(Clicks.FeedLike(this))
                }
            }
            binding.tvFriendLikeCount.setOnClickListener {
                childAsFeedItem?.run {
                    bus.send(Clicks.FeedLikes(this))
                }
            }
            binding.tvFriendComment.setOnClickListener {
                childAsFeedItem?.run {
                    bus.send(Clicks.FeedComment(this))
                }
            }
            // Tapping the latest comment sends the same event as the comment button.
            binding.tvFriendLatestComment.setOnClickListener {
                childAsFeedItem?.run {
                    bus.send(Clicks.FeedComment(this))
                }
            }
            binding.tvFriendCommentsCount.setOnClickListener {
                childAsFeedItem?.run {
                    bus.send(Clicks.FeedComments(this))
                }
            }
            binding.ivDelete.setOnClickListener {
                childAsFeedItem?.run {
                    bus.send(Clicks.FeedDelete(this))
                }
            }

            // A tap on the whole row sends an event only when the item allows redirect.
            binding.root.setOnClickListener {
                childAsFeedItem?.run {
                    if (isRedirectEnabled) {
                        bus.send(Clicks.Feed(this))
                    }
                }
            }
        }

        /**
         * Screen width in pixels, used as the target width for images; the height is this width
         * times an aspect ratio.
         */
        val fullWidth =
            binding.root.context.resources.displayMetrics.widthPixels
        /**
         * Height-to-width ratio used when the media has no aspect of its own. For example, on a
         * screen 1080 pixels wide the height is 810.
         */
        val defaultAspect = 0.75

        // Item at the holder's current adapter position, or null when the position is not valid
        private val childAsFeedItem: FeedItem?
            get() {
                // NO_POSITION is RecyclerView's no-position value, seen while the holder is being
                // removed or rebound; clicks then do nothing.
                if (absoluteAdapterPosition == NO_POSITION) return null
                val items = this.items
                // Also guards against a position that lies outside the current list, which yields
                // null instead of an index exception.
                if (items == null || absoluteAdapterPosition < 0 || absoluteAdapterPosition >= items.size) return null
                val item = items[absoluteAdapterPosition]
                // A non-FeedItem at this position throws IllegalArgumentException instead of being
                // ignored.
                require(item is FeedItem) { "item is not type of ${FeedItem::class.simpleName}" }
                return item
            }

        /**
         * Shows the distance from the current location to the entry's coordinates. The label is
         * shown only when the entry has coordinates, a country code can be read and the item
         * allows addresses.
         */
        fun fillDistance(data: FeedItem) {
            with(data.item) {
                val address = if (latitude != null && longitude != null) {
                    LatLng(latitude, longitude).let { item ->
                        val current = locationManager.currentLocation
                        val lat = current?.latitude
                        val lng = current?.longitude
                        // distanceBetween writes its result in meters into index 0. If there is no
                        // current location, the array keeps its initial 0 and the label reads as
                        // zero.
                        val result = FloatArray(1)
                        if (lat != null && lng != null) {
                            Location.distanceBetween(item.latitude, item.longitude, lat, lng, result)
                        }
                        val country = try {
                            // getISO3Country can throw when no three-letter code is known for the
                            // locale; the address then stays null and the label is hidden.
                            Locale.getDefault().isO3Country.toString()
                        } catch (e: Exception) {
                            null
                        }
                        country?.run {
                            when {
                                // For these two country codes the meters are always converted to
                                // miles, with up to two decimals. For example, 1609 meters times
                                // MILES_RATE gives about 1.
                                contentEquals("USA") || contentEquals("MMR") -> {
                                    itemView.context.getString(
                                        R.string.miles,
                                        DecimalFormat(DISTANCE_FORMAT).format(result[0] * MILES_RATE)
                                    )
                                }
                                (result[0] / KILOMETERS_RATE) > 1 -> {
                                    // Elsewhere, distances over 1000 meters are shown in
                                    // kilometers with up to two decimals. For example, 2500 meters
                                    // gives "2.5".
                                    itemView.context.getString(
                                        R.string.kilometers,
                                        DecimalFormat(DISTANCE_FORMAT).format(result[0] / KILOMETERS_RATE)
                                    )
                                }
                                else -> {
                                    // Distances of 1000 meters or less are shown as whole meters.
                                    itemView.context.getString(
                                        R.string.meters,
                                        DecimalFormat(ALTERNATIVE_DISTANCE_FORMAT).format(result[0])
                                    )
                                }
                            }
                        }
                    }
                } else {
                    null
                }
                binding.tvFriendDistance.isVisible = address != null && data.isAddressEnabled
                binding.tvFriendDistance.text = address
            }
        }

        fun fillTime(data: FeedItem) {
            with(data.item) {
                // With no timestamp, the date text is set to null. Otherwise the five
                // remote-config strings supply the wording for each relative-time range.
                binding.tvFriendDate.text = currentLocationTimestamp?.relativeTime(
                    remoteConfig.getString("a_moment_ago"),
                    remoteConfig.getString("date_today"),
                    remoteConfig.getString("date_yesterday"),
                    remoteConfig.getString("hours_ago"),
                    remoteConfig.getString("days_ago"),
                )
            }
        }

        /**
         * Picks one image for the photo slot by priority: the check-in photo, then the first photo
         * media, then the first video frame. The view is hidden when none applies or the chosen
         * media has no url.
         */
        fun fillMedia(data: FeedItem) {
            with(data.item) {
                binding.ivFriendPhoto.apply {
                    clearPending()
                    when {
                        // checkin photo url is shown only when there is no media data
                        checkinPhotoUrl != null && mediaData.isNullOrEmpty() -> {
                            smartCoil(
                                checkinPhotoUrl,
                                R.drawable.img_deleted_photo,
                                fullWidth,
                                (fullWidth * defaultAspect).toInt(),
                            )
                            isVisible = true
                        }
                        hasPhotoMedia -> {
                            // Falls back to defaultAspect when no photo entry is found or the
                            // entry has no aspect; with a null url the view ends up hidden.
                            mediaData?.firstOrNull { it.type == MediaType.Photo }.let { media ->
                                smartCoil(
                                    media?.url,
                                    R.drawable.img_deleted_photo,
                                    fullWidth,
                                    (fullWidth * (media?.aspect ?: defaultAspect)).toInt(),
                                )
                                isVisible = media?.url != null
                            }
                        }
                        hasVideoMedia -> {
                            // Same as the photo case, but a frame is loaded from the video url
                            // instead of a still image.
                            mediaData?.firstOrNull { it.type == MediaType.Video }.let { media ->
                                loadVideoFrame(
                                    media?.url,
                                    R.drawable.img_deleted_photo,
                                    fullWidth,
                                    (fullWidth * (media?.aspect ?: defaultAspect)).toInt(),
                                )
                                isVisible = media?.url != null
                            }
                        }
                        else -> {
                            isVisible = false
                        }
                    }
                }
            }
        }

        fun fillLike(data: FeedItem) {
            with(data.item) {
                // An item counts as liked when its like ids contain this user's uid; a null list
                // counts as not liked.
                val isLiked = likeIds?.contains(userUid) == true
                val likeTextColor = itemView.context.getCompatColor(if (isLiked) R.color.colorLikeHighlight else R.color.colorLike)
                val likeDrawableResourceId = if (isLiked) R.drawable.ic_heart_highlight else R.drawable.ic_heart
                binding.tvFriendLike.setTextColor(likeTextColor)
                // A liked item keeps the like button disabled, so it cannot be liked a second time
                // from this row.
                binding.tvFriendLike.isEnabled = !isLiked
                binding.tvFriendLike.setDrawable(likeDrawableResourceId)
            }
        }

        fun fillLikeCount(item: FeedItem) {
            val data = item.item
            // The [likes] placeholder in the remote-config text is filled with the count; the
            // label is hidden at zero.
            binding.tvFriendLikeCount.text = remoteConfig.getString(
                key = "like_text",
                args = *arrayOf("[likes]" to data.likes),
            )
            binding.tvFriendLikeCount.isVisible = data.likes > 0
        }

        fun fillComment(data: FeedItem) {
            with(data.item) {
                // Builds the display name in bold followed by the comment text. The bold span
                // covers exactly the characters of the name appended after boldStarIndex.
                val commentText = SpannableStringBuilder().apply {
                    val style = StyleSpan(Typeface.BOLD)
                    val boldStarIndex = length
                    append("${latestCommentDisplayName.orEmpty()}")
                    setSpan(style, boldStarIndex, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    append(" ")
                    append(latestComment.orEmpty())
                }
                binding.tvFriendComment.isVisible = data.isCommentsEnabled
                binding.tvFriendLatestComment.text = commentText
                // A space is always appended, so the text is never empty; whitespace is stripped
                // before the check so that a row without a name or comment hides the label.
                binding.tvFriendLatestComment.isVisible = commentText.replace("\\s".toRegex(), "").isNotEmpty() &&
                        data.isCommentsEnabled
            }
        }

        fun fillCommentCount(data: FeedItem) {
            with(data.item) {
                // The [count] placeholder is filled with the comment count; the label shows only
                // for a non-zero count when comments are enabled.
                binding.tvFriendCommentsCount.text = remoteConfig.getString(
                    key = "comment_count",
                    args = *arrayOf("[count]" to commentCount)
                )
                binding.tvFriendCommentsCount.isVisible = commentCount != 0 && data.isCommentsEnabled
            }
        }

        fun fillTaggedFriends(data: FeedItem) {
            with(data) {
                // Joins the tagged friends' display names with the default separator into the
                // remote-config message; with no tagged friends the placeholder gets an empty
                // string.
                val message = remoteConfig.getString(
                    key = "tagged_friends_push_body",
                    args = *arrayOf("[taggedFriends]" to item.taggedFriends?.joinToString {
                        it.displayName
                    }.orEmpty())
                )
                binding.tvFriendDrinkWith.isVisible = !item.taggedFriends.isNullOrEmpty()
                binding.tvFriendDrinkWith.text = message
                // Each friend becomes a triple of the name to link, the friend and a listener that
                // sends FeedDrinkWith with this item and that friend; all triples are passed to
                // makeLinks at once.
                item.taggedFriends?.run {
                    map {
                        val listener: (TaggedFriend) -> Unit = {
                            bus.send(Clicks.FeedDrinkWith(this@with, it))
                        }
                        Triple(it.displayName, it, listener)
                    }
                }?.let { binding.tvFriendDrinkWith.makeLinks(*it.toTypedArray()) }
            }
        }

        /**
         * Shows the delete icon only when the item allows deletion.
         */
        fun fillDelete(item: FeedItem) {
            binding.ivDelete.isVisible = item.isDeleteEnabled
        }
    }

    private companion object {
        /**
         * Up to two decimals for miles and kilometers; the meters format drops the fraction.
         */
        private const val DISTANCE_FORMAT = "##.##"
        private const val ALTERNATIVE_DISTANCE_FORMAT = "##"
        private const val KILOMETERS_RATE = 1000f
        /**
         * Number of miles in one meter, multiplied by the distance in meters.
         */
        private const val MILES_RATE = 0.0006213711
    }
}
