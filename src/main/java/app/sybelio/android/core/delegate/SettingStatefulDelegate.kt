/*
 * Shows a SettingStatefulItem as a toggle row in a RecyclerView and reports user toggles on the
 * shared EventBus. onCreateViewHolder builds a VH that holds the inflated binding and the bus.
 * onBindViewHolder casts the item at the index and passes it to fill. The toggle listener is
 * attached once per holder. When fired, it finds the current item by adapter position and sends a
 * Clicks.SettingStateful event with the item and the new checked value.
 */
package app.sybelio.android.core.delegate

import app.sybelio.android.databinding.ItemSettingStatefulBinding
import app.sybelio.android.entity.list_item.SettingStatefulItem
import app.sybelio.android.core.event.Clicks
import app.sybelio.android.utils.extensions.getInflater
import android.view.ViewGroup
import com.soltevia.adapter.AdapterDelegate
import com.soltevia.adapter.EventBus
import com.soltevia.adapter.ListItem
import com.soltevia.adapter.ViewHolder
import com.soltevia.adapter.items
import androidx.recyclerview.widget.RecyclerView
import kotlin.reflect.KClass

class SettingStatefulDelegate(
    private val bus: EventBus,
    override val itemType: KClass<out ListItem> = SettingStatefulItem::class,
): AdapterDelegate() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder = VH.create(parent, bus)

    override fun onBindViewHolder(items: List<ListItem>, i: Int, holder: ViewHolder) {
        super.onBindViewHolder(items, i, holder)
        // The cast throws ClassCastException if the adapter routes another item type here, so
        // itemType must match the type this delegate binds.
        val item = items[i] as SettingStatefulItem
        (holder as VH).fill(item)
    }

    private class VH(val binding: ItemSettingStatefulBinding, bus: EventBus) : ViewHolder(binding.root) {

        init {
            binding.smSetting.setOnCheckedChangeListener { _, isChecked ->
                if (absoluteAdapterPosition != RecyclerView.NO_POSITION) {
                    items?.getOrNull(absoluteAdapterPosition)?.let { item ->
                        if (item is SettingStatefulItem) {
                            // Ignore callbacks that match the bound state
                            if (isChecked != item.isEnabled) {
                                // Example: fill sets isChecked to true for an item whose isEnabled
                                // is true, so the listener sees matching values and sends nothing.
                                // A user tap to false differs from the bound state and sends
                                // SettingStateful(item, false).
                                bus.send(Clicks.SettingStateful(item, isChecked))
                            }
                        } else {
                            throw IllegalArgumentException("item is not type of ${SettingStatefulItem::class.simpleName}")
                        }
                    }
                }
            }
        }

        fun fill(item: SettingStatefulItem) {
            binding.smSetting.text = item.title
            binding.smSetting.isChecked = item.isEnabled
            binding.smSetting.setTextColor(item.textColor)

            binding.smSetting.setCompoundDrawablesRelativeWithIntrinsicBounds(
                item.drawableStart ?: 0, 0, 0, 0
            )
            binding.smSetting.compoundDrawablePadding = item.drawablePadding?.toInt() ?: 0

        }

        companion object {

            fun create(parent: ViewGroup, bus: EventBus) = VH(
                ItemSettingStatefulBinding.inflate(
                    parent.getInflater(),
                    parent,
                    false
                ),
                bus
            )
        }
    }
}
