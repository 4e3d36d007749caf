/*
 * Shows StatisticItem rows as a count and an image loaded with Coil from the activity type's
 * imageUrl. Rows do not handle clicks. The bind calls clearPending on the image view before
 * starting a new load, and onViewRecycled calls recycle on it when the row is recycled.
 */
package app.sybelio.android.core.delegate

import android.view.ViewGroup
import app.sybelio.android.R
import app.sybelio.android.databinding.ItemStatisticBinding
import app.sybelio.android.entity.list_item.StatisticItem
import app.sybelio.android.utils.extensions.clearPending
import app.sybelio.android.utils.extensions.inflater
import app.sybelio.android.utils.extensions.recycle
import coil.load
import com.soltevia.adapter.AdapterDelegate
import com.soltevia.adapter.EventBus
import com.soltevia.adapter.ListItem
import com.soltevia.adapter.ViewHolder
import kotlin.reflect.KClass

class StatisticDelegate(
    bus: EventBus,
    override val itemType: KClass<*> = StatisticItem::class,
) : AdapterDelegate() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val view = parent.inflater.inflate(R.layout.item_statistic, parent, false)
        val binding = ItemStatisticBinding.bind(view)
        return VH(binding)
    }

    override fun onBindViewHolder(items: List<ListItem>, position: Int, holder: ViewHolder) {
        super.onBindViewHolder(items, position, holder)

        val statistic = items[position] as StatisticItem
        val vh = holder as VH

        // The count is turned into text with a string template. For example, 7 shows as "7".
        vh.binding.tvStatistic.text = "${statistic.statistic.count}"
        vh.binding.ivStatistic.clearPending()
        // activityType is nullable, so a row with no type passes a null URL to load.
        vh.binding.ivStatistic.load(statistic.statistic.activityType?.imageUrl)
    }

    override fun onViewRecycled(holder: ViewHolder) {
        val vh = holder as VH
        vh.binding.ivStatistic.recycle()
    }

    /**
     * VH only holds the binding and sets no listener, so taps on these rows produce no events.
     */
    class VH(val binding: ItemStatisticBinding) : ViewHolder(binding.root)
}
