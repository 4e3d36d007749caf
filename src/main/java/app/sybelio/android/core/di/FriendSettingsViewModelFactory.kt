/*
 * Builds a FriendSettingsViewModel whose only dependency is the Application taken from the Koin
 * scope. Each call of invoke constructs a new instance, and the declared function type exposes the
 * result as Any.
 */
package app.sybelio.android.core.di

import android.app.Application
import app.sybelio.android.feature.main.friend_settings.FriendSettingsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory, responsible for the creation of FriendSettingsViewModel implementation.
 */
object FriendSettingsViewModelFactory : (Scope, ParametersHolder) -> Any {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): FriendSettingsViewModel {
        return FriendSettingsViewModel(
            scope.get<Application>()
        )
    }
}
