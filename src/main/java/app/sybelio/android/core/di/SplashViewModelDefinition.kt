/*
 * Builds the SplashViewModel for Koin by resolving the Application and the auth, settings and
 * dynamic link repositories from the scope.
 */
package app.sybelio.android.core.di

import android.app.Application

import app.sybelio.android.feature.splash.SplashViewModel
import app.sybelio.android.repository.auth.AuthRepository
import app.sybelio.android.repository.dynamic_link.DynamicLinkRepository
import app.sybelio.android.repository.settings.SettingsRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SplashViewModelDefinition : Function2<Scope, ParametersHolder, SplashViewModel> {
    override fun invoke(scope: Scope, holder: ParametersHolder): SplashViewModel {
        // Constructor arguments are positional, so these four lookups must stay in the order the
        // SplashViewModel constructor declares.
        return SplashViewModel(
            scope.get<Application>(),
            scope.get<AuthRepository>(),
            scope.get<SettingsRepository>(),
            scope.get<DynamicLinkRepository>()
        )
    }
}
