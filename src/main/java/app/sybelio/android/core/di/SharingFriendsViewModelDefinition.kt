/*
 * Builds a SharingFriendsViewModel from the Application and a ProfileRepository, both resolved
 * from the Koin scope on each call.
 */
package app.sybelio.android.core.di

import android.app.Application
import app.sybelio.android.feature.main.sharing_friends.SharingFriendsViewModel
import app.sybelio.android.repository.profile.ProfileRepository
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SharingFriendsViewModelDefinition: Function2<Scope, ParametersHolder, SharingFriendsViewModel> {
    /**
     * A missing definition for either type makes Scope.get throw.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder) =
        SharingFriendsViewModel(scope.get<Application>(), scope.get<ProfileRepository>())
}
