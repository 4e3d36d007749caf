/*
 * Adds a fixed bottom gap between list rows.
 */
package app.sybelio.android.utils.views.recycler_view.decoration

import android.graphics.Rect
import android.view.View
import androidx.annotation.Px
import androidx.recyclerview.widget.RecyclerView

/**
 * Leaves space pixels below every item but the last.
 */
class VerticalSpaceItemDecoration(@Px private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        // A row with NO_POSITION, such as one being removed, gets no gap. With 3 items, positions
        // 0 and 1 get space and position 2 gets 0.
        outRect.bottom = if (position != RecyclerView.NO_POSITION && position < count - 1) space else 0
    }
}
