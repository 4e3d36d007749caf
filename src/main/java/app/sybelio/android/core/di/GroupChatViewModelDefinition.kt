/*
 * Builds a GroupChatViewModel for Koin from the Application plus the profile, group and
 * notification repositories resolved from the scope.
 */
package app.sybelio.android.core.di

import android.app.Application

import app.sybelio.android.feature.main.group_chat.GroupChatViewModel
import app.sybelio.android.repository.group.GroupRepository
import app.sybelio.android.repository.notification.NotificationRepository
import app.sybelio.android.repository.profile.ProfileRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object GroupChatViewModelDefinition : Function2<Scope, ParametersHolder, GroupChatViewModel> {
    override fun invoke(scope: Scope, holder: ParametersHolder): GroupChatViewModel {
        // These arguments are positional and must stay in constructor order. Any get whose type is
        // unbound throws when the view model is requested.
        return GroupChatViewModel(
            scope.get<Application>(),
            scope.get<ProfileRepository>(),
            scope.get<GroupRepository>(),
            scope.get<NotificationRepository>()
        )
    }
}
