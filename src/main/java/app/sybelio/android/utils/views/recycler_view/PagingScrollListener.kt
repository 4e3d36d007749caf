package app.sybelio.android.utils.views.recycler_view

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class PagingScrollListener : RecyclerView.OnScrollListener() {

    var totallyLoaded = false
    var onLoadMoreListener: (() -> Unit)? = null

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Throws if the layout manager is not a LinearLayoutManager.
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager

        //если скролл дошел до конца списка
        // и если список еще не закончился
        // попробуй найти новые итемы
        if (!totallyLoaded && layoutManager.findLastVisibleItemPosition() == layoutManager.itemCount - 1) {
            onLoadMoreListener?.invoke()
        }
    }

}
