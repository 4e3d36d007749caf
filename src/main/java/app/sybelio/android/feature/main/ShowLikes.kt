/*
 * Opens the likes page, filling likeLD before switching pageLD to Page.Likes.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.entity.LocationHistory
import app.sybelio.android.entity.stage.Page

fun MainViewModel.showLikes(locationHistory: LocationHistory) {
    likeLD.value = locationHistory
    pageLD.value = Page.Likes
}
