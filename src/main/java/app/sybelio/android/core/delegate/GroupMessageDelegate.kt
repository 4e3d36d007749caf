/*
 * Renders group-message rows in a list and forwards taps on them to an event bus. The delegate
 * builds one VH per row and hands it a lazily injected RemoteConfig and the bus. A full bind fills
 * the comment text, the avatar and the time. Payload binds redraw only the parts named by a
 * GroupMessageItem.Payload. VH owns the view binding and makes every view write through its three
 * fill methods, so both bind paths share one drawing routine per part. When a row is recycled, its
 * avatar view passes through recycle before the holder is reused.
 */
package app.sybelio.android.core.delegate

import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.text.bold
import androidx.recyclerview.widget.RecyclerView
import app.sybelio.android.R
import app.sybelio.android.core.event.Clicks
import app.sybelio.android.databinding.ItemGroupMessageBinding
import app.sybelio.android.entity.GroupMessage
import app.sybelio.android.entity.list_item.GroupMessageItem
import app.sybelio.android.model.remote_config.RemoteConfig
import app.sybelio.android.utils.extensions.recycle
import app.sybelio.android.utils.extensions.relativeTime
import coil.load
import coil.transform.CircleCropTransformation
import com.soltevia.adapter.items
import com.soltevia.adapter.AdapterDelegate
import com.soltevia.adapter.EventBus
import com.soltevia.adapter.ListItem
import com.soltevia.adapter.ViewHolder
import kotlin.reflect.KClass
import org.koin.java.KoinJavaComponent

class GroupMessageDelegate(
    private val bus: EventBus,
    override val itemType: KClass<*> = GroupMessageItem::class,
) : AdapterDelegate() {

    /**
     * Koin resolves this on first access, which happens in onCreateViewHolder; every holder this
     * delegate creates then shares the same instance.
     */
    private val remoteConfig: RemoteConfig by KoinJavaComponent.inject(RemoteConfig::class.java)

    /**
     * The casts hold only while rows reach this delegate for its itemType and holders come from
     * onCreateViewHolder; otherwise they throw ClassCastException.
     */
    override fun onBindViewHolder(items: List<ListItem>, position: Int, holder: ViewHolder) {
        super.onBindViewHolder(items, position, holder)
        val item = items[position] as GroupMessageItem
        val vh = holder as VH

        vh.fillComment(item)
        vh.fillAvatar(item)
        vh.fillTime(item)
    }

    override fun onBindViewHolder(items: List<ListItem>, position: Int, holder: ViewHolder, payloads: List<Any>) {
        super.onBindViewHolder(items, position, holder, payloads)
        val item = items[position] as GroupMessageItem
        val vh = holder as VH

        // Every matching payload is applied, checked in the order RelativeTime, Message,
        // CreatedBy; with no recognised payload nothing is redrawn here.
        if (payloads.contains(GroupMessageItem.Payload.RelativeTime)) {
            vh.fillTime(item)
        }
        if (payloads.contains(GroupMessageItem.Payload.Message)) {
            vh.fillComment(item)
        }
        if (payloads.contains(GroupMessageItem.Payload.CreatedBy)) {
            // CreatedBy also redraws the comment, because the sender's display name is the bold
            // prefix of the comment text; if Message is present too, the comment is filled twice.
            vh.fillComment(item)
            vh.fillAvatar(item)
        }
    }

    override fun onBindViewHolder(
        items: List<ListItem>,
        position: Int,
        holder: ViewHolder,
        payload: Any,
    ) {
        super.onBindViewHolder(items, position, holder, payload)
        val item = items[position] as GroupMessageItem
        val vh = holder as VH

        // In this single-payload variant, equality picks at most one branch, so an unrecognised
        // payload leaves the row as it was.
        when {
            payload == GroupMessageItem.Payload.RelativeTime -> {
                vh.fillTime(item)
            }
            payload == GroupMessageItem.Payload.Message -> {
                vh.fillComment(item)
            }
            payload == GroupMessageItem.Payload.CreatedBy -> {
                vh.fillComment(item)
                vh.fillAvatar(item)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        // The row is inflated with attachToRoot false because RecyclerView attaches it itself.
        return VH(ItemGroupMessageBinding.inflate(LayoutInflater.from(parent.context), parent, false), remoteConfig, bus)
    }

    override fun onViewRecycled(holder: ViewHolder) {
        (holder as VH).binding.ivCommentPortrait.recycle()
    }

    class VH(
        val binding: ItemGroupMessageBinding,
        private val remoteConfig: RemoteConfig,
        private val bus: EventBus,
    ) : ViewHolder(binding.root) {

        /**
         * The listener is set once per holder, so it looks up the item at click time instead of
         * capturing the item bound when the holder was built.
         */
        init {
            binding.root.setOnClickListener {
                // RecyclerView reports NO_POSITION while a row is being removed or before layout
                // has run; such a tap is dropped.
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener

                // Items of the adapter this holder is currently bound to
                val items = this.items
                // A missing item list or an out-of-range index drops the tap silently; only an
                // item of the wrong type throws.
                if (items != null && absoluteAdapterPosition >= 0 && absoluteAdapterPosition < items.size) {
                    val item = items[absoluteAdapterPosition]
                    if (item is GroupMessageItem) {
                        bus.send(Clicks.GroupMessage(item))
                    } else {
                        throw IllegalArgumentException("item is not type of ${GroupMessageItem::class.simpleName}")
                    }
                }
            }
        }

        fun fillAvatar(item: GroupMessageItem) {
            val message: GroupMessage = item.message

            // Clearing the image first keeps a reused holder from showing the previous sender's
            // picture while Coil loads the new one.
            binding.ivCommentPortrait.setImageDrawable(null)
            val profileUrl = message.createdBy.profileUrl
            if (profileUrl == null) {
                // With no URL, the placeholder still goes through Coil so that it gets the same
                // circle crop as real avatars.
                binding.ivCommentPortrait.load(R.drawable.ic_user_placeholder_high_contrast) {
                    error(R.drawable.ic_user_placeholder_high_contrast)
                    transformations(CircleCropTransformation())
                }
            } else {
                binding.ivCommentPortrait.load(profileUrl) {
                    error(R.drawable.ic_user_placeholder_high_contrast)
                    placeholder(R.drawable.ic_user_placeholder_high_contrast)
                    transformations(CircleCropTransformation())
                }
            }
        }

        fun fillComment(item: GroupMessageItem) {
            val message: GroupMessage = item.message

            // For example, display name "A" and message "hi" produce the text "A hi", with only
            // "A" in bold.
            binding.tvComment.text = SpannableStringBuilder()
                .bold {
                    append(message.createdBy.displayName)
                }
                .append(" ")
                .append(message.message)
        }

        fun fillTime(item: GroupMessageItem) {
            val message: GroupMessage = item.message

            // The five RemoteConfig strings are read on every call and passed to relativeTime,
            // which picks the wording that fits createdAt.
            binding.tvCommentDate.text = message.createdAt.let {
                it.relativeTime(
                    remoteConfig.getString("a_moment_ago"),
                    remoteConfig.getString("date_today"),
                    remoteConfig.getString("date_yesterday"),
                    remoteConfig.getString("hours_ago"),
                    remoteConfig.getString("days_ago"),
                )
            }
        }
    }
}
