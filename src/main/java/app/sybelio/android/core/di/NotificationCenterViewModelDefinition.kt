/*
 * Builds a NotificationCenterViewModel for Koin from the Application and the
 * NotificationCenterRepository, both resolved from the scope.
 */
package app.sybelio.android.core.di

import android.app.Application

import app.sybelio.android.feature.main.notification_center.NotificationCenterViewModel
import app.sybelio.android.repository.notification_center.NotificationCenterRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object NotificationCenterViewModelDefinition : Function2<Scope, ParametersHolder, NotificationCenterViewModel> {
    override fun invoke(scope: Scope, holder: ParametersHolder): NotificationCenterViewModel {
        // The Application lookup succeeds only after androidContext has been called during setup;
        // without that call, this request throws.
        return NotificationCenterViewModel(
            scope.get<Application>(),
            scope.get<NotificationCenterRepository>()
        )
    }
}
