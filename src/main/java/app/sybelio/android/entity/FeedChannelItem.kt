/*
 * Defines feed entries for the friends channel and for group channels, each keyed by a unique
 * property for list diffing. Two items of the same subtype are never reported as having the same
 * content. Because of that, every update between them produces a payload list. The list always
 * contains RelativeTime, plus Title or Avatar when those values differ.
 */
package app.sybelio.android.entity

import com.google.firebase.Timestamp
import com.soltevia.adapter.ListItem

sealed class FeedChannelItem : ListItem {

	data class ChannelFriends(
		val title: String,
		val timestamp: Timestamp?
	) : FeedChannelItem() {

		sealed class Payload {

			object RelativeTime : Payload()

			object Title : Payload()
		}

		override fun getUniqueProperty(): Any = title

		/**
		 * Returning false for a same-subtype pair makes getChangePayload run; other types fall
		 * through to the ListItem default.
		 */
		override fun areContentsTheSame(other: ListItem): Boolean =
			if (other is ChannelFriends) false else super.areContentsTheSame(other)

		override fun getChangePayload(other: ListItem): Any {
			val payloads = mutableListOf<Payload>()

			if (other is ChannelFriends) {
				payloads.add(Payload.RelativeTime)
				if (other.title != title) payloads.add(Payload.Title)
			}

			return payloads.toList()
		}
	}

	data class ChannelGroup(val group: Group) : FeedChannelItem() {

		sealed class Payload {

			object RelativeTime : Payload()

			object Title : Payload()

			object Avatar : Payload()
		}

		override fun getUniqueProperty(): Any = group.id

		override fun areContentsTheSame(other: ListItem): Boolean =
			if (other is ChannelGroup) false else super.areContentsTheSame(other)

		override fun getChangePayload(other: ListItem): Any {
			val payloads = mutableListOf<Payload>()

			if (other is ChannelGroup) {
				payloads.add(Payload.RelativeTime)
				if (other.group.displayName != group.displayName) payloads.add(Payload.Title)
				if (other.group.groupImageUrl != group.groupImageUrl) payloads.add(Payload.Avatar)
			}

			// For example, if only the group image changed, the list is [RelativeTime, Avatar];
			// for a non-ChannelGroup it is empty.
			return payloads.toList()
		}
	}
}
