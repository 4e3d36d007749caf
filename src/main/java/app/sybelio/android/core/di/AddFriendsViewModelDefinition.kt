/*
 * Creates an AddFriendsViewModel from four dependencies resolved out of the Koin scope: the
 * Application and the profile, friend and notification repositories.
 */
package app.sybelio.android.core.di

import android.app.Application
import app.sybelio.android.feature.main.add_friends.AddFriendsViewModel
import app.sybelio.android.repository.friend.FriendRepository
import app.sybelio.android.repository.notification.NotificationRepository
import app.sybelio.android.repository.profile.ProfileRepository
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AddFriendsViewModelDefinition: Function2<Scope, ParametersHolder, AddFriendsViewModel> {
    /**
     * Arguments are positional, so the get calls must follow the constructor's parameter order.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder) = AddFriendsViewModel(
        scope.get<Application>(),
        scope.get<ProfileRepository>(),
        scope.get<FriendRepository>(),
        scope.get<NotificationRepository>()
    )
}
