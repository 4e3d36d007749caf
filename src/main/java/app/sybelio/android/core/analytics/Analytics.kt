/*
 * Contract for recording analytics events and screen views; AnalyticsImpl sends both to Firebase.
 */
package app.sybelio.android.core.analytics

import app.sybelio.android.entity.analytics.AnalyticsEvent
import app.sybelio.android.entity.analytics.AnalyticsScreen

interface Analytics {
    fun log(event: AnalyticsEvent)
    fun logScreen(screen: AnalyticsScreen)
}
