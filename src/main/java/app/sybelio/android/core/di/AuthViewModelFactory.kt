/*
 * Builds an AuthViewModel by resolving the Application and six repositories from the given Koin
 * scope. The object is a function of Scope and ParametersHolder, so it can serve as a definition
 * lambda. Its supertype returns Any, while the override narrows the result to AuthViewModel.
 */
package app.sybelio.android.core.di

import android.app.Application
import app.sybelio.android.feature.auth.AuthViewModel
import app.sybelio.android.repository.auth.AuthRepository
import app.sybelio.android.repository.dynamic_link.DynamicLinkRepository
import app.sybelio.android.repository.profile.ProfileRepository
import app.sybelio.android.repository.resource.ResourceRepository
import app.sybelio.android.repository.settings.SettingsRepository
import app.sybelio.android.repository.snapchat.SnapchatRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory, responsible for the creation of AuthViewModel implementation.
 */
object AuthViewModelFactory : (Scope, ParametersHolder) -> Any {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): AuthViewModel {
        // Each get runs left to right. Any type with no definition in scope throws before the
        // constructor runs.
        return AuthViewModel(
            scope.get<Application>(),
            scope.get<AuthRepository>(),
            scope.get<ProfileRepository>(),
            scope.get<SnapchatRepository>(),
            scope.get<DynamicLinkRepository>(),
            scope.get<SettingsRepository>(),
            scope.get<ResourceRepository>()
        )
    }
}
