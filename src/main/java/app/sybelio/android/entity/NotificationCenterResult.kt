/*
 * Bundles a list of notification entries with an isEnd flag.
 */
package app.sybelio.android.entity

data class NotificationCenterResult(
    val items: List<NotificationCenter>,
    val isEnd: Boolean
)
