/*
 * Opens the friend page after storing the given user in friendProfileLD.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.entity.User
import app.sybelio.android.entity.stage.Page

fun MainViewModel.showNewProfile(friend: User) {
    friendProfileLD.value = friend
    pageLD.value = Page.Friend
}
