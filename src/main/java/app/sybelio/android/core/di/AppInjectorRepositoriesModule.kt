/*
 * Registers the app's repository types in a Koin module, pairing each interface with a named
 * definition that builds it. The object is itself a function that takes a Module, so it can be
 * applied to any module under construction. Each call to invoke adds twenty bindings and keeps no
 * state of its own. Every binding is a factory, which in Koin means a new instance is built each
 * time a consumer requests that type, so these repositories are not shared as singletons.
 */
package app.sybelio.android.core.di

import app.sybelio.android.repository.auth.AuthRepository
import app.sybelio.android.repository.chat.ChatRepository
import app.sybelio.android.repository.check_in.CheckInRepository
import app.sybelio.android.repository.comment.CommentRepository
import app.sybelio.android.repository.contacts.ContactsRepository
import app.sybelio.android.repository.dynamic_link.DynamicLinkRepository
import app.sybelio.android.repository.feed.FeedRepository
import app.sybelio.android.repository.friend.FriendRepository
import app.sybelio.android.repository.group.GroupRepository
import app.sybelio.android.repository.location.LocationRepository
import app.sybelio.android.repository.location_history.LocationHistoryRepository
import app.sybelio.android.repository.notification.NotificationRepository
import app.sybelio.android.repository.notification_center.NotificationCenterRepository
import app.sybelio.android.repository.profile.ProfileRepository
import app.sybelio.android.repository.resource.ResourceRepository
import app.sybelio.android.repository.search.SearchRepository
import app.sybelio.android.repository.settings.SettingsRepository
import app.sybelio.android.repository.snapchat.SnapchatRepository
import app.sybelio.android.repository.statistics.StatisticsRepository
import app.sybelio.android.repository.stories.StoriesRepository

import org.koin.core.module.Module

/**
 * Implementing Function1 lets this registration run anywhere a Module-accepting function is
 * expected. Calling invoke adds the bindings to whichever module is passed in.
 */
object AppInjectorRepositoriesModule : Function1<Module, Unit> {
    override fun invoke(module: Module) {
        // The type argument is the key that other definitions use with scope.get. For example,
        // SplashViewModelDefinition calls scope.get<AuthRepository>(), and that request resolves
        // through this line. The key must therefore be the exact type consumers ask for, not the
        // implementation class.
        module.factory<AuthRepository>(definition = AuthRepositoryFactory)
        module.factory<LocationRepository>(definition = locationRepositoryFactory)
        module.factory<SnapchatRepository>(definition = snapchatRepositoryFactory)
        module.factory<ProfileRepository>(definition = profileRepositoryFactory)
        module.factory<NotificationRepository>(definition = notificationRepositoryFactory)
        module.factory<DynamicLinkRepository>(definition = dynamicLinkRepositoryFactory)
        module.factory<FriendRepository>(definition = friendRepositoryFactory)
        module.factory<ResourceRepository>(definition = resourceRepositoryFactory)
        module.factory<CheckInRepository>(definition = checkInRepositoryFactory)
        // Each definition is referenced by name only. It must match Koin's definition shape,
        // taking a Scope and a ParametersHolder and returning the bound type, or this call will
        // not compile.
        module.factory<CommentRepository>(definition = CommentRepositoryFactory)
        module.factory<SettingsRepository>(definition = SettingsRepositoryFactory)
        module.factory<SearchRepository>(definition = SearchRepositoryFactory)
        module.factory<StatisticsRepository>(definition = StatisticsRepositoryFactory)
        module.factory<StoriesRepository>(definition = StoriesRepositoryFactory)
        module.factory<ChatRepository>(definition = ChatRepositoryFactory)
        module.factory<LocationHistoryRepository>(definition = LocationHistoryRepositoryFactory)
        module.factory<GroupRepository>(definition = GroupRepositoryFactory)
        module.factory<FeedRepository>(definition = feedRepositoryFactory)
        module.factory<NotificationCenterRepository>(definition = notificationCenterRepositoryFactory)
        module.factory<ContactsRepository>(definition = contactsRepositoryFactory)
    }
}
