/*
 * Renders CountryItem entries of a delegated list adapter as a single text row and reports taps on
 * them to an event bus. onCreateViewHolder inflates the row and hands the bus to VH, whose click
 * listener looks up the tapped item by adapter position and sends a Clicks.Country event.
 * onBindViewHolder fills the text and flag for the item at the given position.
 */
package app.sybelio.android.core.delegate

import android.view.ViewGroup
import app.sybelio.android.R
import app.sybelio.android.core.event.Clicks
import app.sybelio.android.databinding.ItemCountryBinding
import app.sybelio.android.entity.list_item.CountryItem
import app.sybelio.android.utils.extensions.inflater
import app.sybelio.android.utils.extensions.setDrawable
import com.soltevia.adapter.AdapterDelegate
import com.soltevia.adapter.EventBus
import com.soltevia.adapter.ListItem
import com.soltevia.adapter.ViewHolder
import kotlin.reflect.KClass

/**
 * itemType defaults to CountryItem, and the casts in onBindViewHolder and in the click listener
 * assume every item routed here has that class.
 */
class CountryDelegate(
        private val bus: EventBus,
        override val itemType: KClass<*> = CountryItem::class,
) : AdapterDelegate() {

    override fun onBindViewHolder(items: List<ListItem>, position: Int, holder: ViewHolder) {
        super.onBindViewHolder(items, position, holder)
        val item = items[position] as CountryItem
        holder as VH

        holder.binding.tvCountry.run {
            text = context.getString(R.string.country_code_pattern, item.name, item.dialCode)
            setDrawable(item.flag)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val binding = ItemCountryBinding.inflate(parent.inflater, parent, false)
        return VH(binding, bus)
    }

    class VH(
            val binding: ItemCountryBinding,
            private val bus: EventBus,
    ) : ViewHolder(binding.rootView) {

        init {
            binding.rootView.setOnClickListener {
                // Clicks are skipped while the holder has no adapter position, such as after its
                // item was removed; getOrNull drops positions past the end of items, and a null
                // items list sends nothing.
                if (absoluteAdapterPosition != NO_POSITION)
                    items?.getOrNull(absoluteAdapterPosition)?.let { item ->
                        if (item is CountryItem)
                            bus.send(Clicks.Country(item))
                        else
                            throw IllegalArgumentException("item is not type of ${CountryItem::class.simpleName}")
                    }
            }
        }
    }
}
