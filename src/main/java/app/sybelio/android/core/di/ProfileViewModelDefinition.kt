/*
 * Creates a ProfileViewModel from the Application and the profile, settings and dynamic-link
 * repositories, all taken from the Koin scope at call time.
 */
package app.sybelio.android.core.di

import android.app.Application
import app.sybelio.android.feature.main.profile.ProfileViewModel
import app.sybelio.android.repository.dynamic_link.DynamicLinkRepository
import app.sybelio.android.repository.profile.ProfileRepository
import app.sybelio.android.repository.settings.SettingsRepository
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ProfileViewModelDefinition: Function2<Scope, ParametersHolder, ProfileViewModel> {
    /**
     * Whether each repository is shared or new depends on its own Koin definition, not on this
     * one.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder) = ProfileViewModel(
        scope.get<Application>(),
        scope.get<ProfileRepository>(),
        scope.get<SettingsRepository>(),
        scope.get<DynamicLinkRepository>()
    )
}
