/*
 * Creates a StoriesViewModel from the Application and the profile, stories and friend
 * repositories, each resolved from the Koin scope at call time.
 */
package app.sybelio.android.core.di

import android.app.Application
import app.sybelio.android.feature.stories.StoriesViewModel
import app.sybelio.android.repository.friend.FriendRepository
import app.sybelio.android.repository.profile.ProfileRepository
import app.sybelio.android.repository.stories.StoriesRepository
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object StoriesViewModelDefinition: Function2<Scope, ParametersHolder, StoriesViewModel> {
    /**
     * Arguments map positionally, so the get order must match the constructor's parameter order.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder) = StoriesViewModel(
        scope.get<Application>(),
        scope.get<ProfileRepository>(),
        scope.get<StoriesRepository>(),
        scope.get<FriendRepository>()
    )
}
