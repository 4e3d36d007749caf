/*
 * Renders contact-match rows showing a display name, a contact name and a circular avatar, plus an
 * action button whose label comes from remote config. Each VH wires two click listeners in its
 * constructor. Both listeners look up the row's item by adapter position and send it through the
 * event bus. The avatar image view is released when a holder is recycled.
 */
package app.sybelio.android.core.delegate

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.sybelio.android.R
import app.sybelio.android.core.event.Clicks
import app.sybelio.android.databinding.ItemContactMatchBinding
import app.sybelio.android.entity.list_item.ContactMatchItem
import app.sybelio.android.model.remote_config.RemoteConfig
import app.sybelio.android.utils.extensions.clearPending
import app.sybelio.android.utils.extensions.inflater
import app.sybelio.android.utils.extensions.recycle
import coil.load
import coil.transform.CircleCropTransformation
import com.soltevia.adapter.items
import com.soltevia.adapter.AdapterDelegate
import com.soltevia.adapter.EventBus
import com.soltevia.adapter.ListItem
import com.soltevia.adapter.ViewHolder
import kotlin.reflect.KClass
import org.koin.java.KoinJavaComponent

/**
 * Binds ContactMatchItem rows; the row sends a ContactMatchClick, its action button a ContactMatchActionClick.
 */
internal class ContactMatchDelegate(
    private val bus: EventBus,
    override val itemType: KClass<*> = ContactMatchItem::class
) : AdapterDelegate() {

    /**
     * Resolved lazily through Koin when the first holder is created, then handed to each VH only
     * for the button label.
     */
    private val remoteConfig: RemoteConfig by KoinJavaComponent.inject(RemoteConfig::class.java)

    /**
     * The layout is inflated by resource id and then bound, rather than inflated through the
     * binding class.
     */
    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder =
        parent.inflater.inflate(R.layout.item_contact_match, parent, false).let { v ->
            VH(ItemContactMatchBinding.bind(v), remoteConfig, bus)
        }

    override fun onBindViewHolder(items: List<ListItem>, position: Int, holder: ViewHolder) {
        super.onBindViewHolder(items, position, holder)
        val item = items[position] as ContactMatchItem
        with(holder as VH) {
            binding.tvContactMatchDisplayName.text = item.item.displayName
            binding.tvContactMatchContactName.text = item.item.contactName
            binding.ivContactMatchPortrait.apply {
                clearPending()
                // Because load returns a non-null handle, the placeholder-only load after ?: runs
                // just for a null profileUrl; a real URL shows the placeholder while loading and
                // on failure.
                item.item.profileUrl?.let { profileUrl ->
                    load(profileUrl) {
                        placeholder(R.drawable.ic_user_placeholder_high_contrast)
                        error(R.drawable.ic_user_placeholder_high_contrast)
                        transformations(CircleCropTransformation())
                    }
                } ?: load(R.drawable.ic_user_placeholder_high_contrast)
            }
        }
    }

    override fun onViewRecycled(holder: ViewHolder) {
        (holder as VH).binding.ivContactMatchPortrait.recycle()
    }

    internal class VH(
        val binding: ItemContactMatchBinding,
        remoteConfig: RemoteConfig,
        private val bus: EventBus
    ) : ViewHolder(binding.rootView) {
        init {
            binding.rootView.setOnClickListener {
                if (absoluteAdapterPosition == NO_POSITION) return@setOnClickListener
                val item = items?.getOrNull(absoluteAdapterPosition) ?: return@setOnClickListener

                if (item !is ContactMatchItem) throw IllegalArgumentException("item is not type of ${ContactMatchItem::class.simpleName}")

                bus.send(Clicks.ContactMatchClick(item))
            }

            // Unlike the row listener, a position with no item is not skipped. For position 5 in a
            // five-item list, getOrNull gives null, null fails the type check, and error throws
            // IllegalStateException.
            binding.btContactMatchAction.setOnClickListener {
                absoluteAdapterPosition
                    .takeIf { it != RecyclerView.NO_POSITION }
                    ?.let { position ->
                        val item = items?.getOrNull(position)
                        if (item !is ContactMatchItem) error("item is not type of ${ContactMatchItem::class.simpleName}")
                        bus.send(Clicks.ContactMatchActionClick(item))
                    }
            }

            // Set once when the holder is built, so reused holders keep the label read at creation
            // even if the remote value changes.
            binding.btContactMatchAction.text = remoteConfig.getString("pick_friends_cta")
        }
    }
}
