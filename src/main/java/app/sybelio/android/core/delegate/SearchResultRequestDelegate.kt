/*
 * Binds a SearchResultItem.Request row with the same flow as the other search result delegates. A
 * VH holding the inflated binding is made once, and each bind writes the name, username id and
 * avatar from item.user. Unlike the Me and Unknown delegates, each bind calls recycle on the
 * avatar view before loading, the same call that onViewRecycled makes.
 */
package app.sybelio.android.core.delegate

import android.view.ViewGroup
import app.sybelio.android.R
import app.sybelio.android.databinding.ItemSearchResultRequestBinding
import app.sybelio.android.entity.list_item.SearchResultItem
import app.sybelio.android.utils.extensions.getInflater
import app.sybelio.android.utils.extensions.recycle
import coil.load
import coil.transform.CircleCropTransformation
import com.soltevia.adapter.AdapterDelegate
import com.soltevia.adapter.EventBus
import com.soltevia.adapter.ListItem
import com.soltevia.adapter.ViewHolder
import kotlin.reflect.KClass

class SearchResultRequestDelegate(
    bus: EventBus,
    override val itemType: KClass<*> = SearchResultItem.Request::class
) : AdapterDelegate() {

    override fun onBindViewHolder(
        items: List<ListItem>,
        position: Int,
        holder: ViewHolder
    ) {
        super.onBindViewHolder(items, position, holder)
        // Throws ClassCastException if the item is not SearchResultItem.Request; the holder is
        // cast to this class's VH the same way.
        val item = items[position] as SearchResultItem.Request
        with((holder as VH)) {
            binding.ivSearchResultAvatar.recycle()
            binding.apply {
                tvSearchResultName.text = item.user.displayName
                tvSearchResultUsername.text = item.user.userNameId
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
        // attachToParent is false because RecyclerView adds the item view itself; parent is passed
        // so that the root layout params are resolved against it.
        return VH(ItemSearchResultRequestBinding.inflate(parent.getInflater(), parent, false))
    }

    override fun onViewRecycled(holder: ViewHolder) {
        (holder as VH).binding.apply {
            ivSearchResultAvatar.recycle()
        }
    }

    class VH(
        val binding: ItemSearchResultRequestBinding
    ) : ViewHolder(binding.root)
}
