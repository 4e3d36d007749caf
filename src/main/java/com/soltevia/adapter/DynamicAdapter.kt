package com.soltevia.adapter

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView adapter for mixed lists: each item class gets its delegate from the factory. With a
 * diff calculator, updates are diffed against the shown list; without one, the list is replaced.
 */
open class DynamicAdapter(
    private val delegateFactory: AdapterDelegatesFactory,
    private val diffCalculatorType: DiffCalculator? = null
) : RecyclerView.Adapter<ViewHolder>() {

    private val delegatesManager: AdapterDelegatesManager = DynamicAdapterDelegatesManager(delegateFactory)

    var items: List<ListItem> = emptyList()
        private set

    /**
     * Sets the data without notifying; callers dispatch the changes themselves.
     */
    fun setData(data: List<ListItem>) {
        delegatesManager.setDelegates(data)
        items = data
    }

    /**
     * animate diffs the new data against the shown list (when a diff calculator is set); detectMoves
     * is handed on to the diff.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateData(data: List<ListItem>, animate: Boolean = true, detectMoves: Boolean = false) {
        val calculator = diffCalculatorType
        if (animate && calculator != null) {
            calculator.calculateDiff(this, items, data, detectMoves)
        } else {
            setData(data)
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = delegatesManager.getItemViewType(items, position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        delegatesManager.onCreateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) =
        delegatesManager.onBindViewHolder(items, position, holder)

    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            delegatesManager.onBindViewHolder(items, position, holder)
        } else {
            delegatesManager.onBindViewHolder(items, position, holder, payloads)
        }
    }

    override fun onViewAttachedToWindow(holder: ViewHolder) = delegatesManager.onViewAttachedToWindow(holder)

    override fun onViewDetachedFromWindow(holder: ViewHolder) = delegatesManager.onViewDetachedFromWindow(holder)

    override fun onViewRecycled(holder: ViewHolder) = delegatesManager.onViewRecycled(holder)
}

/**
 * One delegate per item class, created on first sight; the view type is the delegate's index.
 */
private class DynamicAdapterDelegatesManager(
    private val delegateFactory: AdapterDelegatesFactory
) : AdapterDelegatesManager {

    private val viewTypes = mutableMapOf<Class<*>, Int>()
    private val delegates = mutableListOf<AdapterDelegate>()

    @Suppress("UNCHECKED_CAST")
    private fun viewTypeOf(item: ListItem): Int = viewTypes.getOrPut(item.javaClass) {
        delegates.add(delegateFactory.createDelegate(item.javaClass as Class<ListItem>))
        delegates.size - 1
    }

    override fun setDelegates(items: List<ListItem>) {
        items.forEach { viewTypeOf(it) }
    }

    override fun getItemViewType(items: List<ListItem>, position: Int): Int = viewTypeOf(items[position])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        delegates[viewType].onCreateViewHolder(parent)

    override fun onBindViewHolder(items: List<ListItem>, position: Int, holder: ViewHolder) =
        delegates[holder.itemViewType].onBindViewHolder(items, position, holder)

    override fun onBindViewHolder(items: List<ListItem>, position: Int, holder: ViewHolder, payloads: List<Any>) =
        delegates[holder.itemViewType].onBindViewHolder(items, position, holder, payloads)

    override fun onViewAttachedToWindow(holder: ViewHolder) =
        delegates[holder.itemViewType].onViewAttachedToWindow(holder)

    override fun onViewDetachedFromWindow(holder: ViewHolder) = Unit

    override fun onViewRecycled(holder: ViewHolder) =
        delegates[holder.itemViewType].onViewRecycled(holder)
}
