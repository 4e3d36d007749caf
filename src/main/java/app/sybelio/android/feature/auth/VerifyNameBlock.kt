/*
 * Verifies the user name, logs the tap event and advances to the Avatar page.
 */
package app.sybelio.android.feature.auth

import app.sybelio.android.entity.analytics.AnalyticsEvent
import app.sybelio.android.entity.stage.AuthPage

/**
 * If verifyName throws, the event is not logged and the page stays unchanged.
 */
suspend inline fun AuthViewModel.verifyNameBlock(userName: String) {
    val repository = profileRepository

    // verify user name
    repository.verifyName(userName)

    // log data
    analytics.log(AnalyticsEvent.SetUsernameTapped)

    // next page
    updatePage(AuthPage.Avatar)
}
