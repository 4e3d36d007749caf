package app.sybelio.android.utils.views.recycler_view.decoration

import android.graphics.Rect
import android.view.View
import androidx.annotation.Px
import androidx.recyclerview.widget.RecyclerView

/**
 * Leaves space pixels after every item but the last, on the end side of the layout direction.
 */
class HorizontalSpaceItemDecoration(@Px private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        val offset = if (position != RecyclerView.NO_POSITION && position < count - 1) space else 0
        if (parent.layoutDirection == View.LAYOUT_DIRECTION_RTL) outRect.left = offset else outRect.right = offset
    }
}
