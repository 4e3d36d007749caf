/*
 * Declares the adapter callbacks a delegate manager handles: preparing delegates for a list of
 * items, mapping a position to a view type, and creating, binding, attaching, detaching and
 * recycling view holders.
 */
package com.soltevia.adapter

import android.view.ViewGroup

interface AdapterDelegatesManager {
    fun setDelegates(items: List<ListItem>)
    fun getItemViewType(items: List<ListItem>, position: Int): Int
    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder
    fun onBindViewHolder(items: List<ListItem>, position: Int, holder: ViewHolder)
    fun onBindViewHolder(items: List<ListItem>, position: Int, holder: ViewHolder, payloads: List<Any>)
    fun onViewAttachedToWindow(holder: ViewHolder)
    fun onViewDetachedFromWindow(holder: ViewHolder)
    fun onViewRecycled(holder: ViewHolder)
}
