package app.sybelio.android.feature.main

import app.sybelio.android.entity.User
import app.sybelio.android.entity.stage.Page
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Check if selected profile is own, friends or a profile. Each has individual screen.
 * @param friend is the user whom profil should be shown.
 */
fun MainViewModel.showProfile(friend: User) = if (friend.id != userLD.value?.id) {
    // Friends and the own profile go through openNewProfile; any other user gets the public
    // profile, set on the main dispatcher.
    if (friends.find { it.id == friend.id } != null) {
        openNewProfile(friend)
    } else {
        launch(Dispatchers.Main) {
            publicProfileLD.value = friend
            pageLD.value = Page.PublicProfile
        }
    }
} else {
    openNewProfile(friend)
}
