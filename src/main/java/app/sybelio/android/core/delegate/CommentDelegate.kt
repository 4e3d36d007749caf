/*
 * Renders comment rows in a list. Each row shows the commenter's name in bold followed by the
 * comment text, a circular avatar and a relative timestamp, and a tap on the row sends a comment
 * click through the shared event bus. The delegate creates VH holders and drives them through
 * three fill methods. A full bind runs all three, while payload binds run only the parts a payload
 * names. Relative-time labels come from remote config strings read on every time bind, and the
 * avatar image view is released when a holder is recycled.
 */
package app.sybelio.android.core.delegate

import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.text.bold
import app.sybelio.android.R
import app.sybelio.android.core.event.Clicks
import app.sybelio.android.databinding.ItemCommentBinding
import app.sybelio.android.entity.list_item.CommentItem
import app.sybelio.android.model.remote_config.RemoteConfig
import app.sybelio.android.utils.extensions.clearPending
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

class CommentDelegate(
    private val bus: EventBus,
    override val itemType: KClass<*> = CommentItem::class
) : AdapterDelegate() {

    /**
     * Resolved lazily through Koin on first access, which is the first holder creation; every VH
     * built here gets this same instance.
     */
    private val remoteConfig: RemoteConfig by KoinJavaComponent.inject(RemoteConfig::class.java)

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        return ItemCommentBinding.inflate(LayoutInflater.from(parent.context), parent, false).let { binding ->
            VH(binding, remoteConfig, bus)
        }
    }

    override fun onBindViewHolder(items: List<ListItem>, position: Int, holder: ViewHolder) {
        super.onBindViewHolder(items, position, holder)
        // The cast assumes only CommentItem rows reach this delegate, matching the itemType
        // default.
        val item = items[position] as CommentItem
        with(holder as VH) {
            fillComment(item)
            fillAvatar(item)
            fillTime(item)
        }
    }

    @Suppress("MissingSuperCall")
    override fun onBindViewHolder(items: List<ListItem>, position: Int, holder: ViewHolder, payload: Any) {
        super.onBindViewHolder(items, position, holder, payload)
        val item = items[position] as CommentItem
        with(holder as VH) {
            // The payload is matched by equality, and a value that is none of the three leaves the
            // row unchanged.
            when (payload) {
                CommentItem.Payload.RelativeTime -> fillTime(item)
                CommentItem.Payload.Avatar -> fillAvatar(item)
                CommentItem.Payload.Comment -> fillComment(item)
            }
        }
    }

    @Suppress("MissingSuperCall")
    override fun onBindViewHolder(items: List<ListItem>, position: Int, holder: ViewHolder, payloads: List<Any>) {
        super.onBindViewHolder(items, position, holder, payloads)
        val item = items[position] as CommentItem
        with(holder as VH) {
            // Every matching payload in the list rebinds its own part of the row.
            if (payloads.any { it is CommentItem.Payload.RelativeTime }) fillTime(item)
            if (payloads.any { it is CommentItem.Payload.Avatar }) fillAvatar(item)
            if (payloads.any { it is CommentItem.Payload.Comment }) fillComment(item)
        }
    }

    override fun onViewRecycled(holder: ViewHolder) {
        (holder as VH).binding.ivCommentPortrait.recycle()
    }

    class VH(
        val binding: ItemCommentBinding,
        private val remoteConfig: RemoteConfig,
        private val bus: EventBus
    ) : ViewHolder(binding.rootView) {
        init {
            binding.rootView.setOnClickListener {
                // NO_POSITION means the holder has no adapter position at the moment, so the tap is
                // dropped.
                if (absoluteAdapterPosition == NO_POSITION) return@setOnClickListener
                // An adapter position past the end of the current items yields null and the tap is
                // ignored; an item of another type throws instead.
                val item = items?.getOrNull(absoluteAdapterPosition) ?: return@setOnClickListener

                if (item !is CommentItem) throw IllegalArgumentException("item is not type of ${CommentItem::class.simpleName}")

                bus.send(Clicks.Comment(item))
            }
        }

        fun fillComment(item: CommentItem) {
            val comment = item.comment
            // For a display name "user1" and comment "nice", the text reads user1 in bold, then a
            // space, then nice.
            binding.tvComment.text = SpannableStringBuilder()
                .bold { append(comment.displayName) }
                .append(" ")
                .append(comment.comment)
        }

        fun fillAvatar(item: CommentItem) {
            val profileImageUrl = item.comment.profileImageUrl

            binding.ivCommentPortrait.apply {
                clearPending()
                // load returns a non-null request handle, so the fallback after ?: runs only when
                // the URL is null, loading the placeholder drawable without the circle crop.
                profileImageUrl?.let { imageUrl ->
                    load(imageUrl) {
                        placeholder(R.drawable.ic_user_placeholder_high_contrast)
                        error(R.drawable.ic_user_placeholder_high_contrast)
                        transformations(CircleCropTransformation())
                    }
                } ?: load(R.drawable.ic_user_placeholder_high_contrast)
            }
        }

        fun fillTime(item: CommentItem) {
            val timestamp = item.comment.timestamp
            // The five remote-config strings are passed by position, so their order must match the
            // parameters of relativeTime.
            binding.tvCommentDate.text = timestamp.relativeTime(
                remoteConfig.getString("a_moment_ago"),
                remoteConfig.getString("date_today"),
                remoteConfig.getString("date_yesterday"),
                remoteConfig.getString("hours_ago"),
                remoteConfig.getString("days_ago")
            )
        }
    }
}
