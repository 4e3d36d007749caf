package app.sybelio.android.utils.views.recycler_view

import androidx.core.widget.NestedScrollView

class PagingNestedScrollListener : NestedScrollView.OnScrollChangeListener {

    var isRecyclerViewWaitingToLoadData = false
    var totallyLoaded = false
    var onLoadMoreListener: (() -> Unit)? = null

    override fun onScrollChange(
        v: NestedScrollView,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        // если скролл дошел до конца списка,
        // новые элеметы списка не грузятся
        // и если список еще не закончился
        // попробуй найти новые итемы
        val contentHeight = v?.getChildAt(0)?.measuredHeight ?: 0
        val viewHeight = v?.measuredHeight ?: 0

        // Fires only when scrollY exactly matches the maximum scroll. The flag is set before the
        // callback so later events do not repeat it, and the caller must clear it.
        if (!totallyLoaded && !isRecyclerViewWaitingToLoadData && scrollY == contentHeight - viewHeight) {
            isRecyclerViewWaitingToLoadData = true
            onLoadMoreListener?.invoke()
        }
    }

}
