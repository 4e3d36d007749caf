/*
 * Binds notification-center rows that show the creator's avatar, the body text and a relative
 * date, and turns taps into bus events. onCreateViewHolder gives each VH the Koin-injected
 * RemoteConfig and the EventBus. onBindViewHolder fills the views, reading the date phrases from
 * the holder's RemoteConfig, and onViewRecycled releases the avatar view. The click listeners are
 * set once per VH and look up the current item at tap time rather than capturing the item that was
 * bound.
 */
package app.sybelio.android.core.delegate

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.sybelio.android.R
import app.sybelio.android.core.event.Clicks
import app.sybelio.android.databinding.ItemNotificationCenterBinding
import app.sybelio.android.entity.list_item.NotificationCenterItem
import app.sybelio.android.model.remote_config.RemoteConfig
import app.sybelio.android.utils.extensions.clearPending
import app.sybelio.android.utils.extensions.getInflater
import app.sybelio.android.utils.extensions.recycle
import app.sybelio.android.utils.extensions.relativeTime
import coil.load
import coil.transform.CircleCropTransformation
import com.soltevia.adapter.AdapterDelegate
import com.soltevia.adapter.EventBus
import com.soltevia.adapter.ListItem
import com.soltevia.adapter.ViewHolder
import org.koin.java.KoinJavaComponent

class NotificationCenterDelegate(
    private val bus: EventBus,
    override val itemType: Any = NotificationCenterItem::class
) : AdapterDelegate() {

    /**
     * Resolved lazily from Koin on first access, which happens in onCreateViewHolder, so every VH
     * from this delegate shares one instance.
     */
    private val remoteConfig: RemoteConfig by KoinJavaComponent.inject(RemoteConfig::class.java)

    override fun onBindViewHolder(items: List<ListItem>, position: Int, holder: ViewHolder) {
        super.onBindViewHolder(items, position, holder)
        val item = items[position] as NotificationCenterItem
        holder as VH

        val profileUrl = item.item.createdBy.profileUrl
        holder.binding.ivNotificationCenter.apply {
            clearPending()
            // With no profile URL the placeholder drawable is loaded directly. With a URL, the
            // same drawable covers both loading and failure, and only remote images are cropped to
            // a circle.
            if (profileUrl == null) {
                load(R.drawable.ic_user_placeholder_high_contrast)
            } else {
                load(profileUrl) {
                    placeholder(R.drawable.ic_user_placeholder_high_contrast)
                    error(R.drawable.ic_user_placeholder_high_contrast)
                    transformations(CircleCropTransformation())
                }
            }
        }

        holder.binding.tvNotificationCenterBody.text = item.item.body

        // The five RemoteConfig keys supply the wording that relativeTime chooses from, so the
        // argument order must match that function's parameters.
        holder.binding.tvNotificationCenterDate.text = item.item.createdAt.relativeTime(
            holder.remoteConfig.getString("a_moment_ago"),
            holder.remoteConfig.getString("date_today"),
            holder.remoteConfig.getString("date_yesterday"),
            holder.remoteConfig.getString("hours_ago"),
            holder.remoteConfig.getString("days_ago")
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder = ItemNotificationCenterBinding
        .inflate(parent.getInflater(), parent, false)
        .let { VH(it, remoteConfig, bus) }

    override fun onViewRecycled(holder: ViewHolder) {
        holder as VH
        holder.binding.ivNotificationCenter.recycle()
    }

    class VH(
        val binding: ItemNotificationCenterBinding,
        val remoteConfig: RemoteConfig,
        val bus: EventBus
    ) : ViewHolder(binding.root) {

        init {
            binding.rootView.setOnClickListener {
                // A holder that is being removed or is not laid out reports NO_POSITION (-1), so
                // the tap is ignored rather than indexing the list with -1.
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener

                // Looking up the item at tap time reports the row as it is now, even after the
                // list has changed. A null from getOrNull or from the cast drops the tap.
                val item =
                    getItems()?.getOrNull(absoluteAdapterPosition)?.cast<NotificationCenterItem>()
                        ?: return@setOnClickListener

                bus.send(Clicks.NotificationCenterClick(item))
            }

            // The avatar has its own listener, so tapping it sends NotificationCenterAvatarClick
            // instead of the row's NotificationCenterClick.
            binding.ivNotificationCenter.setOnClickListener {
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener

                val item =
                    getItems()?.getOrNull(absoluteAdapterPosition)?.cast<NotificationCenterItem>()
                        ?: return@setOnClickListener

                bus.send(Clicks.NotificationCenterAvatarClick(item))
            }
        }
    }
}
