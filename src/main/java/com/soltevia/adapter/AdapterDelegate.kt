/*
 * Base for one kind of list row: subclasses build the view holder and bind items, either fully or
 * with partial-update payloads. The payload-list bind flattens collections and sends each element
 * to the single-payload bind, which subclasses override.
 */
package com.soltevia.adapter

import android.view.ViewGroup

abstract class AdapterDelegate {
    /**
     * The item class this delegate draws; the factory picks delegates by class, so this is for
     * reference only.
     */
    abstract val itemType: Any

    abstract fun onCreateViewHolder(parent: ViewGroup): ViewHolder

    /**
     * Full bind with no payloads; does nothing unless overridden.
     */
    open fun onBindViewHolder(items: List<ListItem>, position: Int, holder: ViewHolder) {}

    /**
     * A Collection payload is unpacked one level with nulls dropped; payloads [A, [B, null]] call
     * the single-payload bind with A, then B.
     */
    open fun onBindViewHolder(items: List<ListItem>, position: Int, holder: ViewHolder, payloads: List<Any>) {
        payloads.forEach {
            when (it) {
                is Collection<*> -> it.filterNotNull().forEach { onBindViewHolder(items, position, holder, it) }
                else -> onBindViewHolder(items, position, holder, it)
            }
        }
    }

    open fun onBindViewHolder(items: List<ListItem>, position: Int, holder: ViewHolder, payload: Any) {}

    open fun onViewAttachedToWindow(holder: ViewHolder) {}

    open fun onViewRecycled(holder: ViewHolder) {}
}
