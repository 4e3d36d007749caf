/*
 * Binds StoryItem rows for a story screen, one story per row. The delegate builds each VH with the
 * shared EventBus and a RemoteConfig that Koin resolves lazily. Each bind fills the delete button,
 * activity icon, avatar, title, relative time and a photo or video preview. Taps on the row, the
 * close button and the delete button are sent as Clicks events on the bus. When a holder is
 * recycled, its three image views are released.
 */
package app.sybelio.android.core.delegate

import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible

import app.sybelio.android.R
import app.sybelio.android.core.event.Clicks
import app.sybelio.android.databinding.ItemStoryBinding
import app.sybelio.android.entity.MediaType
import app.sybelio.android.entity.list_item.StoryItem
import app.sybelio.android.model.remote_config.RemoteConfig
import app.sybelio.android.utils.extensions.clearPending
import app.sybelio.android.utils.extensions.hasPhotoMedia
import app.sybelio.android.utils.extensions.hasVideoMedia
import app.sybelio.android.utils.extensions.inflater
import app.sybelio.android.utils.extensions.loadVideoFrame
import app.sybelio.android.utils.extensions.recycle
import app.sybelio.android.utils.extensions.relativeTime
import app.sybelio.android.utils.extensions.smartCoil

import coil.load
import coil.transform.CircleCropTransformation

import app.sybelio.android.utils.extensions.getPushMessage
import com.soltevia.adapter.AdapterDelegate
import com.soltevia.adapter.EventBus
import com.soltevia.adapter.ListItem
import com.soltevia.adapter.ViewHolder

import java.util.Locale

import kotlin.reflect.KClass

import org.koin.java.KoinJavaComponent

class StoryDelegate(
    private val bus: EventBus,
    override val itemType: KClass<*> = StoryItem::class
) : AdapterDelegate() {

    /**
     * inject returns a Lazy, so RemoteConfig is resolved the first time onCreateViewHolder reads
     * value and is shared by every holder after that.
     */
    private val remoteConfigDelegate = KoinJavaComponent.inject<RemoteConfig>(RemoteConfig::class.java)

    override fun onCreateViewHolder(parent: ViewGroup) = VH(
        binding = ItemStoryBinding.inflate(parent.inflater, parent, false),
        remoteConfig = remoteConfigDelegate.value,
        bus = bus
    )

    override fun onBindViewHolder(items: List<ListItem>, position: Int, holder: ViewHolder) {
        super.onBindViewHolder(items, position, holder)
        // The cast relies on the adapter sending this delegate only items whose class matches
        // itemType; any other item throws ClassCastException.
        val item = items[position] as StoryItem
        val vh = holder as VH
        val user = item.user
        val activityType = item.activityType
        val locationHistory = item.locationHistory

        with(vh.binding) {
            // The delete button shows only on the current user's own story, and only while its
            // photo is not marked deleted.
            ivDelete.visibility = if (user.isCurrentUser && !locationHistory.isPhotoDeleted) {
                View.VISIBLE
            } else {
                View.GONE
            }

            // The listener is set again on every bind so that it captures this item and not one
            // from an earlier use of the recycled holder.
            ivDelete.setOnClickListener {
                vh.bus.send(Clicks.StoryDelete(item))
            }

            ivStoryActivity.clearPending()
            ivStoryPortrait.clearPending()

            // When activityType is null, title is null, and setting it below empties any title
            // left over from a previous bind.
            val title = activityType?.let {
                "${user.getPushMessage(Locale.getDefault().language, it)} \uD83D\uDCF7"
            }

            // With no activity image the static ic_glass drawable is shown; a URL that fails to
            // load shows the user placeholder instead.
            val activityImageUrl = activityType?.imageUrl
            if (activityImageUrl == null) {
                ivStoryActivity.load(R.drawable.ic_glass)
            } else {
                ivStoryActivity.load(activityImageUrl) {
                    error(R.drawable.ic_user_placeholder_high_contrast)
                }
            }

            val avatar = user.avatar
            if (avatar == null) {
                ivStoryPortrait.load(R.drawable.ic_user_placeholder_high_contrast)
            } else {
                ivStoryPortrait.load(avatar) {
                    transformations(CircleCropTransformation())
                    error(R.drawable.ic_user_placeholder_high_contrast)
                    placeholder(R.drawable.ic_user_placeholder_high_contrast)
                }
            }

            tvStoryTitle.text = title

            // A null timestamp sets the text to null, which clears the old value; the
            // relative-time wording comes from remote config keys.
            tvStoryTime.text = locationHistory.currentLocationTimestamp?.relativeTime(
                vh.remoteConfig.getString("a_moment_ago"),
                vh.remoteConfig.getString("date_today"),
                vh.remoteConfig.getString("date_yesterday"),
                vh.remoteConfig.getString("hours_ago"),
                vh.remoteConfig.getString("days_ago")
            )

            ivStory.clearPending()
            // A photo takes priority over a video. The target height is the screen width times the
            // media aspect, for example 1080 × 0.75 = 810 px when no aspect is given.
            if (locationHistory.hasPhotoMedia) {
                val mediaData = locationHistory.mediaData?.find { it.type == MediaType.Photo }
                ivStory.smartCoil(
                    mediaData?.url,
                    R.drawable.img_deleted_photo,
                    vh.fullWidth,
                    (vh.fullWidth * (mediaData?.aspect ?: vh.defaultAspect)).toInt()
                )
                // hasPhotoMedia can be true while no Photo entry with a URL exists; the preview is
                // hidden in that case.
                ivStory.isVisible = mediaData?.url != null
            } else {
                if (locationHistory.hasVideoMedia) {
                    val mediaData = locationHistory.mediaData?.find { it.type == MediaType.Video }
                    ivStory.loadVideoFrame(
                        mediaData?.url,
                        R.drawable.img_deleted_photo,
                        vh.fullWidth,
                        (vh.fullWidth * (mediaData?.aspect ?: vh.defaultAspect)).toInt()
                    )
                    ivStory.isVisible = mediaData?.url != null
                }
            }
        }
    }

    override fun onViewRecycled(holder: ViewHolder) {
        with((holder as VH).binding) {
            ivStory.recycle()
            ivStoryActivity.recycle()
            ivStoryPortrait.recycle()
        }
    }

    /**
     * The holder carries remoteConfig and bus so that bind code and its own click listeners can
     * reach them.
     */
    class VH(
        val binding: ItemStoryBinding,
        val remoteConfig: RemoteConfig,
        val bus: EventBus
    ) : ViewHolder(binding.root) {

        /**
         * This is the screen width in pixels and is used as the target width of every story
         * preview.
         */
        val fullWidth = context.resources.displayMetrics.widthPixels
        val defaultAspect = 0.75

        init {
            // The position is read at tap time, so it reflects the current list. Tapping the last
            // story closes the viewer, and tapping any other story advances to the next one.
            binding.root.setOnClickListener {
                if (isLast(absoluteAdapterPosition)) {
                    bus.send(Clicks.StoryClose)
                } else {
                    bus.send(Clicks.StoryNext)
                }
            }
            binding.ivClose.setOnClickListener {
                bus.send(Clicks.StoryClose)
            }
        }
    }
}
