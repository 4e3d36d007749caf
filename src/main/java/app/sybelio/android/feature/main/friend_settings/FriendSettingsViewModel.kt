/*
 * Turns settings clicks from the shared event bus into a signal for the friend settings screen. On
 * construction, one coroutine collects the bus and keeps only stateless setting clicks whose item
 * is RemoveFriend. Each match triggers removeFriendLD, which the screen observes.
 */
package app.sybelio.android.feature.main.friend_settings

import android.app.Application

import androidx.lifecycle.MutableLiveData

import app.sybelio.android.core.base.viewmodel.BaseViewModel
import app.sybelio.android.core.event.Clicks
import app.sybelio.android.entity.list_item.SettingStatelessItem
import app.sybelio.android.utils.lib.Event

import app.sybelio.android.utils.extensions.call

import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map

class FriendSettingsViewModel(applicationContext: Application) :
    BaseViewModel(applicationContext) {

    /**
     * Carries no data; each Event marks one remove-friend request.
     */
    val removeFriendLD = MutableLiveData<Event<Unit>>()

    init {
        // Forward "remove friend" setting clicks from the event bus
        launch {
            // The preceding filter guarantees the cast in map cannot fail.
            bus.bus
                .filter { it is Clicks.SettingStateless }
                .map { (it as Clicks.SettingStateless).item }
                .filterIsInstance<SettingStatelessItem.RemoveFriend>()
                .collect {
                    // Skips the signal if the collecting coroutine was already cancelled.
                    if (isActive) {
                        it.let {
                            removeFriendLD.call()
                        }
                    }
                }
        }
    }
}
