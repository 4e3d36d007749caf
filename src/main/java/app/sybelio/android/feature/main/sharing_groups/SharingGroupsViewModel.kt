/*
 * Keeps the sharing-group list and reacts to group clicks on the shared event bus by flipping the
 * clicked group's enabled flag, while keeping at least one group enabled. Saving sends the enabled
 * group ids to the profile repository inside a progress wrapper, then emits a one-shot completion
 * event. The list LiveData has to be filled before toggles or saves act on real groups.
 */
package app.sybelio.android.feature.main.sharing_groups

import android.app.Application

import androidx.lifecycle.MutableLiveData

import app.sybelio.android.core.base.viewmodel.BaseViewModel
import app.sybelio.android.core.event.Clicks
import app.sybelio.android.entity.list_item.SharingGroupItem
import app.sybelio.android.repository.profile.ProfileRepository
import app.sybelio.android.utils.lib.Event

import app.sybelio.android.utils.extensions.call
import com.soltevia.adapter.ListItem

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class SharingGroupsViewModel(
    applicationContext: Application,
    val profileRepository: ProfileRepository
) : BaseViewModel(applicationContext) {

    val sharingGroupsLD = MutableLiveData<List<ListItem>>()
    val onPreselectedGroupsUpdatedLD = MutableLiveData<Event<Unit>>()
    val onSharingGroupChangedLD = MutableLiveData<Event<Unit>>()

    init {
        launch(Dispatchers.Main) {
            bus.bus.filter { it is Clicks.SharingGroupClick }
                .map { it as Clicks.SharingGroupClick }
                .collect {
                    if (isActive) {
                        val item = it.item

                        // Only the other groups are checked, so the clicked group's own state
                        // doesn't count. For example, with two groups where only the clicked one
                        // is on, this is false and the click leaves it on.
                        val isAnyOfItemsEnabled = sharingGroupsLD.value
                            ?.filterIsInstance<SharingGroupItem>()
                            ?.filter { it != item }
                            ?.any { it.isEnabled == true }
                            ?: false

                        // The only enabled group can't be switched off
                        item.isEnabled = if (isAnyOfItemsEnabled) !item.isEnabled!! else true

                        // The item is changed in place and the list LiveData is never reassigned,
                        // so observers learn of the change only through this event.
                        onSharingGroupChangedLD.call()
                    }
                }
        }
    }

    fun savePreselectedGroups() {
        launch {
            withProgress {
                // Falls back to the friends group while no groups are loaded
                val selectedGroupsIds = sharingGroupsLD.value?.filterIsInstance<SharingGroupItem>()
                    ?.filter { it.isEnabled!! }
                    ?.map { it.id }
                    ?: listOf("friends")
                profileRepository.updatePreselectedGroupIds(selectedGroupsIds)
            }

            // Fires after the progress-wrapped save block has returned.
            onPreselectedGroupsUpdatedLD.call()
        }
    }
}
