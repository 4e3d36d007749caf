package app.sybelio.android.feature.main

internal class FetchCurrentUser(private val viewModel: MainViewModel) {

    /**
     * Takes no id, so the profile repository decides which user is returned.
     */
    suspend operator fun invoke() = viewModel.profileRepository.fetchUser()
}
