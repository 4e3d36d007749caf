/*
 * Builds a PushNotificationViewModel from the Application, an AuthRepository and a
 * SettingsRepository resolved from the Koin scope.
 */
package app.sybelio.android.core.di

import android.app.Application
import app.sybelio.android.feature.push_notification.PushNotificationViewModel
import app.sybelio.android.repository.auth.AuthRepository
import app.sybelio.android.repository.settings.SettingsRepository
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Implementing Function2 lets this object stand in for a Koin definition lambda over Scope and
 * ParametersHolder.
 */
object PushNotificationViewModelDefinition: Function2<Scope, ParametersHolder, PushNotificationViewModel> {
    override fun invoke(scope: Scope, holder: ParametersHolder) = PushNotificationViewModel(
        scope.get<Application>(),
        scope.get<AuthRepository>(),
        scope.get<SettingsRepository>()
    )
}
