package com.soltevia.adapter

/**
 * A row of a DynamicAdapter list. The diff asks the item itself whether it is the same row, whether
 * its contents changed, and what changed.
 */
interface ListItem {

    /**
     * The key that keeps a row's identity across updates. By default the item itself, so only an
     * equal item counts as the same row.
     */
    fun getUniqueProperty(): Any = this

    fun areItemsTheSame(other: ListItem): Boolean =
        javaClass == other.javaClass && getUniqueProperty() == other.getUniqueProperty()

    fun areContentsTheSame(other: ListItem): Boolean = this == other

    /**
     * Null asks for a full rebind of the row.
     */
    fun getChangePayload(other: ListItem): Any? = null
}
