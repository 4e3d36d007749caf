/*
 * Shows a friend search result with display name, username and avatar. Binding calls clearPending
 * on the avatar view before loading, and recycling calls recycle on that same view. A missing
 * avatar URL shows the placeholder drawable. Otherwise the URL loads as a circle crop, with that
 * drawable shown while loading and on error.
 */
package app.sybelio.android.core.delegate

import android.view.ViewGroup
import app.sybelio.android.R
import app.sybelio.android.databinding.ItemSearchResultFriendBinding
import app.sybelio.android.entity.list_item.SearchResultItem
import app.sybelio.android.utils.extensions.clearPending
import app.sybelio.android.utils.extensions.inflater
import app.sybelio.android.utils.extensions.recycle
import coil.load
import coil.transform.CircleCropTransformation
import com.soltevia.adapter.AdapterDelegate
import com.soltevia.adapter.EventBus
import com.soltevia.adapter.ListItem
import com.soltevia.adapter.ViewHolder

class SearchResultFriendDelegate(
    bus: EventBus,
    override val itemType: Any = SearchResultItem.Friend::class
) : AdapterDelegate() {

    override fun onBindViewHolder(items: List<ListItem>, position: Int, holder: ViewHolder) {
        super.onBindViewHolder(items, position, holder)
        val item = items[position] as SearchResultItem.Friend
        val bnd = (holder as VH).binding
        bnd.apply {
            tvSearchResultName.text = item.user.displayName
            tvSearchResultUsername.text = item.user.userNameId
            ivSearchResultAvatar.clearPending()
            // Only the URL branch applies CircleCropTransformation. The null branch loads the
            // placeholder drawable uncropped.
            if (item.user.avatar == null) {
                ivSearchResultAvatar.load(R.drawable.ic_user_placeholder_high_contrast)
            } else {
                ivSearchResultAvatar.load(item.user.avatar) {
                    error(R.drawable.ic_user_placeholder_high_contrast)
                    placeholder(R.drawable.ic_user_placeholder_high_contrast)
                    transformations(CircleCropTransformation())
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val binding = ItemSearchResultFriendBinding.inflate(parent.inflater, parent, false)
        return VH(binding)
    }

    override fun onViewRecycled(holder: ViewHolder) {
        val bnd = (holder as VH).binding
        bnd.ivSearchResultAvatar.recycle()
    }

    /**
     * The holder only exposes the binding and sets no click listeners, so tapping a friend row
     * sends nothing on the bus.
     */
    class VH(val binding: ItemSearchResultFriendBinding) : ViewHolder(binding.rootView)
}
