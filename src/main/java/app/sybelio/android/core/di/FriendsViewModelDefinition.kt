/*
 * Provides a FriendsViewModel whose only dependency, the Application, comes from the Koin scope.
 */
package app.sybelio.android.core.di

import android.app.Application
import app.sybelio.android.feature.main.friends.FriendsViewModel
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object FriendsViewModelDefinition: Function2<Scope, ParametersHolder, FriendsViewModel> {
    /**
     * A new instance is built on every call.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder) = FriendsViewModel(scope.get<Application>())
}
