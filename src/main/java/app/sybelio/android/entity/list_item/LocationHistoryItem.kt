package app.sybelio.android.entity.list_item

import app.sybelio.android.entity.LocationHistory

import com.soltevia.adapter.ListItem

data class LocationHistoryItem(
    val item: LocationHistory
) : ListItem {
    sealed class Payload {
        object RelativeTime : Payload()
    }

    override fun getUniqueProperty(): Any {
        return item.id
    }

    override fun areContentsTheSame(other: ListItem): Boolean {
        // A differing timestamp (which the relative time is shown from) always counts as changed
        // content; otherwise data-class equality decides.
        return if (other is LocationHistoryItem && other.item.currentLocationTimestamp != item.currentLocationTimestamp) false
        else this == other
    }

    override fun areItemsTheSame(other: ListItem): Boolean {
        return super.areItemsTheSame(other)
    }

    override fun getChangePayload(other: ListItem): Any? {
        val diffBundle = mutableListOf<Payload>()
        // Only a timestamp change is recorded here, so other differences yield an empty bundle.
        if (other is LocationHistoryItem && other.item.currentLocationTimestamp != item.currentLocationTimestamp) {
            diffBundle.add(Payload.RelativeTime)
        }
        return diffBundle
    }
}
