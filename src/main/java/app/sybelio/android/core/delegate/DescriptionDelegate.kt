/*
 * Shows DescriptionItem entries as one text view whose text is the item's text. onCreateViewHolder
 * inflates the row and wraps it in VH, which sets no listeners. onBindViewHolder casts the item at
 * the position and copies its text onto the binding.
 */
package app.sybelio.android.core.delegate

import android.view.ViewGroup
import app.sybelio.android.databinding.ItemDescriptionBinding
import app.sybelio.android.entity.list_item.DescriptionItem
import app.sybelio.android.utils.extensions.inflater
import com.soltevia.adapter.AdapterDelegate
import com.soltevia.adapter.EventBus
import com.soltevia.adapter.ListItem
import com.soltevia.adapter.ViewHolder
import kotlin.reflect.KClass

class DescriptionDelegate(
        bus: EventBus,
        override val itemType: KClass<out ListItem> = DescriptionItem::class,
) : AdapterDelegate() {

    override fun onBindViewHolder(items: List<ListItem>, position: Int, holder: ViewHolder) {
        super.onBindViewHolder(items, position, holder)
        val item = items[position] as DescriptionItem
        holder as VH

        // The binding's root view is itself the text view, so no child lookup is needed.
        holder.binding.rootView.text = item.text
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val binding = ItemDescriptionBinding.inflate(parent.inflater, parent, false)
        return VH(binding)
    }

    class VH(
            val binding: ItemDescriptionBinding,
    ) : ViewHolder(binding.rootView)
}
