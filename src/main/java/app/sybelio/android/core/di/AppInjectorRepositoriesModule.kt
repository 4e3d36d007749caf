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
 * Every repository is registered with factory scope, so each scope.get call builds a new instance
 * and view models never share repository state through this module.
 */
object AppInjectorRepositoriesModule : Function1<Module, Unit> {
    /**
     * Definitions run only when a repository is requested, so the order of these lines does not
     * matter, even when one repository depends on another registered later.
     */
    override fun invoke(module: Module) {
        // The type argument is the lookup key for scope.get in the view model definitions;
        // registering under any other type breaks those lookups at runtime, not at compile time.
        module.factory<AuthRepository>(definition = AuthRepositoryDefinition)
        module.factory<LocationRepository>(definition = LocationRepositoryDefinition)
        module.factory<SnapchatRepository>(definition = SnapchatRepositoryDefinition)
        module.factory<ProfileRepository>(definition = ProfileRepositoryDefinition)
        module.factory<NotificationRepository>(definition = NotificationRepositoryDefinition)
        module.factory<DynamicLinkRepository>(definition = DynamicLinkRepositoryDefinition)
        module.factory<FriendRepository>(definition = FriendRepositoryDefinition)
        module.factory<ResourceRepository>(definition = ResourceRepositoryDefinition)
        module.factory<CheckInRepository>(definition = CheckInRepositoryDefinition)
        module.factory<CommentRepository>(definition = CommentRepositoryDefinition)
        module.factory<SettingsRepository>(definition = SettingsRepositoryDefinition)
        module.factory<SearchRepository>(definition = SearchRepositoryDefinition)
        module.factory<StatisticsRepository>(definition = StatisticsRepositoryDefinition)
        module.factory<StoriesRepository>(definition = StoriesRepositoryDefinition)
        module.factory<ChatRepository>(definition = ChatRepositoryDefinition)
        module.factory<LocationHistoryRepository>(definition = LocationHistoryRepositoryDefinition)
        module.factory<GroupRepository>(definition = GroupRepositoryDefinition)
        module.factory<FeedRepository>(definition = FeedRepositoryDefinition)
        module.factory<NotificationCenterRepository>(definition = NotificationCenterRepositoryDefinition)
        module.factory<ContactsRepository>(definition = ContactsRepositoryDefinition)
    }
}
