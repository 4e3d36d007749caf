package com.soltevia.adapter

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val context: Context
        get() = itemView.context

    /**
     * The items of the adapter that shows this holder, see RecyclerView.ViewHolder.items.
     */
    val items: List<ListItem>?
        get() = adapterItems(this)

    @JvmName("itemsOrNull")
    fun getItems(): List<ListItem>? = items

    /**
     * The item at this holder's position when it is a T; null otherwise (no position, no items, or
     * another type).
     */
    inline fun <reified T : ListItem> item(): T? = items?.getOrNull(absoluteAdapterPosition) as? T

    /**
     * This item as a T, or null when it is another type.
     */
    inline fun <reified T : ListItem> ListItem.cast(): T? = this as? T

    /**
     * True when the position is the last item, or when the holder has no reachable items. An empty
     * list gives size - 1 = -1, so no position counts as last.
     */
    fun isLast(position: Int): Boolean {
        val items = items ?: return true
        return position == items.size - 1
    }

    companion object {
        const val NO_POSITION = RecyclerView.NO_POSITION
    }
}

/**
 * The items of the DynamicAdapter that shows this holder; null when the holder is not bound or the
 * adapter that bound it is not a DynamicAdapter.
 */
val RecyclerView.ViewHolder.items: List<ListItem>?
    get() = adapterItems(this)

private fun adapterItems(holder: RecyclerView.ViewHolder): List<ListItem>? {
    val adapter = holder.bindingAdapter as? DynamicAdapter ?: return null
    return adapter.items
}
