/*
 * Shows a public preview row with three images and two text lines. Binding first calls
 * clearPending on every image view, then loads a check-in photo, an activity image and a portrait.
 * Missing URLs and failed loads fall back to bundled drawables. Each holder sends a close event on
 * the bus when the row or its close button is tapped. Recycling calls recycle on the same three
 * image views.
 */
package app.sybelio.android.core.delegate

import android.view.ViewGroup
import app.sybelio.android.R
import app.sybelio.android.core.event.Clicks
import app.sybelio.android.databinding.ItemPublicPreviewBinding
import app.sybelio.android.entity.list_item.PublicPreviewItem
import app.sybelio.android.utils.extensions.clearPending
import app.sybelio.android.utils.extensions.inflater
import app.sybelio.android.utils.extensions.recycle
import coil.load
import com.soltevia.adapter.AdapterDelegate
import com.soltevia.adapter.EventBus
import com.soltevia.adapter.ListItem
import com.soltevia.adapter.ViewHolder

class PublicPreviewDelegate(val bus: EventBus, override val itemType: Any = PublicPreviewItem::class) : AdapterDelegate() {

    override fun onBindViewHolder(items: List<ListItem>, position: Int, holder: ViewHolder) {
        super.onBindViewHolder(items, position, holder)
        val item = items[position] as PublicPreviewItem
        val bnd = (holder as VH).binding
        val data = item.item
        bnd.apply {
            val thumb = bnd.ivStory
            val avatar = bnd.ivStoryActivity
            val user = bnd.ivStoryPortrait
            // This runs before any load starts, so clearing the reused views cannot touch the
            // requests started for the current item.
            setOf(avatar, user, thumb).forEach {
                it.clearPending()
            }
            // Only this load sets no error or placeholder drawable, so a failed or null photo URL
            // gets no fallback image here.
            thumb.load(data.checkinPhotoUrl)
            // A null activity URL shows the glass icon, but a URL that fails to load shows the
            // user placeholder instead.
            if (data.imageUrl == null) {
                avatar.load(R.drawable.ic_glass)
            } else {
                avatar.load(data.imageUrl) {
                    error(R.drawable.ic_user_placeholder_high_contrast)
                }
            }
            // A null avatar URL shows the placeholder at once. Otherwise the same drawable shows
            // while loading and again if the load fails.
            if (data.avatarUrl == null) {
                user.load(R.drawable.ic_user_placeholder_high_contrast)
            } else {
                user.load(data.avatarUrl) {
                    error(R.drawable.ic_user_placeholder_high_contrast)
                    placeholder(R.drawable.ic_user_placeholder_high_contrast)
                }
            }
            tvStoryTitle.text = data.activityText
            tvStoryTime.text = data.relativeTime
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val binding = ItemPublicPreviewBinding.inflate(parent.inflater, parent, false)
        return VH(binding, bus)
    }

    /**
     * This covers the same three views that binding clears, so no image view in the row is left
     * out.
     */
    override fun onViewRecycled(holder: ViewHolder) {
        val bnd = (holder as VH).binding
        bnd.apply {
            val thumb = bnd.ivStory
            val avatar = bnd.ivStoryActivity
            val user = bnd.ivStoryPortrait
            setOf(avatar, user, thumb).forEach {
                it.recycle()
            }
        }
    }

    /**
     * Listeners are set once when the holder is created, not on each bind. The event carries no
     * item data, so every row sends the same close event whichever item it shows.
     */
    class VH(val binding: ItemPublicPreviewBinding, bus: EventBus) : ViewHolder(binding.rootView) {
        init {
            binding.rootView.setOnClickListener {
                bus.send(Clicks.PublicPreviewClose)
            }
            binding.ivClose.setOnClickListener {
                bus.send(Clicks.PublicPreviewClose)
            }
        }
    }
}
