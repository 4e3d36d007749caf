/*
 * Supplies a ChangeNameViewModel built from the Application and a ProfileRepository resolved from
 * the Koin scope.
 */
package app.sybelio.android.core.di

import android.app.Application
import app.sybelio.android.feature.main.settings.change_name.ChangeNameViewModel
import app.sybelio.android.repository.profile.ProfileRepository
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ChangeNameViewModelDefinition: Function2<Scope, ParametersHolder, ChangeNameViewModel> {
    /**
     * Both lookups happen on every invoke, so each call yields a fresh view model.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder) =
        ChangeNameViewModel(scope.get<Application>(), scope.get<ProfileRepository>())
}
