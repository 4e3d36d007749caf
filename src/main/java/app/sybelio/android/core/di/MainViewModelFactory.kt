/*
 * Builds the MainViewModel, which takes the Application and fifteen repositories, all resolved
 * from the Koin scope passed in. Unlike the other factories here, this object's function type
 * returns MainViewModel rather than Any, so the value it yields keeps its concrete type without a
 * cast. Every call constructs a new view model; any reuse depends on how the definition is
 * registered.
 */
package app.sybelio.android.core.di

import android.app.Application
import app.sybelio.android.feature.main.MainViewModel
import app.sybelio.android.repository.auth.AuthRepository
import app.sybelio.android.repository.chat.ChatRepository
import app.sybelio.android.repository.check_in.CheckInRepository
import app.sybelio.android.repository.dynamic_link.DynamicLinkRepository
import app.sybelio.android.repository.feed.FeedRepository
import app.sybelio.android.repository.friend.FriendRepository
import app.sybelio.android.repository.group.GroupRepository
import app.sybelio.android.repository.location.LocationRepository
import app.sybelio.android.repository.location_history.LocationHistoryRepository
import app.sybelio.android.repository.notification.NotificationRepository
import app.sybelio.android.repository.profile.ProfileRepository
import app.sybelio.android.repository.resource.ResourceRepository
import app.sybelio.android.repository.settings.SettingsRepository
import app.sybelio.android.repository.snapchat.SnapchatRepository
import app.sybelio.android.repository.statistics.StatisticsRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory, responsible for the creation of MainViewModel implementation.
 */
object MainViewModelFactory : (Scope, ParametersHolder) -> MainViewModel {
    /**
     * Typed MainViewModel, so Koin binds the definition under MainViewModel.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): MainViewModel {
        // Arguments are positional, so this list must follow the constructor's parameter order.
        // The gets run in order, and the first type without a definition in scope throws before
        // the view model is built.
        return MainViewModel(
            scope.get<Application>(),
            scope.get<AuthRepository>(),
            scope.get<LocationRepository>(),
            scope.get<NotificationRepository>(),
            scope.get<ChatRepository>(),
            scope.get<DynamicLinkRepository>(),
            scope.get<FriendRepository>(),
            scope.get<ResourceRepository>(),
            scope.get<CheckInRepository>(),
            scope.get<SettingsRepository>(),
            scope.get<ProfileRepository>(),
            scope.get<StatisticsRepository>(),
            scope.get<LocationHistoryRepository>(),
            scope.get<GroupRepository>(),
            scope.get<SnapchatRepository>(),
            scope.get<FeedRepository>()
        )
    }
}
