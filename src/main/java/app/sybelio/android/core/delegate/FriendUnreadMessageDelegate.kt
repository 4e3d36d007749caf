package app.sybelio.android.core.delegate

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.sybelio.android.R
import app.sybelio.android.core.event.Clicks
import app.sybelio.android.databinding.ItemFriendUnreadMessageBinding
import app.sybelio.android.entity.list_item.FriendItem
import app.sybelio.android.model.remote_config.RemoteConfig
import app.sybelio.android.utils.extensions.clearPending
import app.sybelio.android.utils.extensions.inflater
import app.sybelio.android.utils.extensions.recycle
import app.sybelio.android.utils.extensions.relativeTime
import coil.load
import coil.transform.CircleCropTransformation
import com.soltevia.adapter.AdapterDelegate
import com.soltevia.adapter.EventBus
import com.soltevia.adapter.ListItem
import com.soltevia.adapter.ViewHolder
import com.soltevia.adapter.items
import kotlin.reflect.KClass
import org.koin.java.KoinJavaComponent

/**
 * Renders a FriendItem.Unread row: the friend, the last message, its time and the unread count. A
 * row click sends Clicks.FriendUnreadMessage on the shared bus.
 */
class FriendUnreadMessageDelegate(
    private val bus: EventBus,
    override val itemType: KClass<*> = FriendItem.Unread::class
) : AdapterDelegate() {
    private val remoteConfig: RemoteConfig by KoinJavaComponent.inject(RemoteConfig::class.java)

    class VH(
        val binding: ItemFriendUnreadMessageBinding,
        private val remoteConfig: RemoteConfig,
        private val bus: EventBus
    ) : ViewHolder(binding.root) {

        init {
            binding.root.setOnClickListener {
                if (absoluteAdapterPosition != RecyclerView.NO_POSITION) {
                    this.items?.getOrNull(absoluteAdapterPosition)?.let { item ->
                        require(item is FriendItem.Unread) {
                            "item is not type of ${FriendItem.Unread::class.simpleName}"
                        }
                        bus.send(Clicks.FriendUnreadMessage(item))
                    }
                }
            }
        }

        fun fillAvatar(item: FriendItem.Unread) {
            binding.ivUnreadMessagePortrait.clearPending()
            val avatarUrl = item.user.avatar
            if (avatarUrl == null) {
                binding.ivUnreadMessagePortrait.load(R.drawable.ic_user_placeholder_high_contrast)
            } else {
                binding.ivUnreadMessagePortrait.load(avatarUrl) {
                    error(R.drawable.ic_user_placeholder_high_contrast)
                    transformations(CircleCropTransformation())
                }
            }
        }

        fun fillDisplayName(item: FriendItem.Unread) {
            binding.tvUnreadMessageAuthorName.text = item.user.displayName
        }

        fun fillMessage(item: FriendItem.Unread) {
            binding.tvUnreadMessageContent.text = item.chatMetadata.message
            binding.tvUnreadMessageBadge.text = item.chatMetadata.badgeCount.toString()
        }

        fun fillTime(item: FriendItem.Unread) {
            binding.tvUnreadMessageDate.text = item.chatMetadata.timestamp.relativeTime(
                remoteConfig.getString("a_moment_ago"),
                remoteConfig.getString("date_today"),
                remoteConfig.getString("date_yesterday"),
                remoteConfig.getString("hours_ago"),
                remoteConfig.getString("days_ago")
            )
        }
    }

    override fun onViewRecycled(holder: ViewHolder) {
        (holder as VH).binding.ivUnreadMessagePortrait.recycle()
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder =
        VH(ItemFriendUnreadMessageBinding.inflate(parent.inflater, parent, false), remoteConfig, bus)

    override fun onBindViewHolder(items: List<ListItem>, position: Int, holder: ViewHolder) {
        super.onBindViewHolder(items, position, holder)
        val item = items[position] as FriendItem.Unread
        (holder as VH).also {
            it.fillAvatar(item)
            it.fillDisplayName(item)
            it.fillMessage(item)
            it.fillTime(item)
        }
    }

    override fun onBindViewHolder(items: List<ListItem>, position: Int, holder: ViewHolder, payload: Any) {
        super.onBindViewHolder(items, position, holder, payload)
        val item = items[position] as FriendItem.Unread
        (holder as VH).also {
            when (payload) {
                FriendItem.Payload.RelativeTime -> it.fillTime(item)
                FriendItem.Payload.Avatar, FriendItem.Payload.Story -> it.fillAvatar(item)
                FriendItem.Payload.DisplayName -> it.fillDisplayName(item)
                FriendItem.Payload.ChatMetadata -> it.fillMessage(item)
            }
        }
    }
}
