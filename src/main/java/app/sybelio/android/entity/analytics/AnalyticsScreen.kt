/*
 * Two analytics screen singletons, each holding a fixed screenName string.
 */
package app.sybelio.android.entity.analytics

sealed class AnalyticsScreen(val screenName: String) {
    object Comments : AnalyticsScreen("Comments")
    object Likes : AnalyticsScreen("Likes")
}
