/*
 * Shows SocialMediaItem rows as a name and an icon loaded with Coil from a resource id, and sends
 * a SocialMedia click event through the bus when a row is tapped. The icon's size is computed from
 * the display width on every bind, so each row keeps a square icon of the same size.
 */
package app.sybelio.android.core.delegate

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.sybelio.android.R
import app.sybelio.android.core.event.Clicks
import app.sybelio.android.databinding.ItemSocialMediaBinding
import app.sybelio.android.entity.list_item.SocialMediaItem
import app.sybelio.android.utils.extensions.inflater
import coil.load
import com.soltevia.adapter.AdapterDelegate
import com.soltevia.adapter.EventBus
import com.soltevia.adapter.ListItem
import com.soltevia.adapter.ViewHolder
import kotlin.reflect.KClass

class SocialMediaDelegate(
    private val bus: EventBus,
    override val itemType: KClass<*> = SocialMediaItem::class,
) : AdapterDelegate() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val view = parent.inflater.inflate(R.layout.item_social_media, parent, false)
        val binding = ItemSocialMediaBinding.bind(view)
        return VH(binding, bus)
    }

    override fun onBindViewHolder(items: List<ListItem>, position: Int, holder: ViewHolder) {
        super.onBindViewHolder(items, position, holder)
        val d = items[position] as SocialMediaItem
        val vh = holder as VH
        val binding = vh.binding

        // Size the icon so that five of them fit across the screen width
        binding.ivMessengerIcon.layoutParams = (binding.ivMessengerIcon.layoutParams as ViewGroup.MarginLayoutParams).apply {
            val displayMetrics = vh.context.resources.displayMetrics
            // The start margin is counted ten times and the remainder is split five ways. For
            // example, widthPixels 1080 with marginStart 12 gives (1080 − 120) / 5 = 192 px.
            width = (displayMetrics.widthPixels - marginStart * 10) / 5
            // Height uses the same formula as width, so the icon is always square.
            height = (displayMetrics.widthPixels - marginStart * 10) / 5
        }

        binding.tvMessengerName.text = d.name
        // Coil accepts the drawable resource id as load data.
        binding.ivMessengerIcon.load(d.iconResId)
    }

    class VH(val binding: ItemSocialMediaBinding, bus: EventBus) :
        ViewHolder(binding.rootView) {
        init {
            // The tap handler reads the row's position when the tap happens. It skips NO_POSITION,
            // a null items list and out-of-range positions. It throws if the item at a valid
            // position is not a SocialMediaItem.
            binding.rootView.setOnClickListener {
                val position = absoluteAdapterPosition

                when {
                    position == RecyclerView.NO_POSITION -> return@setOnClickListener
                }

                val items = items ?: return@setOnClickListener

                if (position in 0 until items.size) {
                    val item = items[position]
                    val zoom = item as? SocialMediaItem ?: throw IllegalArgumentException(
                        "item is not type of ${SocialMediaItem::class.simpleName}"
                    )
                    bus.send(Clicks.SocialMedia(zoom))
                }
            }
        }
    }

}
