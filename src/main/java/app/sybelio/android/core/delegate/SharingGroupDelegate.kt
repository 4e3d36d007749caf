/*
 * Renders a SharingGroup list item as a row with a group image, a name, a subtitle naming the
 * creator and a selection icon, and sends a SharingGroupClick to the event bus when the row is
 * tapped. onCreateViewHolder gives each holder the bus and a RemoteConfig taken from Koin. The
 * full bind loads the image with Coil and fills all the text, while the payload binds only redraw
 * the selection icon for IsEnabled. onViewRecycled releases the image view when a holder leaves
 * the screen.
 */
package app.sybelio.android.core.delegate

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.sybelio.android.R
import app.sybelio.android.core.event.Clicks
import app.sybelio.android.databinding.ItemSharingGroupBinding
import app.sybelio.android.entity.list_item.SharingGroupItem
import app.sybelio.android.model.remote_config.RemoteConfig
import app.sybelio.android.utils.extensions.clearPending
import app.sybelio.android.utils.extensions.getInflater
import app.sybelio.android.utils.extensions.recycle

import coil.load
import coil.transform.CircleCropTransformation

import com.soltevia.adapter.AdapterDelegate
import com.soltevia.adapter.EventBus
import com.soltevia.adapter.ListItem
import com.soltevia.adapter.ViewHolder

import org.koin.java.KoinJavaComponent

class SharingGroupDelegate(
    private val bus: EventBus,
    override val itemType: Any = SharingGroupItem.SharingGroup::class,
) : AdapterDelegate() {

    /**
     * Resolved lazily from Koin on first access, which is the first onCreateViewHolder; every
     * holder then shares this one instance.
     */
    private val remoteConfig: RemoteConfig by KoinJavaComponent.inject(RemoteConfig::class.java)

    /**
     * The holder keeps remoteConfig as a public field so the full bind can build the subtitle from
     * it.
     */
    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder = VH(
        binding = ItemSharingGroupBinding.inflate(parent.getInflater(), parent, false),
        bus = bus, remoteConfig = remoteConfig
    )

    override fun onBindViewHolder(items: List<ListItem>, position: Int, holder: ViewHolder) {
        super.onBindViewHolder(items, position, holder)
        // The cast throws ClassCastException if this position holds anything other than a
        // SharingGroup.
        val item = items[position] as SharingGroupItem.SharingGroup
        holder as VH
        val group = item.group
        // Runs before either load below, because a reused holder's ImageView was last bound to
        // another group.
        holder.binding.ivIcon.clearPending()
        val groupImageUrl = group.groupImageUrl
        // A group with no image URL gets the high-contrast user placeholder with no circle crop; a
        // URL is loaded with a circle crop, and ic_friends is shown if that load fails.
        if (groupImageUrl == null) {
            holder.binding.ivIcon.load(R.drawable.ic_user_placeholder_high_contrast)
        } else {
            holder.binding.ivIcon.load(
                uri = groupImageUrl,
                builder = {
                    error(R.drawable.ic_friends)
                    transformations(CircleCropTransformation())
                }
            )
        }
        holder.binding.tvTitle.text = group.displayName
        // Reads the "created_by" string and passes the pair "[name]" to the creator's display
        // name; the spread operator hands the one-element array over as varargs.
        holder.binding.tvSubtitle.text = holder.remoteConfig.getString(
            "created_by",
            args = *arrayOf("[name]" to group.createdBy.displayName)
        )
        holder.fillIsEnabled(item)
    }

    /**
     * Releases the icon when the holder is recycled, so a recycled holder does not keep the last
     * group's image in its view.
     */
    override fun onViewRecycled(holder: ViewHolder) {
        holder as VH
        val binding = holder.binding
        binding.ivIcon.recycle()
    }

    override fun onBindViewHolder(
        items: List<ListItem>,
        position: Int,
        holder: ViewHolder,
        payload: Any
    ) {
        super.onBindViewHolder(items, position, holder, payload)
        val item = items[position] as SharingGroupItem.SharingGroup
        holder as VH
        // Any payload other than IsEnabled is ignored, so the image and text stay as the full bind
        // left them.
        when (payload) {
            SharingGroupItem.Payload.IsEnabled -> holder.fillIsEnabled(item)
            else -> {}
        }
    }

    override fun onBindViewHolder(
        items: List<ListItem>,
        position: Int,
        holder: ViewHolder,
        payloads: List<Any>
    ) {
        super.onBindViewHolder(items, position, holder, payloads)
        val item = items[position] as SharingGroupItem.SharingGroup
        holder as VH
        // One IsEnabled among the payloads is enough, and an empty list redraws nothing here.
        if (payloads.any { it == SharingGroupItem.Payload.IsEnabled }) {
            holder.fillIsEnabled(item)
        }
    }

    class VH(
        val binding: ItemSharingGroupBinding,
        private val bus: EventBus,
        val remoteConfig: RemoteConfig
    ) : ViewHolder(binding.root) {

        init {
            binding.root.setOnClickListener {
                // The position is read at click time because this listener, set once in init,
                // outlives every rebind; NO_POSITION means the row is being removed.
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val items = getItems() ?: return@setOnClickListener
                val item = items.getOrNull(absoluteAdapterPosition) ?: return@setOnClickListener
                // Throws IllegalArgumentException if the row at this position holds another item
                // type.
                require(item is SharingGroupItem.SharingGroup) {
                    "item is not type of ${SharingGroupItem.SharingGroup::class.simpleName}"
                }
                bus.send(Clicks.SharingGroupClick(item))
            }
        }

        /**
         * isEnabled true shows ic_checked_group, false shows ic_unchecked_group.
         */
        fun fillIsEnabled(item: SharingGroupItem.SharingGroup) {
            binding.ivSelected.setImageResource(
                if (item.isEnabled) R.drawable.ic_checked_group else R.drawable.ic_unchecked_group
            )
        }
    }
}
