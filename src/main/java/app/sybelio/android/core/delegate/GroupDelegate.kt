/*
 * Binds group rows for a RecyclerView adapter built from delegates. onCreateViewHolder inflates a
 * row and gives the holder the injected remote config and the event bus. The full bind fills all
 * four parts of a row: time, name, image and latest message. The two payload binds refill only the
 * parts named by GroupItem.Payload values. Tapping a row sends a group click on the bus for the
 * item at the holder's current position, and recycling a holder resets its image view.
 */
package app.sybelio.android.core.delegate

import android.text.SpannableStringBuilder
import android.view.ViewGroup
import androidx.core.text.bold
import androidx.recyclerview.widget.RecyclerView
import app.sybelio.android.R
import app.sybelio.android.core.event.Clicks
import app.sybelio.android.databinding.ItemGroupBinding
import app.sybelio.android.entity.Group
import app.sybelio.android.entity.list_item.GroupItem
import app.sybelio.android.entity.list_item.GroupItem.Payload.DisplayName
import app.sybelio.android.entity.list_item.GroupItem.Payload.GroupImageUrl
import app.sybelio.android.entity.list_item.GroupItem.Payload.LatestChatMessage
import app.sybelio.android.entity.list_item.GroupItem.Payload.RelativeTime
import app.sybelio.android.model.remote_config.RemoteConfig
import app.sybelio.android.utils.extensions.clearPending
import app.sybelio.android.utils.extensions.inflater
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

class GroupDelegate(
  val bus: EventBus,
  override val itemType: KClass<*> = GroupItem::class
) : AdapterDelegate() {

  class VH(
    val binding: ItemGroupBinding,

    val remoteConfig: RemoteConfig,
    val bus: EventBus
  ) : ViewHolder(binding.root) {

    /**
     * The listener is set once per holder, so it reads the position at tap time. NO_POSITION or an
     * index outside the list sends no event. An item that is not a GroupItem makes require throw
     * IllegalArgumentException.
     */
    init {
      binding.root.setOnClickListener {
        if (absoluteAdapterPosition != RecyclerView.NO_POSITION) {
          items?.getOrNull(absoluteAdapterPosition)?.let { item ->
            require(item is GroupItem) { "item is not type of ${GroupItem::class.simpleName}" }

            bus.send(Clicks.Group(item))
          }
        }
      }
    }

    fun fillGroupDisplayName(item: GroupItem) {

      val group: Group = item.group

      binding.tvGroupDisplayName.text = group.displayName
    }

    fun fillGroupImageUrl(item: GroupItem) {

      val group: Group = item.group

      with(binding) {
        ivGroupImageUrl.clearPending()

        val groupImageUrl = group.groupImageUrl
        // A null URL loads the local placeholder with no circle crop. A URL is loaded
        // circle-cropped, and if that load fails, the same placeholder is shown.
        if (groupImageUrl == null) {

          ivGroupImageUrl.load(R.drawable.ic_user_placeholder_high_contrast)
        } else {
          ivGroupImageUrl.load(groupImageUrl) {

            error(R.drawable.ic_user_placeholder_high_contrast)

            transformations(CircleCropTransformation())
          }
        }
      }
    }

    fun fillLatestChatMessage(item: GroupItem) {

      val group: Group = item.group

      with(binding) {

        tvLatestChatMessage.text = with(group) {
          // If either the message or the sender name is null, the remote config fallback text is
          // shown. Otherwise, name N and message M give a bold N, then a space, then M.
          if (latestChatMessage == null || latestChatMessageDisplayName == null) {

            remoteConfig.getString("no_group_chat_message")
          } else {

            SpannableStringBuilder()
              .bold { append(latestChatMessageDisplayName) }
              .append(" ")
              .append(latestChatMessage)
          }
        }
      }
    }

    fun fillRelativeTime(item: GroupItem) {

      val group: Group = item.group

      with(binding) {

        tvLatestChatMessageTime.text = with(group) {
          // A null updatedChatAt sets the text to null, which clears any time left on a reused
          // row. The five remote config strings are passed in this fixed order.
          updatedChatAt?.relativeTime(
            remoteConfig.getString("a_moment_ago"),
            remoteConfig.getString("date_today"),
            remoteConfig.getString("date_yesterday"),
            remoteConfig.getString("hours_ago"),
            remoteConfig.getString("days_ago")
          )
        }
      }
    }
  }

  /**
   * Resolved from Koin on first access and then shared by every holder this delegate creates.
   */
  private val remoteConfig: RemoteConfig by KoinJavaComponent.inject(RemoteConfig::class.java)

  override fun onBindViewHolder(items: List<ListItem>, position: Int, holder: ViewHolder) {

    super.onBindViewHolder(items, position, holder)

    // Throws ClassCastException if the item at position is not a GroupItem or the holder is not a
    // VH.
    with((items[position] as GroupItem)) {

      (holder as VH).run {

        fillRelativeTime(this@with)
        fillGroupDisplayName(this@with)
        fillGroupImageUrl(this@with)
        fillLatestChatMessage(this@with)
      }
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup): ViewHolder = VH(
    ItemGroupBinding.bind(parent.inflater.inflate(R.layout.item_group, parent, false)),
    remoteConfig,
    bus
  )

  /**
   * Only the image view is reset here; the text views are overwritten by the next bind.
   */
  override fun onViewRecycled(holder: ViewHolder) {

    with((holder as VH).binding) {

      ivGroupImageUrl.recycle()
    }
  }

  override fun onBindViewHolder(
    items: List<ListItem>,
    position: Int,
    holder: ViewHolder,
    payload: Any
  ) {

    super.onBindViewHolder(items, position, holder, payload)

    with((items[position] as GroupItem)) {

      (holder as VH).run {

        // A payload that matches none of the four values updates nothing, because this when has no
        // else branch.
        when (payload) {
          RelativeTime -> fillRelativeTime(this@with)
          DisplayName -> fillGroupDisplayName(this@with)
          GroupImageUrl -> fillGroupImageUrl(this@with)
          LatestChatMessage -> fillLatestChatMessage(this@with)
        }
      }
    }
  }

  override fun onBindViewHolder(
    items: List<ListItem>,
    position: Int,
    holder: ViewHolder,
    payloads: List<Any>
  ) {

    // Payloads are compared by equality with the Payload values, so a value listed twice still
    // refills its part only once.
    super.onBindViewHolder(items, position, holder, payloads)

    with((items[position] as GroupItem)) {

      (holder as VH).run {

        // Every matching part is refilled, in the order time, name, image, message. An empty
        // list updates nothing.
        if (payloads.any { it == RelativeTime }) fillRelativeTime(this@with)
        if (payloads.any { it == DisplayName }) fillGroupDisplayName(this@with)
        if (payloads.any { it == GroupImageUrl }) fillGroupImageUrl(this@with)
        if (payloads.any { it == LatestChatMessage }) fillLatestChatMessage(this@with)
      }
    }
  }
}
