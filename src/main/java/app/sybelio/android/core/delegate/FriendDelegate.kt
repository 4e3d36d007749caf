/*
 * Binds `FriendItem.Friend` rows for an adapter built on `AdapterDelegate`. `onCreateViewHolder`
 * inflates an `ItemFriendBinding` into a `VH` and hands it the shared `EventBus` and
 * `RemoteConfig`. A full bind fills the name, avatar and mutual-friends text, while the payload
 * overloads refresh only the field a payload names. Each holder registers one click listener that
 * posts `Clicks.Friend` for its row. Avatars load through Coil with a `BorderTransformation`, and
 * the portrait view is passed to `recycle` when its holder is recycled.
 */
package app.sybelio.android.core.delegate

import android.graphics.Paint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.sybelio.android.R
import app.sybelio.android.core.event.Clicks
import app.sybelio.android.databinding.ItemFriendBinding
import app.sybelio.android.entity.list_item.FriendItem
import app.sybelio.android.entity.list_item.FriendItem.Payload
import app.sybelio.android.model.remote_config.RemoteConfig
import app.sybelio.android.utils.extensions.clearPending
import app.sybelio.android.utils.extensions.inflater
import app.sybelio.android.utils.extensions.recycle
import app.sybelio.android.utils.views.image.BorderTransformation
import coil.load
import com.soltevia.adapter.items
import com.soltevia.adapter.AdapterDelegate
import com.soltevia.adapter.EventBus
import com.soltevia.adapter.ListItem
import com.soltevia.adapter.ViewHolder
import kotlin.reflect.KClass
import app.sybelio.android.utils.extensions.getMemoryCacheKey
import org.koin.java.KoinJavaComponent

class FriendDelegate(
    private val bus: EventBus,
    override val itemType: KClass<FriendItem.Friend> = FriendItem.Friend::class,
) : AdapterDelegate() {

    /**
     * Koin's `inject` is lazy, so `RemoteConfig` is resolved on first access, which is the first
     * `onCreateViewHolder` call.
     */
    private val remoteConfig: RemoteConfig by KoinJavaComponent.inject(RemoteConfig::class.java)

    override fun onBindViewHolder(
        items: List<ListItem>,
        position: Int,
        holder: ViewHolder
    ) {
        super.onBindViewHolder(items, position, holder)

        // The cast throws `ClassCastException` if the adapter routes an item of another type to
        // this delegate.
        val item = items[position] as FriendItem.Friend

        with(holder as VH) {
            fillDisplayName(item)
            fillAvatar(item)
            fillMutualFriends(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val binding = ItemFriendBinding.inflate(parent.inflater, parent, false)
        return VH(binding, remoteConfig, bus)
    }

    override fun onViewRecycled(holder: ViewHolder) = with(holder as VH) {
        binding.ivFriendPortrait.recycle()
    }

    override fun onBindViewHolder(
        items: List<ListItem>,
        position: Int,
        holder: ViewHolder,
        payload: Any
    ) {
        super.onBindViewHolder(items, position, holder, payload)

        val item = items[position] as FriendItem.Friend

        // `Story` and `Avatar` both redraw the avatar, because the story state decides whether the
        // border is highlighted. Payload values matching no branch leave the row unchanged.
        when (payload) {
            Payload.Story -> with(holder as VH) {
                fillAvatar(item)
            }
            Payload.Avatar -> with(holder as VH) {
                fillAvatar(item)
            }
            Payload.DisplayName -> with(holder as VH) {
                fillDisplayName(item)
            }
            Payload.MutualFriendsCount -> with(holder as VH) {
                fillMutualFriends(item)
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

        val item = items[position] as FriendItem.Friend

        // Only the first matching payload kind, in this order, is applied
        with(holder as VH) {
            // For example, payloads `[DisplayName, Avatar]` refresh only the avatar and leave the
            // name as previously bound.
            when {
                payloads.any { it == Payload.Avatar } -> fillAvatar(item)
                payloads.any { it == Payload.Story } -> fillAvatar(item)
                payloads.any { it == Payload.DisplayName } -> fillDisplayName(item)
                payloads.any { it == Payload.MutualFriendsCount } -> fillMutualFriends(item)
            }
        }
    }

    class VH(
        val binding: ItemFriendBinding,
        private val remoteConfig: RemoteConfig,
        private val bus: EventBus,
    ) : ViewHolder(binding.rootView) {

        /**
         * One filtering `Paint` per holder, reused by every border transformation this holder
         * creates.
         */
        private val bitmapPaint = Paint(Paint.FILTER_BITMAP_FLAG)

        init {
            binding.rootView.setOnClickListener {
                // `NO_POSITION` shows up while the holder is being removed or laid out, so clicks
                // in that window are ignored.
                if (absoluteAdapterPosition != RecyclerView.NO_POSITION) {
                    val items = this.items
                    // This is a bounds check against the holder's current item list, which may be
                    // null or may have changed size since binding.
                    if (items != null && absoluteAdapterPosition >= 0 && absoluteAdapterPosition < items.size) {
                        val item = items[absoluteAdapterPosition]
                        // `require` throws `IllegalArgumentException` if the row at that position
                        // is not a friend item.
                        require(item is FriendItem.Friend) {
                            "item is not type of ${FriendItem.Friend::class.simpleName}"
                        }
                        bus.send(Clicks.Friend(item))
                    }
                }
            }
        }

        fun fillAvatar(item: FriendItem.Friend): Unit = with(binding) {
            // Calls `clearPending` on the portrait before starting a new load, so that a reused
            // holder works on the current item.
            ivFriendPortrait.clearPending()

            val imageUrl = item.user.avatar
            // A missing avatar URL shows the placeholder directly. A URL that fails to load falls
            // back to the same placeholder through `error`.
            if (imageUrl == null) {
                ivFriendPortrait.load(R.drawable.ic_user_placeholder_high_contrast)
            } else {
                ivFriendPortrait.load(imageUrl) {
                    error(R.drawable.ic_user_placeholder_high_contrast)
                    transformations(
                        BorderTransformation(
                            root.context.resources.displayMetrics.density * 2f,
                            false,
                            item.user.isActiveStory && item.user.didUserViewStory.not(),
                            bitmapPaint,
                            root.context,
                            item.user.hashCode()
                        )
                    )
                    // The cache key comes from the user through `getMemoryCacheKey` rather than
                    // from the URL alone.
                    memoryCacheKey(getMemoryCacheKey(item.user))
                }
            }
        }

        fun fillDisplayName(item: FriendItem.Friend) = with(binding) {
            tvFriendName.text = item.user.displayName
        }

        fun fillMutualFriends(item: FriendItem.Friend) {
            // The template is fetched by key, and the mutual-friends count is passed paired with
            // the `"[count]"` token.
            binding.tvFriendMutualFriendsCount.text = remoteConfig.getString(
                "mutual_friends_on_suggested_friends",
                args = *arrayOf("[count]" to item.mutualFriendsCount)
            )
        }

    }

}
