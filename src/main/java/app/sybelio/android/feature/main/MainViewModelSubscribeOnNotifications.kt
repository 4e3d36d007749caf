/*
 * Delegates to notificationRepository.subscribeOnSelf and adds no handling of its own.
 */
package app.sybelio.android.feature.main

internal suspend fun MainViewModel.subscribeOnNotifications() {
    notificationRepository.subscribeOnSelf()
}
