/*
 * Backs a rename screen: changeName sends the new name to ProfileRepository on the IO dispatcher
 * and puts the result in onNameChangedLD, while loadUserData fetches the current user on IO and
 * publishes its display name to userDisplayNameLD. Both LiveData values are set back on the
 * launching coroutine's context, after the IO work ends.
 */
package app.sybelio.android.feature.main.settings.change_name

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.sybelio.android.core.base.viewmodel.BaseViewModel
import app.sybelio.android.repository.profile.ProfileRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChangeNameViewModel(
    applicationContext: Application,
    private val profileRepository: ProfileRepository
) : BaseViewModel(applicationContext) {

    val onNameChangedLD = MutableLiveData<Unit>()
    val userDisplayNameLD = MutableLiveData<String>()

    fun changeName(userName: String) {
        launch {
            // The repository call runs on IO; the result is published on the main thread
            onNameChangedLD.value = withContext(Dispatchers.IO) {
                profileRepository.changeName(userName)
            }
        }
    }

    fun loadUserData() {
        viewModelScope.launch {
            try {
                userDisplayNameLD.value = withContext(Dispatchers.IO) {
                    // A null user makes the !! throw here, and the catch below absorbs it, so
                    // userDisplayNameLD keeps its old value.
                    profileRepository.fetchUser()!!.displayName
                }
            } catch (e: Exception) {
                // Cancellation is rethrown so viewModelScope can still cancel the job; every other
                // exception is dropped silently.
                if (e is CancellationException) throw e
            }
        }
    }
}
