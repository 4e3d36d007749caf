/*
 * Builds a QRViewModel from the Application and five repositories resolved in the given Koin
 * scope. Through the function type the result is seen as Any, while the override itself declares
 * QRViewModel.
 */
package app.sybelio.android.core.di

import android.app.Application
import app.sybelio.android.feature.main.qr.QRViewModel
import app.sybelio.android.repository.dynamic_link.DynamicLinkRepository
import app.sybelio.android.repository.friend.FriendRepository
import app.sybelio.android.repository.notification.NotificationRepository
import app.sybelio.android.repository.profile.ProfileRepository
import app.sybelio.android.repository.settings.SettingsRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory, responsible for the creation of QRViewModel implementation.
 */
object QRViewModelFactory : (Scope, ParametersHolder) -> Any {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): QRViewModel {
        // Each get is resolved in argument order. If any type lacks a definition in scope, Koin
        // throws and no view model is created.
        return QRViewModel(
            scope.get<Application>(),
            scope.get<ProfileRepository>(),
            scope.get<FriendRepository>(),
            scope.get<NotificationRepository>(),
            scope.get<SettingsRepository>(),
            scope.get<DynamicLinkRepository>()
        )
    }
}
