/*
 * Declares the Koin modules that wire the app together: core services, manager singletons,
 * repositories and ViewModels, each exposed as a property for Koin to load. A definition is only a
 * recipe, and Koin runs it the first time its type is requested. At that point it resolves
 * constructor arguments by type from whatever modules are loaded alongside. A missing binding
 * therefore surfaces as a runtime failure on first request, not as a compile error.
 */
package app.sybelio.android.core.di

import app.sybelio.android.core.analytics.Analytics
import app.sybelio.android.core.analytics.AnalyticsImpl
import app.sybelio.android.core.preference.Preferences
import app.sybelio.android.core.preference.PreferencesImpl
import app.sybelio.android.feature.auth.AuthViewModel
import app.sybelio.android.feature.auth.country_code.AuthCountryCodeViewModel
import app.sybelio.android.feature.dynamic_link.DynamicLinkViewModel
import app.sybelio.android.feature.main.KeyboardViewModel
import app.sybelio.android.feature.main.MainControlsViewModel
import app.sybelio.android.feature.main.MainViewModel
import app.sybelio.android.feature.main.add_contacts.AddContactsViewModel
import app.sybelio.android.feature.main.add_friends.AddFriendsViewModel
import app.sybelio.android.feature.main.chat.ChatViewModel
import app.sybelio.android.feature.main.comments.CommentsViewModel
import app.sybelio.android.feature.main.friend_settings.FriendSettingsViewModel
import app.sybelio.android.feature.main.friends.FriendsViewModel
import app.sybelio.android.feature.main.games.GamesViewModel
import app.sybelio.android.feature.main.group_chat.GroupChatViewModel
import app.sybelio.android.feature.main.group_chat_settings.GroupChatSettingsViewModel
import app.sybelio.android.feature.main.likes.LikesViewModel
import app.sybelio.android.feature.main.me.MeViewModel
import app.sybelio.android.feature.main.new_profile.NewProfileViewModel
import app.sybelio.android.feature.main.notification_center.NotificationCenterViewModel
import app.sybelio.android.feature.main.profile.ProfileViewModel
import app.sybelio.android.feature.main.public_profile.PublicProfileViewModel
import app.sybelio.android.feature.main.qr.QRViewModel
import app.sybelio.android.feature.main.settings.SettingsViewModel
import app.sybelio.android.feature.main.settings.advanced_settings.AdvancedSettingsViewModel
import app.sybelio.android.feature.main.settings.change_name.ChangeNameViewModel
import app.sybelio.android.feature.main.settings.geek_menu.GeekMenuViewModel
import app.sybelio.android.feature.main.sharing_friends.SharingFriendsViewModel
import app.sybelio.android.feature.main.sharing_groups.SharingGroupsViewModel
import app.sybelio.android.feature.push_notification.PushNotificationViewModel
import app.sybelio.android.feature.search.SearchViewModel
import app.sybelio.android.feature.search.by_name.SearchByNameViewModel
import app.sybelio.android.feature.splash.SplashViewModel
import app.sybelio.android.feature.stories.StoriesViewModel
import app.sybelio.android.model.remote_config.RemoteConfig
import app.sybelio.android.model.remote_config.RemoteConfigImpl
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.dsl.module

/**
 * Keeping the modules in an object means each property is built once, so every reference to, say,
 * coreModule hands Koin the same Module instance.
 */
object AppInjector {

    /**
     * These singles are bound to the interface type, so callers ask for Preferences, Analytics or
     * RemoteConfig and never the Impl. An Impl can be swapped here without touching callers.
     * Asking Koin for PreferencesImpl directly would find no definition.
     */
    val coreModule = module {
        single<Preferences> { PreferencesImpl(get()) }
        single<Analytics> { AnalyticsImpl() }
        single<RemoteConfig> { RemoteConfigImpl(get()) }
    }

    /**
     * Each manager's construction lives in its own definition object. Koin infers the bound type
     * from that object's return type, so each manager is registered under its interface rather
     * than its Impl. As singles, one instance is shared by everything that requests that
     * interface.
     */
    val managersModule = module {
        single(definition = AuthManagerDefinition)
        single(definition = NetworkManagerDefinition)
        single(definition = DatabaseManagerDefinition)
        single(definition = CloudMessagingManagerDefinition)
        single(definition = DynamicLinksManagerDefinition)
        single(definition = LocationManagerDefinition)
        single(definition = SnapchatManagerDefinition)
        single(definition = FileManagerDefinition)
        single(definition = QRCodeManagerDefinition)
        single(definition = ImageManagerDefinition)
        single(definition = SoundManagerDefinition)
        single(definition = StateManagerDefinition)
    }

    /**
     * AppInjectorRepositoriesModule is passed as the module's declaration lambda. Whatever
     * definitions it adds run inside this Module exactly as if they were written in braces here.
     */
    val repositoriesModule = module(moduleDeclaration = AppInjectorRepositoriesModule)

    /**
     * viewModelOf calls each constructor with every argument fetched by type. Adding a constructor
     * parameter therefore needs a matching definition somewhere in the loaded graph.
     */
    val viewModelsModule = module {

        // The grouping below is by feature area only. Koin resolves lazily, so declaration order
        // inside this block does not affect which ViewModels can be created.
        viewModelOf(::SplashViewModel)
        viewModelOf(::PushNotificationViewModel)

        viewModelOf(::AuthViewModel)
        viewModelOf(::AuthCountryCodeViewModel)

        viewModelOf(::MainControlsViewModel)
        viewModelOf(::KeyboardViewModel)
        viewModelOf(::QRViewModel)

        viewModelOf(::SearchViewModel)
        viewModelOf(::SearchByNameViewModel)

        viewModelOf(::LikesViewModel)
        viewModelOf(::CommentsViewModel)
        viewModelOf(::NotificationCenterViewModel)

        viewModelOf(::GroupChatViewModel)
        viewModelOf(::GroupChatSettingsViewModel)
        viewModelOf(::ProfileViewModel)
        viewModelOf(::AddContactsViewModel)
        viewModelOf(::AddFriendsViewModel)
        viewModelOf(::GamesViewModel)
        viewModelOf(::FriendsViewModel)
        viewModelOf(::SharingGroupsViewModel)
        viewModelOf(::SharingFriendsViewModel)
        viewModelOf(::DynamicLinkViewModel)

        viewModelOf(::ChangeNameViewModel)
        viewModelOf(::SettingsViewModel)
        viewModelOf(::AdvancedSettingsViewModel)
        viewModelOf(::StoriesViewModel)
        viewModelOf(::ChatViewModel)
        viewModelOf(::MeViewModel)
        viewModelOf(::FriendSettingsViewModel)
        viewModelOf(::NewProfileViewModel)
        viewModelOf(::PublicProfileViewModel)
        viewModelOf(::GeekMenuViewModel)

        // Any new ViewModel a screen asks Koin for needs an entry in this block. Without one, the
        // lookup throws at runtime because no definition exists for that class.
        // MainViewModel has 16 constructor parameters, more than viewModelOf takes (up to 10).
        viewModel<MainViewModel>(definition = MainViewModelFactory)
    }

}
