/*
 * Binds like rows that show an avatar, a display name and an optional username, and sends a
 * Clicks.Like event on the bus when a row is tapped. Holders are built in onCreateViewHolder and
 * filled entirely by the three-argument onBindViewHolder. This delegate has no payload binds and
 * no recycle hook, so every rebind redraws the whole row.
 */
package app.sybelio.android.core.delegate

import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.sybelio.android.R
import app.sybelio.android.core.event.Clicks
import app.sybelio.android.databinding.ItemLikeBinding
import app.sybelio.android.entity.list_item.LikeItem
import app.sybelio.android.utils.extensions.inflater
import coil.load
import coil.transform.CircleCropTransformation
import com.soltevia.adapter.items
import com.soltevia.adapter.AdapterDelegate
import com.soltevia.adapter.EventBus
import com.soltevia.adapter.ListItem
import com.soltevia.adapter.ViewHolder
import kotlin.reflect.KClass

class LikeDelegate(
    private val bus: EventBus,
    override val itemType: KClass<*> = LikeItem::class,
) : AdapterDelegate() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        return VH(ItemLikeBinding.inflate(parent.inflater, parent, false), bus)
    }

    override fun onBindViewHolder(items: List<ListItem>, position: Int, holder: ViewHolder) {
        super.onBindViewHolder(items, position, holder)
        val item = items[position] as LikeItem
        val vh = holder as VH
        val like = item.like
        with(vh) {
            binding.ivLikeAvatar.apply {
                val profileImageUrl = like.profileImageUrl
                // With no URL, the placeholder drawable is loaded through Coil to get the circle
                // crop; with a URL, the same drawable serves as both the loading placeholder and
                // the error image.
                if (profileImageUrl == null) {
                    load(R.drawable.ic_user_placeholder_high_contrast) {
                        error(R.drawable.ic_user_placeholder_high_contrast)
                        transformations(CircleCropTransformation())
                    }
                } else {
                    load(profileImageUrl) {
                        error(R.drawable.ic_user_placeholder_high_contrast)
                        placeholder(R.drawable.ic_user_placeholder_high_contrast)
                        transformations(CircleCropTransformation())
                    }
                }
            }
            binding.tvLikeName.text = like.displayName
            binding.tvLikeUsername.text = like.snapchatName
            // The username's text and visibility are both set on every bind, so a holder reused
            // from a row without a username shows it again once one exists.
            binding.tvLikeUsername.isVisible = like.snapchatName != null
        }
    }

    /**
     * The bus is not stored as a property; only the click listener's closure holds a reference to
     * it.
     */
    class VH(val binding: ItemLikeBinding, bus: EventBus) : ViewHolder(binding.root) {

        init {
            binding.root.setOnClickListener {
                // Taps are ignored when there is no adapter position, no item list or an
                // out-of-range index; a row whose item is not a LikeItem throws
                // IllegalArgumentException.
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener

                // Items of the adapter this holder is currently bound to
                val items = this.items
                if (items != null && absoluteAdapterPosition >= 0 && absoluteAdapterPosition < items.size) {
                    val item = items[absoluteAdapterPosition]
                    if (item is LikeItem) {
                        bus.send(Clicks.Like(item))
                    } else {
                        throw IllegalArgumentException("item is not type of ${LikeItem::class.simpleName}")
                    }
                }
            }
        }
    }
}
