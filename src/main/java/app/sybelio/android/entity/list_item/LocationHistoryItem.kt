package app.sybelio.android.entity.list_item

import app.sybelio.android.entity.LocationHistory

import e.w.b0.a_2

import u.d.c.a.h
import u.g.a.l

data class LocationHistoryItem(
    val item: LocationHistory
) : l {
    sealed class Payload {
        object RelativeTime : Payload()
    }

    override fun getUniqueProperty(): Any {
        return item.id
    }

    override fun areContentsTheSame(other: l): Boolean {
        // A differing relativeTime always counts as changed content; otherwise data-class equality
        // decides.
        return if (other is LocationHistoryItem && other.item.relativeTime != item.relativeTime) false
        else this == other
    }

    override fun areItemsTheSame(other: l): Boolean {
        return h.x(this, other)
    }

    override fun getChangePayload(other: l): Any? {
        val diffBundle = a_2<Payload>()
        // Only a relativeTime change is recorded here, so other differences yield an empty bundle.
        if (other is LocationHistoryItem && other.item.relativeTime != item.relativeTime) {
            diffBundle.add(Payload.RelativeTime)
        }
        return h.L(diffBundle)
    }
}
