/*
 * Shows FriendItem.Chat rows in a RecyclerView through an adapter delegate. onCreateViewHolder
 * builds a VH with the injected remote config and the event bus. The full bind fills the name,
 * activity icon, avatar and time, and the payload overloads refresh only the parts a payload
 * names. Taps on the row or on the activity icon look up the item at the holder's adapter position
 * and publish a click event on the bus, while onViewRecycled calls recycle on both image views.
 */
package app.sybelio.android.core.delegate

import android.graphics.Paint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.sybelio.android.R
import app.sybelio.android.databinding.ItemFriendChatBinding
import app.sybelio.android.entity.list_item.FriendItem
import app.sybelio.android.model.remote_config.RemoteConfig
import app.sybelio.android.utils.extensions.clearPending
import app.sybelio.android.utils.extensions.inflater
import app.sybelio.android.utils.extensions.recycle
import app.sybelio.android.utils.extensions.relativeTime
import app.sybelio.android.utils.views.image.BorderTransformation
import coil.load
import com.soltevia.adapter.AdapterDelegate
import com.soltevia.adapter.EventBus
import com.soltevia.adapter.ListItem
import com.soltevia.adapter.ViewHolder
import app.sybelio.android.core.event.Clicks
import kotlin.reflect.KClass
import app.sybelio.android.utils.extensions.getMemoryCacheKey
import org.koin.java.KoinJavaComponent

