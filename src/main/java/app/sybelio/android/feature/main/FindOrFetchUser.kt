/*
 * Finds a friend by id in the view model's cached list, or else fetches it from the repository.
 */
package app.sybelio.android.feature.main

internal class FindOrFetchUser(private val viewModel: MainViewModel, private val userUuid: String) {

    suspend operator fun invoke() = viewModel.friends.find { it.id == userUuid } ?: viewModel.friendRepository.fetchFriend(userId = userUuid)
}
