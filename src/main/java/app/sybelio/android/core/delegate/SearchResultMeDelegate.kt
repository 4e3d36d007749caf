/*
 * Binds a SearchResultItem.Me row. onCreateViewHolder inflates the row binding into a VH, and
 * onBindViewHolder fills the name, username id and avatar from item.user. onViewRecycled calls
 * recycle on the avatar view when the row leaves use. Before each new load, the avatar view gets
 * clearPending, since rows are reused for other items.
 */
package app.sybelio.android.core.delegate

import android.view.ViewGroup
import app.sybelio.android.R
import app.sybelio.android.databinding.ItemSearchResultMeBinding
import app.sybelio.android.entity.list_item.SearchResultItem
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

class SearchResultMeDelegate(
    bus: EventBus,
    override val itemType: KClass<*> = SearchResultItem.Me::class
) : AdapterDelegate() {

    override fun onBindViewHolder(
        items: List<ListItem>,
        position: Int,
        holder: ViewHolder
    ) {
        super.onBindViewHolder(items, position, holder)
        // Throws ClassCastException if the item at this position is not SearchResultItem.Me, so
        // this delegate must only be given positions of its itemType.
        val item = items[position] as SearchResultItem.Me
        with((holder as VH).binding) {
            tvSearchResultName.text = item.user.displayName
            tvSearchResultUsername.text = item.user.userNameId
            ivSearchResultAvatar.clearPending()
            val avatar = item.user.avatar
            // With no avatar, the placeholder drawable is loaded as the image itself, with no
            // circle crop. Otherwise the placeholder shows while loading and on error, and the
            // loaded image is cropped to a circle.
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

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        return VH(ItemSearchResultMeBinding.inflate(parent.getInflater(), parent, false))
    }

    override fun onViewRecycled(holder: ViewHolder) {
        (holder as VH).binding.apply {
            ivSearchResultAvatar.recycle()
        }
    }

    class VH(val binding: ItemSearchResultMeBinding) : ViewHolder(binding.root)
}
