/*
 * Binds friend-suggestion list items into rows and turns row taps into events on a shared bus. The
 * delegate creates holders and hands each one the bus and a lazily injected remote config. A full
 * bind sets the name, username and avatar, while a payload bind refreshes only the field that
 * changed. Each holder registers its three click listeners once, at creation, and looks up the
 * clicked item from its adapter position at click time, so a reused holder reports the item it
 * currently shows.
 */
package app.sybelio.android.core.delegate

import android.view.ViewGroup
import app.sybelio.android.R
import app.sybelio.android.core.event.Clicks
import app.sybelio.android.databinding.ItemFriendSuggestionBinding
import app.sybelio.android.entity.list_item.FriendItem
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
import org.koin.java.KoinJavaComponent
import kotlin.reflect.KClass

class FriendSuggestionDelegate(
    val bus: EventBus,
    override val itemType: KClass<*> = FriendItem.Suggestion::class,
) : AdapterDelegate() {

    /**
     * Resolved through Koin on first access, which is the first onCreateViewHolder call, and
     * shared by every holder this delegate creates.
     */
    private val remoteConfig: RemoteConfig by KoinJavaComponent.inject(RemoteConfig::class.java)

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder =
        VH(ItemFriendSuggestionBinding.inflate(parent.inflater, parent, false), bus, remoteConfig)

    override fun onBindViewHolder(items: List<ListItem>, position: Int, holder: ViewHolder) {
        super.onBindViewHolder(items, position, holder)
        // The cast throws ClassCastException if the item at this position is not a Suggestion.
        val item = items[position] as FriendItem.Suggestion
        (holder as VH).apply {
            binding.tvFriendSuggestionName.text = item.user.displayName
            binding.tvFriendSuggestionUsername.text = item.user.userNameId
            fillAvatar(item)
        }
    }

    /**
     * Only the avatar view is handled on recycle; the two text fields are overwritten at the next
     * full bind.
     */
    override fun onViewRecycled(holder: ViewHolder) {
        (holder as VH).binding.ivFriendSuggestionAvatar.recycle()
    }

    override fun onBindViewHolder(items: List<ListItem>, position: Int, holder: ViewHolder, payload: Any) {
        super.onBindViewHolder(items, position, holder, payload)
        val item = items[position] as FriendItem.Suggestion
        (holder as VH).apply {
            // A payload other than these three changes no view here, beyond what the superclass
            // call does.
            when (payload) {
                FriendItem.Payload.DisplayName -> binding.tvFriendSuggestionName.text = item.user.displayName
                FriendItem.Payload.UsernameId -> binding.tvFriendSuggestionUsername.text = item.user.userNameId
                FriendItem.Payload.Avatar -> fillAvatar(item)
            }
        }
    }

    class VH(
        val binding: ItemFriendSuggestionBinding,
        bus: EventBus,
        remoteConfig: RemoteConfig,
    ) : ViewHolder(binding.root) {

        init {
            binding.rootView.setOnClickListener {
                withSuggestion { bus.send(Clicks.SuggestionClick(it)) }
            }

            binding.tvFriendSuggestionAction.setOnClickListener {
                withSuggestion { bus.send(Clicks.SuggestionSendRequest(it)) }
            }

            binding.ivFriendSuggestionClose.setOnClickListener {
                withSuggestion { bus.send(Clicks.SuggestionClose(it)) }
            }

            // The label is set once per holder, so later binds keep the value read at creation.
            binding.tvFriendSuggestionAction.text = remoteConfig.getString("suggest_friend_add_cta")
        }

        // Runs the block with the suggestion bound at the current adapter position, if there is one.
        private inline fun withSuggestion(block: (FriendItem.Suggestion) -> Unit) {
            // NO_POSITION means the holder has no adapter position, for example while it is being
            // removed, so the click is dropped.
            if (absoluteAdapterPosition != NO_POSITION) {
                val items = this.items
                // Skips positions that the current list no longer holds; for example, position 5
                // with 5 items is out of range, so the click is dropped.
                if (items != null && absoluteAdapterPosition >= 0 && absoluteAdapterPosition < items.size) {
                    val item = items[absoluteAdapterPosition] as ListItem
                    // Throws IllegalArgumentException if the row at that position holds another
                    // item type.
                    require(item is FriendItem.Suggestion) {
                        "item is not type of ${FriendItem.Suggestion::class.simpleName}"
                    }
                    block(item)
                }
            }
        }

        fun fillAvatar(item: FriendItem.Suggestion) {
            binding.ivFriendSuggestionAvatar.apply {
                clearPending()
                // A null avatar loads the placeholder drawable directly, with no circle crop.
                // Otherwise the placeholder shows while loading and on error, and the loaded image
                // is cropped to a circle.
                if (item.user.avatar == null) {
                    load(R.drawable.ic_user_placeholder_high_contrast)
                } else {
                    load(item.user.avatar) {
                        placeholder(R.drawable.ic_user_placeholder_high_contrast)
                        error(R.drawable.ic_user_placeholder_high_contrast)
                        transformations(CircleCropTransformation())
                    }
                }
            }
        }
    }
}
