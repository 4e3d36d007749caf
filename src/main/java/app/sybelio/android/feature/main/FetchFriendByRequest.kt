/*
 * Looks up a friend through the friend repository by the open request's user-name id.
 */
package app.sybelio.android.feature.main

internal class FetchFriendByRequest(private val viewModel: MainViewModel, private val openRequestId: String) {

    suspend operator fun invoke() = viewModel.friendRepository.fetchFriendByUserNameId(openRequestId)
}
