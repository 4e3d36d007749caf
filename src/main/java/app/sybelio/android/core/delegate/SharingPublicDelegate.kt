/*
 * Shows SharingPublic list rows as a title plus a checked or unchecked icon, and reports taps on a
 * row to the event bus. onCreateViewHolder builds a VH that receives the bus and sets its click
 * listener once. A full bind sets both the title and the icon. Either payload bind refreshes only
 * the icon, and only when the IsEnabled payload is present, so a toggle does not rebind the title.
 */
package app.sybelio.android.core.delegate

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.sybelio.android.R
import app.sybelio.android.core.event.Clicks
import app.sybelio.android.databinding.ItemSharingPublicGroupBinding
import app.sybelio.android.entity.list_item.SharingGroupItem
import app.sybelio.android.utils.extensions.inflater
import com.soltevia.adapter.AdapterDelegate
import com.soltevia.adapter.EventBus
import com.soltevia.adapter.ListItem
import com.soltevia.adapter.ViewHolder
import kotlin.reflect.KClass

class SharingPublicDelegate(
    private val bus: EventBus,
    override val itemType: KClass<*> = SharingGroupItem.SharingPublic::class,
) : AdapterDelegate() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val view = parent.inflater.inflate(R.layout.item_sharing_public_group, parent, false)
        val binding = ItemSharingPublicGroupBinding.bind(view)
        return VH(binding, bus)
    }

    override fun onBindViewHolder(items: List<ListItem>, position: Int, holder: ViewHolder) {
        super.onBindViewHolder(items, position, holder)
        // The cast throws ClassCastException if the item at this position is not SharingPublic.
        val d = items[position] as SharingGroupItem.SharingPublic
        val vh = holder as VH
        vh.binding.tvTitle.text = d.title
        vh.fillIsEnabled(d)
    }

    override fun onBindViewHolder(
        items: List<ListItem>,
        position: Int,
        holder: ViewHolder,
        payloads: List<Any>,
    ) {
        super.onBindViewHolder(items, position, holder, payloads)
        val d = items[position] as SharingGroupItem.SharingPublic
        val vh = holder as VH
        when {
            // Any payload equal to IsEnabled triggers the icon refresh. Any other payload leaves
            // the row as it is.
            payloads.any { it == SharingGroupItem.Payload.IsEnabled } -> {
                vh.fillIsEnabled(d)
            }
        }
    }

    override fun onBindViewHolder(
        items: List<ListItem>,
        position: Int,
        holder: ViewHolder,
        payload: Any,
    ) {
        super.onBindViewHolder(items, position, holder, payload)
        val d = items[position] as SharingGroupItem.SharingPublic
        val vh = holder as VH
        // This is the single-payload form of the update above. Only IsEnabled has a branch, so
        // other values do nothing.
        when (val payload = payload) {
            SharingGroupItem.Payload.IsEnabled -> {
                vh.fillIsEnabled(d)
            }
        }
    }

    class VH(val binding: ItemSharingPublicGroupBinding, private val bus: EventBus) :
        ViewHolder(binding.rootView) {
        init {
            binding.rootView.setOnClickListener {
                // The position is read at tap time, not at bind time, so it follows later inserts
                // and moves. A row that is being removed reports NO_POSITION and is ignored.
                val position = absoluteAdapterPosition

                when {
                    position == RecyclerView.NO_POSITION -> return@setOnClickListener
                }

                val items = items ?: return@setOnClickListener

                // A stale position outside the holder's current list is dropped silently instead
                // of indexing out of range.
                if (position in 0 until items.size) {
                    val item = items[position]
                    // An item of another type at a valid position throws, so a mismatched list
                    // fails loudly here.
                    val zoom = item as? SharingGroupItem.SharingPublic ?: throw IllegalArgumentException(
                        "item is not type of ${SharingGroupItem.SharingPublic::class.simpleName}"
                    )
                    bus.send(Clicks.SharingGroupClick(zoom))
                }
            }
        }

        /**
         * For example, isEnabled = true shows ic_checked_group and false shows ic_unchecked_group.
         */
        fun fillIsEnabled(d: SharingGroupItem.SharingPublic) {
            binding.ivSelected.setImageResource(
                if (d.isEnabled) R.drawable.ic_checked_group else R.drawable.ic_unchecked_group
            )
        }
    }
}
