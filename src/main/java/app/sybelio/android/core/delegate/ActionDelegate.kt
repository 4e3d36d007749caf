/*
 * Adapter delegate for ActionItem rows: onCreateViewHolder inflates the row and passes the bus to
 * VH. onBindViewHolder copies the item's title, colors and optional icon onto the button on every
 * bind. VH registers its click listener once, at creation, so it reads the item only when the row
 * is tapped.
 */
package app.sybelio.android.core.delegate

import android.content.res.ColorStateList
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.sybelio.android.core.event.Clicks
import app.sybelio.android.databinding.ItemActionBinding
import app.sybelio.android.entity.list_item.ActionItem
import app.sybelio.android.utils.extensions.inflater
import com.soltevia.adapter.AdapterDelegate
import com.soltevia.adapter.EventBus
import com.soltevia.adapter.ListItem
import com.soltevia.adapter.ViewHolder
import com.soltevia.adapter.items
import kotlin.reflect.KClass

/**
 * Shows an ActionItem as a button; a click on the row sends Clicks.Action with its item to the bus.
 */
class ActionDelegate(
    private val bus: EventBus,
    override val itemType: KClass<out ListItem> = ActionItem::class
) : AdapterDelegate() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val binding = ItemActionBinding.inflate(parent.inflater, parent, false)
        return VH(binding, bus)
    }

    override fun onBindViewHolder(items: List<ListItem>, position: Int, holder: ViewHolder) {
        super.onBindViewHolder(items, position, holder)
        (items[position] as ActionItem).run {
            // The cast holds because onCreateViewHolder only ever returns VH.
            val vh = holder as VH
            vh.binding.run {
                btAction.text = title
                btAction.backgroundTintList = ColorStateList.valueOf(backgroundTint)
                btAction.setTextColor(ColorStateList.valueOf(textColorTint))
                // A null icon clears the button icon, so a reused holder never keeps the icon of
                // an earlier item.
                btAction.icon = icon?.let { ContextCompat.getDrawable(vh.context, it) }
            }
        }
    }

    class VH(
        val binding: ItemActionBinding,
        bus: EventBus,
    ) : ViewHolder(binding.rootView) {

        init {
            binding.run {
                // Looks the item up by the current adapter position at click time; an out-of-range
                // position, such as -1 when unbound, or an entry that is not an ActionItem sends
                // nothing.
                rootView.setOnClickListener {
                    (items?.getOrNull(absoluteAdapterPosition) as? ActionItem)?.let { bus.send(Clicks.Action(it)) }
                }
            }
        }
    }
}
