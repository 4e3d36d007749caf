package app.sybelio.android.feature.push_notification

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.sybelio.android.core.base.viewmodel.BaseViewModel
import app.sybelio.android.repository.auth.AuthRepository
import app.sybelio.android.repository.settings.SettingsRepository

class PushNotificationViewModel(
    applicationContext: Application,
    val authRepository: AuthRepository,
    val settingsRepository: SettingsRepository
) : BaseViewModel(applicationContext) {

    /**
     * Holds no value until the login check completes, so observers are called only once it is set.
     */
    val onUserLoggedLD = MutableLiveData<Boolean>()

}
