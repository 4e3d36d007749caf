/*
 * Opens the comments page, setting commentsLD before pageLD so the check-in is ready.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.entity.LocationHistory
import app.sybelio.android.entity.stage.Page

fun MainViewModel.showComments(locationHistory: LocationHistory) {
    commentsLD.value = locationHistory
    pageLD.value = Page.Comments
}
