/*
 * Resolves a user by id on the IO dispatcher, then opens a chat with that user back on the
 * caller's context.
 */
package app.sybelio.android.feature.main

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OpenChatWithUser(private val viewModel: MainViewModel, private val userUuid: String) {

    suspend operator fun invoke() {
        val user = withContext(Dispatchers.IO) {
            FindOrFetchUser(viewModel, userUuid).invoke()
        }
        viewModel.openChat(user)
    }
}
