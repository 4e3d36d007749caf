/*
 * After a 100 ms pause, unsubscribes from held friend ids missing from the given list: with held
 * [a, b] and given [b], only a is dropped.
 */
package app.sybelio.android.feature.main

import kotlinx.coroutines.delay

internal class UnsubscribeRemovedFriends(private val viewModel: MainViewModel, private val friendIds: List<String>) {

    suspend operator fun invoke() {
        delay(100)
        viewModel.notificationRepository.unsubscribeFromFriends(friendUIDs = viewModel.friendIds - friendIds)
    }
}
