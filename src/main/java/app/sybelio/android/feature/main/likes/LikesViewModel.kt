/*
 * Fetches the likes for one location history from FeedRepository, wraps each result as a LikeItem,
 * and publishes the list through the likes LiveData.
 */
package app.sybelio.android.feature.main.likes

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.sybelio.android.core.base.viewmodel.BaseViewModel
import app.sybelio.android.entity.LocationHistory
import app.sybelio.android.entity.list_item.LikeItem
import app.sybelio.android.repository.feed.FeedRepository
import com.soltevia.adapter.ListItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LikesViewModel(
        applicationContext: Application,
        val feedRepository: FeedRepository,
) : BaseViewModel(applicationContext) {

    val likes = MutableLiveData<List<ListItem>>()

    fun load(locationHistory: LocationHistory) {
        // The coroutine runs on Main, so likes.value is set on the main thread as LiveData
        // requires.
        launch(Dispatchers.Main) {
            likes.value = withProgress {
                feedRepository.fetchLikes(locationHistory).map { LikeItem(it) }
            }
        }
    }
}
