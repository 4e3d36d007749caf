/*
 * Displays FeedChannelItem.ChannelFriends rows with a title and a relative timestamp, and sends a
 * click event on the bus when a row is tapped. A full bind fills both fields. The payload
 * overloads refresh only the field named by each Payload value, so a change to just the time
 * leaves the title as it is. VH does the filling and uses the RemoteConfig held by the delegate
 * for the localized time words.
 */
package app.sybelio.android.core.delegate

import android.view.ViewGroup
import app.sybelio.android.core.event.Clicks
import app.sybelio.android.databinding.ItemFeedChannelFriendsBinding
import app.sybelio.android.entity.FeedChannelItem
import app.sybelio.android.model.remote_config.RemoteConfig
import app.sybelio.android.utils.extensions.inflater
import app.sybelio.android.utils.extensions.relativeTime
import com.soltevia.adapter.AdapterDelegate
import com.soltevia.adapter.EventBus
import com.soltevia.adapter.ListItem
import com.soltevia.adapter.ViewHolder
import kotlin.reflect.KClass
import org.koin.java.KoinJavaComponent

class FeedChannelFriendsDelegate(
        private val bus: EventBus,
        override val itemType: KClass<out ListItem> = FeedChannelItem.ChannelFriends::class,
) : AdapterDelegate() {

    /**
     * Koin resolves this lazily on first access, which is the first onCreateViewHolder call, and
     * every VH built by this delegate shares the same instance.
     */
    private val remoteConfig: RemoteConfig by KoinJavaComponent.inject(RemoteConfig::class.java)

    override fun onBindViewHolder(items: List<ListItem>, position: Int, holder: ViewHolder) {
        super.onBindViewHolder(items, position, holder)
        val item = items[position] as FeedChannelItem.ChannelFriends
        holder as VH

        holder.fillTitle(item)
        holder.fillTime(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val binding = ItemFeedChannelFriendsBinding.inflate(parent.inflater, parent, false)
        return VH(binding, remoteConfig, bus)
    }

    override fun onBindViewHolder(items: List<ListItem>, position: Int, holder: ViewHolder, payload: Any) {
        super.onBindViewHolder(items, position, holder, payload)
        val item = items[position] as FeedChannelItem.ChannelFriends
        holder as VH

        // In the single-payload bind, a payload other than Title or RelativeTime matches no branch
        // and leaves the row unchanged.
        when (payload) {
            FeedChannelItem.ChannelFriends.Payload.Title -> holder.fillTitle(item)
            FeedChannelItem.ChannelFriends.Payload.RelativeTime -> holder.fillTime(item)
        }
    }

    override fun onBindViewHolder(items: List<ListItem>, position: Int, holder: ViewHolder, payloads: List<Any>) {
        super.onBindViewHolder(items, position, holder, payloads)
        val item = items[position] as FeedChannelItem.ChannelFriends
        holder as VH

        // The two checks are independent, so a list holding both payloads refreshes both fields,
        // while a list of only [RelativeTime] refreshes just the date.
        if (payloads.contains(FeedChannelItem.ChannelFriends.Payload.Title)) holder.fillTitle(item)
        if (payloads.contains(FeedChannelItem.ChannelFriends.Payload.RelativeTime)) holder.fillTime(item)
    }

    class VH(
            private val binding: ItemFeedChannelFriendsBinding,
            private val remoteConfig: RemoteConfig,
            private val bus: EventBus,
    ) : ViewHolder(binding.rootView) {

        init {
            binding.rootView.setOnClickListener {
                // The click event is sent only when the holder still has a position and the item
                // there is a ChannelFriends; an item of any other type throws instead of being
                // ignored.
                if (absoluteAdapterPosition != NO_POSITION) {
                    items?.getOrNull(absoluteAdapterPosition)?.let { item ->
                        if (item is FeedChannelItem.ChannelFriends)
                            bus.send(Clicks.FeedChannelClick(item))
                        else
                            throw IllegalArgumentException("item is not type of ${FeedChannelItem.ChannelFriends::class.simpleName}")
                    }
                }
            }
        }

        fun fillTitle(item: FeedChannelItem.ChannelFriends) {
            binding.tvTitle.text = item.title
        }

        fun fillTime(item: FeedChannelItem.ChannelFriends) {
            // A null timestamp makes the whole expression null and clears the date text. Otherwise
            // the five remote-config strings are passed by position to relativeTime.
            binding.tvDate.text = item.timestamp?.relativeTime(
                remoteConfig.getString("a_moment_ago"),
                remoteConfig.getString("date_today"),
                remoteConfig.getString("date_yesterday"),
                remoteConfig.getString("hours_ago"),
                remoteConfig.getString("days_ago"),
            )
        }
    }
}
