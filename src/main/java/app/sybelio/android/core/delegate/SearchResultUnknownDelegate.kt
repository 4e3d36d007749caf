/*
 * Binds a SearchResultItem.Unknown row, which, unlike the other search result rows, has an action
 * button. Each bind fills the name, username id and avatar, calling clearPending on the avatar
 * view before the new load. The VH built in onCreateViewHolder gets the bus and the remote config.
 * Its init wires the button to send Clicks.SearchResult for the row's item and sets the button
 * text once, not on every bind.
 */
package app.sybelio.android.core.delegate

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.sybelio.android.R
import app.sybelio.android.core.event.Clicks
import app.sybelio.android.databinding.ItemSearchResultUnknownBinding
import app.sybelio.android.entity.list_item.SearchResultItem
import app.sybelio.android.model.remote_config.RemoteConfig
import app.sybelio.android.utils.extensions.clearPending
import app.sybelio.android.utils.extensions.getInflater
import app.sybelio.android.utils.extensions.recycle
import coil.load
import coil.transform.CircleCropTransformation
import com.soltevia.adapter.AdapterDelegate
import com.soltevia.adapter.EventBus
import com.soltevia.adapter.ListItem
import com.soltevia.adapter.ViewHolder
import kotlin.reflect.KClass
import org.koin.java.KoinJavaComponent

class SearchResultUnknownDelegate(
    private val bus: EventBus,
    override val itemType: KClass<*> = SearchResultItem.Unknown::class
) : AdapterDelegate() {
    /**
     * Resolved lazily from Koin on first access, which is the first onCreateViewHolder call; if no
     * RemoteConfig is defined, Koin throws at that point.
     */
    private val remoteConfig: RemoteConfig by KoinJavaComponent.inject(RemoteConfig::class.java)

    override fun onBindViewHolder(
        items: List<ListItem>,
        position: Int,
        holder: ViewHolder
    ) {
        super.onBindViewHolder(items, position, holder)
        val item = items[position] as SearchResultItem.Unknown
        with((holder as VH)) {
            binding.apply {
                tvSearchResultName.text = item.user.displayName
                tvSearchResultUsername.text = item.user.userNameId
                ivSearchResultAvatar.clearPending()
                val avatar = item.user.avatar
                if (avatar == null) {
                    ivSearchResultAvatar.load(R.drawable.ic_user_placeholder_high_contrast)
                } else {
                    ivSearchResultAvatar.load(avatar) {
                        placeholder(R.drawable.ic_user_placeholder_high_contrast)
                        error(R.drawable.ic_user_placeholder_high_contrast)
                        transformations(CircleCropTransformation())
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        return VH(ItemSearchResultUnknownBinding.inflate(parent.getInflater(), parent, false), bus, remoteConfig)
    }

    override fun onViewRecycled(holder: ViewHolder) {
        (holder as VH).binding.apply {
            ivSearchResultAvatar.recycle()
        }
    }

    class VH(
        val binding: ItemSearchResultUnknownBinding,
        bus: EventBus,
        remoteConfig: RemoteConfig
    ) : ViewHolder(binding.root) {

        init {
            binding.tvSearchAction.setOnClickListener {
                // A click can arrive while the row is being removed or before layout, when the
                // position is NO_POSITION; such clicks are ignored.
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener

                // A null items list, or a position past its end where getOrNull returns null, also
                // ends the handler, so a stale click sends nothing.
                val item = items?.getOrNull(absoluteAdapterPosition) ?: return@setOnClickListener
                // An item at that position that is not a SearchResultItem throws
                // IllegalArgumentException with this message instead of sending the event.
                require(item is SearchResultItem) {
                    "item is not type of ${SearchResultItem::class.simpleName}"
                }
                bus.send(Clicks.SearchResult(item))
            }
            // The text comes from the remote config key "add" and is set only when the holder is
            // created.
            binding.tvSearchAction.setText(remoteConfig.getString("add"))
        }
    }
}
