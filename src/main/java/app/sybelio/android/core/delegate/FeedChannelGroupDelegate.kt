/*
 * Binds channel-group rows of a feed list. A full bind fills the title, avatar and relative time,
 * while the single-payload and payload-list binds refresh only the parts whose payload markers
 * they receive. Each holder gets the shared event bus and the RemoteConfig, which is injected
 * lazily and first resolved when a holder is created. A row click looks up the item at the
 * holder's current adapter position and emits a channel click on the bus. Recycling a holder
 * releases its avatar image view.
 */
package app.sybelio.android.core.delegate

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.sybelio.android.R
import app.sybelio.android.core.event.Clicks
import app.sybelio.android.databinding.ItemFeedChannelGroupBinding
import app.sybelio.android.entity.FeedChannelItem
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
import kotlin.Lazy
import org.koin.java.KoinJavaComponent

class FeedChannelGroupDelegate(
    private val bus: EventBus,
    override val itemType: Any = FeedChannelItem.ChannelGroup::class,
) : AdapterDelegate() {

    /**
     * Koin resolves this only on the first read of value, which happens in onCreateViewHolder, and
     * the lazy keeps that instance, so every holder from this delegate shares it.
     */
    private val remoteConfig: Lazy<RemoteConfig> = KoinJavaComponent.inject(RemoteConfig::class.java)

    override fun onBindViewHolder(
        items: List<ListItem>,
        position: Int,
        holder: ViewHolder,
    ) {
        super.onBindViewHolder(items, position, holder)

        // The cast throws ClassCastException if a row of another type reaches this delegate.
        val item = items[position] as FeedChannelItem.ChannelGroup
        holder as VH

        holder.fillTitle(item = item)
        holder.fillAvatar(item = item)
        holder.fillTime(item = item)
    }

    override fun onBindViewHolder(
        items: List<ListItem>,
        position: Int,
        holder: ViewHolder,
        payload: Any,
    ) {
        super.onBindViewHolder(items, position, holder, payload)

        val item = items[position] as FeedChannelItem.ChannelGroup
        holder as VH

        // The when has no else branch, so any other payload value binds nothing.
        when (payload) {
            FeedChannelItem.ChannelGroup.Payload.Title -> holder.fillTitle(item = item)
            FeedChannelItem.ChannelGroup.Payload.Avatar -> holder.fillAvatar(item = item)
            FeedChannelItem.ChannelGroup.Payload.RelativeTime -> holder.fillTime(item = item)
        }
    }

    override fun onBindViewHolder(
        items: List<ListItem>,
        position: Int,
        holder: ViewHolder,
        payloads: List<Any>,
    ) {
        super.onBindViewHolder(items, position, holder, payloads)

        val item = items[position] as FeedChannelItem.ChannelGroup
        holder as VH

        // Every matching payload kind is applied. With both Title and Avatar queued, both are
        // refreshed. An empty list refreshes nothing.
        if (payloads.any { it == FeedChannelItem.ChannelGroup.Payload.Title }) holder.fillTitle(item = item)
        if (payloads.any { it == FeedChannelItem.ChannelGroup.Payload.Avatar }) holder.fillAvatar(item = item)
        if (payloads.any { it == FeedChannelItem.ChannelGroup.Payload.RelativeTime }) holder.fillTime(item = item)
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        return VH(
            ItemFeedChannelGroupBinding.inflate(parent.inflater, parent, false),
            remoteConfig.value,
            bus
        )
    }

    /**
     * Only the avatar image is released here; the title and date text stay until the next bind
     * overwrites them.
     */
    override fun onViewRecycled(holder: ViewHolder) {
        with(holder as VH) {
            binding.ivIcon.recycle()
        }
    }

    class VH(
        val binding: ItemFeedChannelGroupBinding,
        private val remoteConfig: RemoteConfig,
        private val bus: EventBus,
    ) : ViewHolder(binding.root) {

        init {
            // Emits a click event for the group bound at the current position
            binding.root.setOnClickListener {
                // absoluteAdapterPosition is NO_POSITION while the holder has no valid position,
                // and the range check on the next line also skips a click whose position lies
                // outside the holder's current items.
                if (absoluteAdapterPosition != RecyclerView.NO_POSITION) {
                    val currentItems = items
                    if (currentItems != null && absoluteAdapterPosition >= 0 && absoluteAdapterPosition < currentItems.size) {
                        val item = currentItems[absoluteAdapterPosition]
                        // A row of another type at that position throws IllegalArgumentException
                        // with this message instead of emitting.
                        require(item is FeedChannelItem.ChannelGroup) {
                            "item is not type of ${FeedChannelItem.ChannelGroup::class.simpleName}"
                        }
                        // tryEmit does not suspend and its result is ignored, so a click it cannot
                        // deliver is not retried.
                        bus.flow.tryEmit(Clicks.FeedChannelClick(item))
                    }
                }
            }
        }

        fun fillAvatar(item: FeedChannelItem.ChannelGroup) {
            item.group.run {

                binding.ivIcon.clearPending()
                val imageUrl = groupImageUrl
                // A group without an image URL shows the high-contrast user placeholder with no
                // circle crop, while a URL that fails to load shows ic_friends.
                if (imageUrl == null) {
                    binding.ivIcon.load(R.drawable.ic_user_placeholder_high_contrast)
                } else {
                    binding.ivIcon.load(imageUrl) {
                        error(R.drawable.ic_friends)
                        transformations(CircleCropTransformation())
                    }
                }
            }
        }

        fun fillTime(item: FeedChannelItem.ChannelGroup) {
            item.group.run {

                // A null updatedCheckinAt sets the text to null, which leaves the date empty;
                // otherwise relativeTime formats it with five remote-config strings for the
                // moment-ago, today, yesterday, hours-ago and days-ago cases.
                binding.tvDate.text = updatedCheckinAt
                    ?.relativeTime(
                        remoteConfig.getString("a_moment_ago"),
                        remoteConfig.getString("date_today"),
                        remoteConfig.getString("date_yesterday"),
                        remoteConfig.getString("hours_ago"),
                        remoteConfig.getString("days_ago"),
                    )
            }
        }

        fun fillTitle(item: FeedChannelItem.ChannelGroup) {
            item.group.run {

                binding.tvTitle.text = displayName
            }
        }
    }
}
