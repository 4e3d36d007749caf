/*
 * Adapts two item lists to DiffUtil, asking the old item, with the new item as argument, about
 * identity, content equality and change payload. Both lists are held by reference, so they must
 * not change while a diff runs.
 */
package com.soltevia.adapter

import androidx.recyclerview.widget.DiffUtil

internal class Callback(
    private val before: List<ListItem>,
    private val after: List<ListItem>
) : DiffUtil.Callback() {

    override fun getOldListSize() = before.size

    override fun getNewListSize() = after.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        before[oldItemPosition].areItemsTheSame(after[newItemPosition])

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        before[oldItemPosition].areContentsTheSame(after[newItemPosition])

    /**
     * DiffUtil calls this only for pairs whose items are the same but whose contents differ.
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int) =
        before[oldItemPosition].getChangePayload(after[newItemPosition])
}
