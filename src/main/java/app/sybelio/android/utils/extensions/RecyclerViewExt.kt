/*
 * Adds spacing between RecyclerView items with a decoration chosen by orientation.
 */
package app.sybelio.android.utils.extensions

import androidx.annotation.Px
import androidx.recyclerview.widget.RecyclerView
import app.sybelio.android.utils.views.recycler_view.decoration.HorizontalSpaceItemDecoration
import app.sybelio.android.utils.views.recycler_view.decoration.VerticalSpaceItemDecoration

fun RecyclerView.space(orientation: Int, @Px space: Int) {
    // Any orientation other than VERTICAL, including invalid values, gets the horizontal
    // decoration; each call adds one more decoration rather than replacing one.
    addItemDecoration(
        if (orientation == RecyclerView.VERTICAL) VerticalSpaceItemDecoration(space) else HorizontalSpaceItemDecoration(
            space
        )
    )
}
