/*
 * Strategy for moving a DynamicAdapter from an old item list to a new one, optionally detecting
 * moved items.
 */
package com.soltevia.adapter

interface DiffCalculator {
    fun calculateDiff(adapter: DynamicAdapter, before: List<ListItem>, after: List<ListItem>, detectMoves: Boolean)
}
