/*
 * Builds an AdvancedSettingsViewModel from the Application, an AuthRepository and a
 * ProfileRepository, each fetched from the Koin scope when the definition runs.
 */
package app.sybelio.android.core.di

import android.app.Application
import app.sybelio.android.feature.main.settings.advanced_settings.AdvancedSettingsViewModel
import app.sybelio.android.repository.auth.AuthRepository
import app.sybelio.android.repository.profile.ProfileRepository
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * As a Function2 over Scope and ParametersHolder, it fits where Koin expects a definition body.
 */
object AdvancedSettingsViewModelDefinition: Function2<Scope, ParametersHolder, AdvancedSettingsViewModel> {
    override fun invoke(scope: Scope, holder: ParametersHolder) = AdvancedSettingsViewModel(
        scope.get<Application>(),
        scope.get<AuthRepository>(),
        scope.get<ProfileRepository>()
    )
}
