/*
 * After a 100 ms pause, subscribes to notifications only for the given friend ids the view model
 * does not already hold.
 */
package app.sybelio.android.feature.main

import kotlinx.coroutines.delay

internal class SubscribeNewFriends(private val viewModel: MainViewModel, private val friendIds: List<String>) {

    suspend operator fun invoke() {
        delay(100)
        viewModel.notificationRepository.subscribeOnFriends(friendUIDs = friendIds - viewModel.friendIds)
    }
}
