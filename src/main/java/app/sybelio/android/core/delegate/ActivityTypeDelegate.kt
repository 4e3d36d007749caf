/*
 * Adapter delegate for ActivityTypeItem rows placed side by side: binding loads the image and
 * shape for Data items and blanks them for any other kind. Attaching recomputes each row's margins
 * from the screen width, and recycling calls recycle on the image view. A click sends
 * Clicks.ActivityType with the item found at the holder's position when tapped.
 */
package app.sybelio.android.core.delegate

import android.view.ViewGroup
import app.sybelio.android.R
import app.sybelio.android.core.event.Clicks
import app.sybelio.android.databinding.ItemActivityTypeBinding
import app.sybelio.android.entity.list_item.ActivityTypeItem
import app.sybelio.android.utils.extensions.clearPending
import app.sybelio.android.utils.extensions.getDimen
import app.sybelio.android.utils.extensions.inflater
import app.sybelio.android.utils.extensions.recycle
import app.sybelio.android.utils.extensions.setNewMargins
import coil.load
import com.soltevia.adapter.AdapterDelegate
import com.soltevia.adapter.EventBus
import com.soltevia.adapter.ListItem
import com.soltevia.adapter.ViewHolder
import com.soltevia.adapter.items
import kotlin.reflect.KClass

class ActivityTypeDelegate(
    private val bus: EventBus,
    override val itemType: KClass<out ListItem> = ActivityTypeItem::class
) : AdapterDelegate() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val binding = ItemActivityTypeBinding.inflate(parent.inflater, parent, false)
        return VH(binding, bus)
    }

    override fun onBindViewHolder(items: List<ListItem>, position: Int, holder: ViewHolder) {
        super.onBindViewHolder(items, position, holder)
        val item = items[position] as ActivityTypeItem
        val vh = holder as VH
        vh.binding.run {
            // Both branches set the image and the background, so a holder rebound from a Data item
            // to another kind shows neither its old picture nor its shape.
            ivActivityType.clearPending()
            if (item is ActivityTypeItem.Data) {
                ivActivityType.load(item.activityType.imageUrl)
                rootView.tag = item.activityType.id
                rootView.setBackgroundResource(R.drawable.shape_activity_type)
            } else {
                ivActivityType.setImageDrawable(null)
                rootView.background = null
            }
        }
    }

    /**
     * Margins are set on every attach, not at creation, because a holder moves between positions;
     * each branch sets both start and end so none of its old margins remain.
     */
    override fun onViewAttachedToWindow(holder: ViewHolder) {
        with(holder as VH) {
            val metrics = context.resources.displayMetrics
            val itemSize = context.getDimen(R.dimen.item_activity_type_size)
            val m = metrics.widthPixels
            // Spacing that fits seven items across the screen; the first and last items are centered.
            val bestSpace = (m - itemSize * 7) / 14
            // Example: width 1080 and item size 120 give bestSpace (1080 - 840) / 14, about 17,
            // and firstStartMargin 540 - 60 = 480, so the first item's center sits at the screen
            // center.
            val firstStartMargin = m / 2 - itemSize / 2
            if (absoluteAdapterPosition == 0) {
                binding.rootView.setNewMargins(start = firstStartMargin, end = bestSpace)
            } else if (isLast(absoluteAdapterPosition)) {
                binding.rootView.setNewMargins(start = bestSpace, end = firstStartMargin)
            } else {
                binding.rootView.setNewMargins(start = bestSpace, end = bestSpace)
            }
        }
    }

    override fun onViewRecycled(holder: ViewHolder) {
        (holder as VH).binding.ivActivityType.recycle()
    }


    class VH(
        val binding: ItemActivityTypeBinding,
        bus: EventBus,
    ) : ViewHolder(binding.rootView) {

        init {
            binding.run {
                // The item is read at click time by adapter position; a missing entry or one that
                // is not an ActivityTypeItem sends nothing.
                rootView.setOnClickListener {
                    (items?.getOrNull(absoluteAdapterPosition) as? ActivityTypeItem)?.let { bus.send(Clicks.ActivityType(it)) }
                }
            }
        }
    }
}
