/*
 * Keeps a list of friend items whose enabled flags flip on click events from the shared bus, and
 * saves the enabled friends' user ids to the profile repository. Observers learn of each toggle
 * and each save through one-shot events.
 */
package app.sybelio.android.feature.main.sharing_friends

import android.app.Application

import androidx.lifecycle.MutableLiveData

import app.sybelio.android.core.base.viewmodel.BaseViewModel
import app.sybelio.android.core.event.Clicks
import app.sybelio.android.entity.list_item.SharingFriendItem
import app.sybelio.android.repository.profile.ProfileRepository
import app.sybelio.android.utils.lib.Event

import app.sybelio.android.utils.extensions.call
import com.soltevia.adapter.ListItem

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map

class SharingFriendsViewModel(applicationContext: Application, val profileRepository: ProfileRepository) :
    BaseViewModel(applicationContext) {

    val sharingFriendsLD = MutableLiveData<List<ListItem>>()
    val onTaggedFriendsUpdatedLD = MutableLiveData<Event<Unit>>()
    val onSharingFriendChangedLD = MutableLiveData<Event<Unit>>()

    init {
        launch(Dispatchers.Main) {
            // The clicked item is changed in place and sharingFriendsLD is not posted again, so
            // only the change event signals the toggle.
            bus.bus.filter { it is Clicks.SharingClick }
                .map { (it as Clicks.SharingClick).item }.collect {
                    if (isActive) {
                        it.isEnabled = !it.isEnabled
                        onSharingFriendChangedLD.call()
                    }
                }
        }
    }

    fun saveTaggedFriends() {
        launch {
            withProgress {
                // If no list has been posted yet, an empty id list is saved; items that are not
                // SharingFriendItem are skipped.
                val items: List<String> = sharingFriendsLD.value?.filterIsInstance<SharingFriendItem>()
                    ?.filter { it.isEnabled }?.map { it.user.id } ?: emptyList()
                profileRepository.updateTaggedFriendUids(items)
            }
            // Fires only after the withProgress block returns, so it follows the repository
            // update.
            onTaggedFriendsUpdatedLD.call()
        }
    }


}
