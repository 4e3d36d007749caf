/*
 * Supplies a SettingsViewModel made from the Application and a ProfileRepository resolved from the
 * Koin scope.
 */
package app.sybelio.android.core.di

import android.app.Application
import app.sybelio.android.feature.main.settings.SettingsViewModel
import app.sybelio.android.repository.profile.ProfileRepository
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SettingsViewModelDefinition: Function2<Scope, ParametersHolder, SettingsViewModel> {
    /**
     * Both dependencies are looked up afresh on each invoke.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder) =
        SettingsViewModel(scope.get<Application>(), scope.get<ProfileRepository>())
}
