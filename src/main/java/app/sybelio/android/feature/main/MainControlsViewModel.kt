/*
 * Turns toolbar menu taps into one-shot LiveData events, chosen by the page that is current when
 * the tap happens. Each of the three handlers receives that page and fires the matching event
 * through call(). A page with no mapping, or null, is only logged and dropped. Observers subscribe
 * to the event fields. toolbarOptionText is only stored here, and nothing in this class sets it.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.utils.extensions.call

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.sybelio.android.core.base.viewmodel.BaseViewModel
import app.sybelio.android.entity.stage.Page
import app.sybelio.android.utils.lib.Event
import timber.log.Timber

class MainControlsViewModel(applicationContext: Application) : BaseViewModel(applicationContext) {

    val toolbarOptionText = MutableLiveData<String?>()

    val menuFriendClickLD = MutableLiveData<Event<Unit>>()
    val menuCommentsClickLD = MutableLiveData<Event<Unit>>()
    val menuGroupClickLD = MutableLiveData<Event<Unit>>()
    val menuSettingsClickLD = MutableLiveData<Event<Unit>>()
    val menuFeedChannelClickLD = MutableLiveData<Event<Unit>>()
    val menuGroupChatClickLD = MutableLiveData<Event<Unit>>()
    val menuCheckInClickLD = MutableLiveData<Event<Unit>>()
    val menuSharingGroupClickLD = MutableLiveData<Event<Unit>>()
    val menuSharingFriendClickLD = MutableLiveData<Event<Unit>>()

    /**
     * End-side taps map four pages to events. For example, Page.Me falls to the else branch and is
     * only logged.
     */
    fun onMenuEndClicked(page: Page?) {
        when (page) {
            Page.Friend -> menuFriendClickLD.call()
            Page.Comments -> menuCommentsClickLD.call()
            Page.GroupChat -> menuGroupClickLD.call()
            Page.Feed -> menuGroupChatClickLD.call()
            else -> Timber.i("ignored onMenuEndClicked")
        }
    }

    /**
     * Start-side taps react only to Me and Feed.
     */
    fun onMenuStartClicked(page: Page?) {
        when (page) {
            Page.Me -> menuSettingsClickLD.call()
            Page.Feed -> menuFeedChannelClickLD.call()
            else -> Timber.i("ignored onMenuStartClicked")
        }
    }

    /**
     * Option taps react only to the check-in page and the two sharing pages.
     */
    fun onMenuOptionClicked(page: Page?) {
        when (page) {
            Page.CheckIn -> menuCheckInClickLD.call()
            Page.SharingGroups -> menuSharingGroupClickLD.call()
            Page.SharingFriends -> menuSharingFriendClickLD.call()
            else -> Timber.i("ignored onMenuOptionClicked")
        }
    }
}
