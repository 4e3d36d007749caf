/*
 * Opens the profile of the user in the current chat, if there is one.
 */
package app.sybelio.android.feature.main

internal class OpenChatProfileAction(private val viewModel: MainViewModel) {

    operator fun invoke() {
        viewModel.chatLD.value?.first?.let {
            viewModel.openProfile(it)
        }
    }
}
