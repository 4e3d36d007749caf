package coil.network

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.soltevia.adapter.DynamicAdapter
import com.soltevia.adapter.ListItem
import kotlin.reflect.jvm.internal.impl.descriptors.DescriptorVisibilities
import kotlin.reflect.jvm.internal.impl.descriptors.DescriptorVisibility
import kotlin.reflect.jvm.internal.impl.descriptors.Visibility
import kotlin.reflect.jvm.internal.impl.load.java.JavaDescriptorVisibilities

/**
 * Reports the network as always online and has nothing to release on shutdown; the static helpers
 * beside it need no instance.
 */
object EmptyNetworkObserver : NetworkObserver {

    @JvmStatic
    fun getContext(holder: RecyclerView.ViewHolder): Context = holder.itemView.context

    @JvmStatic
    fun getItems(holder: RecyclerView.ViewHolder): List<ListItem>? {
        // Returns null when the item view is not inside a RecyclerView or its adapter is not a
        // DynamicAdapter.
        val view = holder.itemView.parent as? RecyclerView ?: return null
        val adapter = view.adapter as? DynamicAdapter ?: return null
        return adapter.items
    }

    // True when the position is the last item, or when the holder has no reachable items.
    @JvmStatic
    fun isLast(holder: RecyclerView.ViewHolder, position: Int): Boolean {
        if (getItems(holder) == null) return true
        // An empty list gives size - 1 = -1, so no position counts as last.
        return position == getItems(holder)!!.size - 1
    }

    @JvmStatic
    fun Visibility.toDescriptorVisibility(): DescriptorVisibility =
        JavaDescriptorVisibilities.visibilitiesMapping[this] ?: DescriptorVisibilities.toDescriptorVisibility(this)

    override val isOnline = true

    override fun shutdown() {}
}
