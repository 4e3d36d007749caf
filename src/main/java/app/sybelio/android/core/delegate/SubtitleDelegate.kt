/*
 * Binds SubtitleItem rows to a text-only layout. The delegate inflates ItemSubtitleBinding for
 * each holder, and each bind sets the title text and marks the row as not clickable.
 */
package app.sybelio.android.core.delegate

import android.view.ViewGroup

import app.sybelio.android.databinding.ItemSubtitleBinding
import app.sybelio.android.entity.list_item.SubtitleItem
import app.sybelio.android.utils.extensions.inflater

import com.soltevia.adapter.AdapterDelegate
import com.soltevia.adapter.EventBus
import com.soltevia.adapter.ListItem
import com.soltevia.adapter.ViewHolder

import kotlin.reflect.KClass

class SubtitleDelegate(
    bus: EventBus,
    override val itemType: KClass<*> = SubtitleItem::class
) : AdapterDelegate() {

    override fun onCreateViewHolder(parent: ViewGroup) = VH(
        binding = ItemSubtitleBinding.inflate(parent.inflater, parent, false)
    )

    override fun onBindViewHolder(items: List<ListItem>, position: Int, holder: ViewHolder) {
        super.onBindViewHolder(items, position, holder)
        // The cast assumes the adapter sends only SubtitleItem here, matched through itemType; any
        // other item throws ClassCastException.
        val item = items[position] as SubtitleItem
        val vh = holder as VH

        with(vh.binding) {
            // This is set on every bind so subtitle rows never react to taps, whatever state the
            // reused root view had before.
            root.isClickable = false
            tvTitle.text = item.title
        }
    }

    class VH(val binding: ItemSubtitleBinding) : ViewHolder(binding.root)
}