class FriendChatDelegate(
    private val bus: EventBus,
    override val itemType: KClass<*> = FriendItem.Chat::class
) : AdapterDelegate() {
    /**
     * Resolved lazily through Koin on first access, which happens in onCreateViewHolder; that one
     * instance is then passed to every VH.
     */
    private val remoteConfig: RemoteConfig by KoinJavaComponent.inject(RemoteConfig::class.java)

    class VH(
        val binding: ItemFriendChatBinding,
        private val remoteConfig: RemoteConfig,
        private val bus: EventBus
    ) : ViewHolder(binding.root) {
        // One bitmap-filtering Paint per holder, reused by every BorderTransformation this holder
        // creates on later binds.
        private val bitmapPaint = Paint(Paint.FILTER_BITMAP_FLAG)

        init {
            binding.root.setOnClickListener {
                // A detached or pending-removal holder reports NO_POSITION (-1). The bounds check
                // below also skips the click when the list is shorter than the position.
                if (absoluteAdapterPosition != RecyclerView.NO_POSITION) {
                    val items = this.items
                    if (items != null && absoluteAdapterPosition >= 0 && absoluteAdapterPosition < items.size) {
                        val item = items[absoluteAdapterPosition]
                        // require throws IllegalArgumentException, so a non-Chat item at this
                        // position crashes the click instead of sending an event.
                        require(item is FriendItem.Chat) {
                            "item is not type of ${FriendItem.Chat::class.simpleName}"
                        }
                        bus.send(Clicks.FriendChat(item))
                    }
                }
            }

            binding.ivFriendActivity.setOnClickListener {
                if (absoluteAdapterPosition != RecyclerView.NO_POSITION) {
                    val items = this.items
                    if (items != null && absoluteAdapterPosition >= 0 && absoluteAdapterPosition < items.size) {
                        val item = items[absoluteAdapterPosition]
                        require(item is FriendItem.Chat) {
                            "item is not type of ${FriendItem.Chat::class.simpleName}"
                        }
                        // Activity icon taps emit StoryFriendChat through tryEmit on the bus flow,
                        // unlike the row click, which goes through send.
                        bus.flow.tryEmit(Clicks.StoryFriendChat(item))
                    }
                }
            }
        }

        fun fillActivity(item: FriendItem.Chat) {
            val user = item.user
            val chatMetadata = item.chatMetadata
            val activityType = user.activityType
            binding.ivFriendActivity.clearPending()
            // Falls back to the remote config text "no_direct_chat_message" when there is no
            // metadata or its message is null.
            binding.tvFriendLastMessage.text = chatMetadata?.message
                ?: remoteConfig.getString("no_direct_chat_message")
            // Full opacity only when the activity type has an image URL and the check-in is
            // active. For example, an active check-in without an image URL still shows the glass
            // icon at 0.5 alpha.
            if (activityType?.imageUrl != null && user.isActiveCheckin){
                binding.ivFriendActivity.load(activityType.imageUrl)
                binding.ivFriendActivity.alpha = 1f
            } else {
                binding.ivFriendActivity.load(R.drawable.ic_glass)
                binding.ivFriendActivity.alpha = 0.5f
            }
        }

        fun fillAvatar(item: FriendItem.Chat) {
            val user = item.user
            binding.ivFriendPortrait.clearPending()
            val avatarUrl = item.user.avatar
            // A null avatar loads the placeholder directly, with no border transformation.
            if (avatarUrl == null) {
                binding.ivFriendPortrait.load(R.drawable.ic_user_placeholder_high_contrast)
            } else {
                binding.ivFriendPortrait.load(avatarUrl) {
                    error(R.drawable.ic_user_placeholder_high_contrast)
                    // Border width is 2dp in pixels: at density 3.0 it is 6f. The third argument
                    // is true only for an active story the user has not viewed yet, so avatar
                    // rebinds are driven by both the Avatar and Story payloads.
                    transformations(BorderTransformation(
                        2f * binding.root.context.resources.displayMetrics.density,
                        false, user.isActiveStory && !user.didUserViewStory,
                        bitmapPaint,
                        binding.root.context,
                        user.hashCode()
                    ))
                    // Cache entries are keyed by getMemoryCacheKey(user) rather than by the
                    // request's default key.
                    memoryCacheKey(getMemoryCacheKey(user))
                }
            }
        }

        fun fillDisplayName(item: FriendItem.Chat) {
            binding.tvFriendName.text = item.user.displayName
        }

        fun fillTime(item: FriendItem.Chat) {
            // Without metadata or a timestamp the text becomes null, which clears any time left
            // from the view's previous binding.
            binding.tvFriendTime.text = item.chatMetadata?.timestamp?.relativeTime(
                remoteConfig.getString("a_moment_ago"),
                remoteConfig.getString("date_today"),
                remoteConfig.getString("date_yesterday"),
                remoteConfig.getString("hours_ago"),
                remoteConfig.getString("days_ago")
            )
        }
    }

    /**
     * Assumes every holder passed in came from onCreateViewHolder; any other type throws
     * ClassCastException.
     */
    override fun onViewRecycled(holder: ViewHolder) {
        (holder as VH).binding.let { binding ->
            binding.ivFriendPortrait.recycle()
            binding.ivFriendActivity.recycle()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        return VH(
            ItemFriendChatBinding.inflate(parent.inflater, parent, false),
            remoteConfig,
            bus
        )
    }

    override fun onBindViewHolder(items: List<ListItem>, position: Int, holder: ViewHolder) {
        super.onBindViewHolder(items, position, holder)
        // Each field is filled on every full bind, so no text or image is carried over from a
        // reused holder.
        val item = items[position] as FriendItem.Chat
        (holder as VH).also {
            it.fillDisplayName(item)
            it.fillActivity(item)
            it.fillAvatar(item)
            it.fillTime(item)
        }
    }

    override fun onBindViewHolder(
        items: List<ListItem>,
        position: Int,
        holder: ViewHolder,
        payload: Any
    ) {
        super.onBindViewHolder(items, position, holder, payload)
        val item = items[position] as FriendItem.Chat
        (holder as VH).also {
            // Only one payload per call. A payload not matched here leaves the row unchanged apart
            // from what super does.
            when (payload) {
                FriendItem.Payload.RelativeTime -> it.fillTime(item)
                FriendItem.Payload.ActivityType -> it.fillActivity(item)
                FriendItem.Payload.Avatar, FriendItem.Payload.Story -> it.fillAvatar(item)
                FriendItem.Payload.DisplayName -> it.fillDisplayName(item)
                // ChatMetadata refreshes the last-message text through fillActivity. The timestamp
                // changes only through the RelativeTime payload.
                FriendItem.Payload.ChatMetadata -> it.fillActivity(item)
            }
        }
    }

    override fun onBindViewHolder(
        items: List<ListItem>,
        position: Int,
        holder: ViewHolder,
        payloads: List<Any>
    ) {
        super.onBindViewHolder(items, position, holder, payloads)
        val item = items[position] as FriendItem.Chat
        (holder as VH).also {
            // Only the first matching branch runs. For example, [RelativeTime, Avatar] refreshes
            // the time but not the avatar, and an empty list refreshes nothing here.
            when {
                payloads.contains(FriendItem.Payload.RelativeTime) -> it.fillTime(item)
                payloads.contains(FriendItem.Payload.ActivityType) -> it.fillActivity(item)
                payloads.contains(FriendItem.Payload.Avatar) -> {it.fillAvatar(item)}
                payloads.contains(FriendItem.Payload.Story) -> it.fillAvatar(item)
                payloads.contains(FriendItem.Payload.DisplayName) -> it.fillDisplayName(item)
                payloads.contains(FriendItem.Payload.ChatMetadata) -> it.fillActivity(item)
            }
        }
    }
}
