/*
 * Sends analytics to Firebase. Events go out under their own name with their data, and screen
 * views go out as the standard screen-view event.
 */
package app.sybelio.android.core.analytics

import app.sybelio.android.entity.analytics.AnalyticsEvent
import app.sybelio.android.entity.analytics.AnalyticsScreen

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase

class AnalyticsImpl : Analytics {
    override fun log(event: AnalyticsEvent) {
        Firebase.analytics.logEvent(event.eventName, event.data)
    }

    override fun logScreen(screen: AnalyticsScreen) {
        // The screen name is carried in the predefined SCREEN_NAME parameter of that standard
        // event, not as a custom event name.
        Firebase.analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) {
            param(FirebaseAnalytics.Param.SCREEN_NAME, screen.screenName)
        }
    }
}
