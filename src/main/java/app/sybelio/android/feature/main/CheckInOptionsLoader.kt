/*
 * Checks on the IO dispatcher whether a friend's activity session is active at the drink-session
 * timestamp, then routes the friend to one of two view-model LiveData fields.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.entity.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class CheckInOptionsLoader(
    private val viewModel: MainViewModel,
    private val friend: User,
) {

    suspend fun run() {
        val isCheckedIn = withContext(Dispatchers.IO) {
            viewModel.profileRepository.isActivitySessionActive(
                user = friend,
                timestamp = viewModel.getDrinkSessionSeconds(),
            )
        }
        (if (isCheckedIn) viewModel.checkInOptionsLD else viewModel.nonCheckInOptionsLD).value = friend
    }
}
