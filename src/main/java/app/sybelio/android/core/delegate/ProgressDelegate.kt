/*
 * Supplies rows for ProgressItem entries by inflating the progress layout into a holder with no
 * fields. It overrides no bind step, so every progress row looks the same whatever item it stands
 * for.
 */
package app.sybelio.android.core.delegate

import android.view.ViewGroup
import app.sybelio.android.databinding.ItemProgressBinding
import app.sybelio.android.entity.list_item.ProgressItem
import app.sybelio.android.utils.extensions.inflater
import com.soltevia.adapter.AdapterDelegate
import com.soltevia.adapter.EventBus
import com.soltevia.adapter.ViewHolder

class ProgressDelegate(bus: EventBus, override val itemType: Any = ProgressItem::class) : AdapterDelegate() {
    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        // Passing the parent with attachToRoot false gives the view the parent's layout params but
        // leaves attaching it to the RecyclerView.
        val binding = ItemProgressBinding.inflate(parent.inflater, parent, false)
        return VH(binding)
    }

    class VH(binding: ItemProgressBinding) : ViewHolder(binding.rootView) {
    }
}
