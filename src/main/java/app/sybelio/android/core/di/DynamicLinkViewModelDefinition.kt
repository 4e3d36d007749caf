/*
 * Builds a DynamicLinkViewModel from the Application plus the dynamic-link, auth and settings
 * repositories, each resolved from the Koin scope.
 */
package app.sybelio.android.core.di

import android.app.Application
import app.sybelio.android.feature.dynamic_link.DynamicLinkViewModel
import app.sybelio.android.repository.auth.AuthRepository
import app.sybelio.android.repository.dynamic_link.DynamicLinkRepository
import app.sybelio.android.repository.settings.SettingsRepository
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object DynamicLinkViewModelDefinition: Function2<Scope, ParametersHolder, DynamicLinkViewModel> {
    /**
     * The get calls are evaluated left to right, so the Application is resolved first and the
     * SettingsRepository last.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder) = DynamicLinkViewModel(
        scope.get<Application>(),
        scope.get<DynamicLinkRepository>(),
        scope.get<AuthRepository>(),
        scope.get<SettingsRepository>()
    )
}
