/*
 * Computes the diff synchronously on the calling thread, then stores the new list before
 * dispatching updates so rebinding reads the new data.
 */
package com.soltevia.adapter

import androidx.recyclerview.widget.DiffUtil

class DefaultDiffCalculator : DiffCalculator {

    override fun calculateDiff(
        adapter: DynamicAdapter,
        before: List<ListItem>,
        after: List<ListItem>,
        detectMoves: Boolean
    ) {
        val result = DiffUtil.calculateDiff(Callback(before, after), detectMoves)
        adapter.setData(after)
        result.dispatchUpdatesTo(adapter)
    }
}
