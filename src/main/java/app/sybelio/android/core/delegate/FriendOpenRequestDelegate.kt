/*
 * Binds open friend-request rows in a delegate-based list adapter. onCreateViewHolder builds a VH
 * from an inflated binding. The three onBindViewHolder overloads fill the display name, Snapchat
 * name and avatar, either all at once or only the parts a payload names. VH wires the root, accept
 * and decline clicks once at creation, and each click sends a Clicks event with the currently
 * bound item through the shared EventBus. Button labels come from RemoteConfig, which Koin
 * resolves lazily, and onViewRecycled calls recycle on the avatar view.
 */
package app.sybelio.android.core.delegate

import android.view.ViewGroup
import androidx.core.view.isVisible
import app.sybelio.android.R
import app.sybelio.android.core.event.Clicks
import app.sybelio.android.databinding.ItemFriendOpenRequestBinding
import app.sybelio.android.entity.list_item.FriendItem
import app.sybelio.android.model.remote_config.RemoteConfig
import app.sybelio.android.utils.extensions.clearPending
import app.sybelio.android.utils.extensions.inflater
import app.sybelio.android.utils.extensions.recycle
import coil.load
import coil.transform.CircleCropTransformation
import com.soltevia.adapter.AdapterDelegate
import com.soltevia.adapter.EventBus
import com.soltevia.adapter.ListItem
import com.soltevia.adapter.ViewHolder
import kotlin.reflect.KClass
import org.koin.java.KoinJavaComponent.inject

class FriendOpenRequestDelegate(
    private val bus: EventBus,
    override val itemType: KClass<FriendItem.OpenRequest> = FriendItem.OpenRequest::class
) : AdapterDelegate() {

    /**
     * Resolved from Koin on first access, which is the first onCreateViewHolder call, and then
     * handed to every VH.
     */
    private val remoteConfig: RemoteConfig by inject(RemoteConfig::class.java)

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        return VH(ItemFriendOpenRequestBinding.inflate(parent.inflater, parent, false), remoteConfig, bus)
    }

    override fun onViewRecycled(holder: ViewHolder) {
        // Throws ClassCastException if given a holder this delegate did not create.
        holder as FriendOpenRequestDelegate.VH

        holder.binding.ivFriendRequestAvatar.recycle()
    }

    override fun onBindViewHolder(items: List<ListItem>, position: Int, holder: ViewHolder) {
        // A full bind refills all three fields, whatever changed.
        super.onBindViewHolder(items, position, holder)

        val item = items[position] as FriendItem.OpenRequest
        holder as FriendOpenRequestDelegate.VH

        holder.fillDisplayName(item)
        holder.fillSnapchatName(item)
        holder.fillAvatar(item)
    }

    override fun onBindViewHolder(items: List<ListItem>, position: Int, holder: ViewHolder, payload: Any) {
        super.onBindViewHolder(items, position, holder, payload)

        val item = items[position] as FriendItem.OpenRequest
        holder as FriendOpenRequestDelegate.VH

        // With a single payload only the matching field is refreshed; any other payload value
        // updates nothing here beyond what super does.
        if (payload == FriendItem.Payload.DisplayName) {
            holder.fillDisplayName(item)
        } else if (payload == FriendItem.Payload.SnapchatName) {
            holder.fillSnapchatName(item)
        } else if (payload == FriendItem.Payload.Avatar) {
            holder.fillAvatar(item)
        }
    }

    override fun onBindViewHolder(
        items: List<ListItem>,
        position: Int,
        holder: ViewHolder,
        payloads: List<Any>
    ) {
        super.onBindViewHolder(items, position, holder, payloads)
        // For payloads [DisplayName, Avatar, DisplayName], the name and avatar are each refilled
        // once and the Snapchat name is left as it was.
        val item = items[position] as FriendItem.OpenRequest
        holder as FriendOpenRequestDelegate.VH

        // Every matching payload kind in the list is refilled.
        if (payloads.any { it == FriendItem.Payload.DisplayName }) {
            holder.fillDisplayName(item)
        }
        if (payloads.any { it == FriendItem.Payload.SnapchatName }) {
            holder.fillSnapchatName(item)
        }
        if (payloads.any { it == FriendItem.Payload.Avatar }) {
            holder.fillAvatar(item)
        }
    }

    class VH(val binding: ItemFriendOpenRequestBinding, remoteConfig: RemoteConfig, bus: EventBus): ViewHolder(binding.rootView) {
        init {
            with(binding) {
                // The item is read at click time, so a reused holder reports the row it is bound
                // to now; when item returns null, no event is sent.
                rootView.setOnClickListener {
                    item<FriendItem.OpenRequest>()?.let {
                        bus.send(Clicks.FriendOpenRequestClick(it))
                    }
                }
                tvFriendRequestAccept.setOnClickListener {
                    item<FriendItem.OpenRequest>()?.let {
                        bus.send(Clicks.FriendOpenRequestAccept(it))
                    }
                }
                tvFriendRequestDecline.setOnClickListener {
                    item<FriendItem.OpenRequest>()?.let {
                        bus.send(Clicks.FriendOpenRequestDecline(it))
                    }
                }
                // Labels are set once per holder rather than per bind, so a later config value
                // shows only on holders created afterwards.
                tvFriendRequestAccept.text = remoteConfig.getString("accept")
                tvFriendRequestDecline.text = remoteConfig.getString("reject")
            }
        }

        fun fillDisplayName(item: FriendItem.OpenRequest) {
            binding.tvFriendRequestName.text = item.user.displayName
        }

        fun fillSnapchatName(item: FriendItem.OpenRequest) {
            // Hidden when snapchatName is null or empty; the text is still assigned, so a null
            // value clears text left over from a previous row.
            binding.tvFriendSnapchatName.isVisible = item.user.snapchatName?.let { it.isNotEmpty() } ?: false
            binding.tvFriendSnapchatName.text = item.user.snapchatName
        }

        fun fillAvatar(item: FriendItem.OpenRequest) {
            with(binding) {
                // Pending work on the view is cleared before a new load is started for this row.
                ivFriendRequestAvatar.clearPending()
                // A null avatar loads the placeholder drawable without circle crop. A non-null one
                // shows the placeholder while loading and on error, and the result is cropped to a
                // circle.
                item.user.avatar?.let {
                    ivFriendRequestAvatar.load(it) {
                        placeholder(R.drawable.ic_user_placeholder_high_contrast)
                        error(R.drawable.ic_user_placeholder_high_contrast)
                        transformations(CircleCropTransformation())
                    }
                } ?: ivFriendRequestAvatar.load(R.drawable.ic_user_placeholder_high_contrast)
            }
        }
    }

}
