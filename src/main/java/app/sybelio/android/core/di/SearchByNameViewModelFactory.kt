/*
 * Builds a SearchByNameViewModel from the Application and the profile, friend, notification and
 * search repositories, each fetched from the Koin scope handed to invoke. The object can therefore
 * serve as a definition lambda.
 */
package app.sybelio.android.core.di

import android.app.Application
import app.sybelio.android.feature.search.by_name.SearchByNameViewModel
import app.sybelio.android.repository.friend.FriendRepository
import app.sybelio.android.repository.notification.NotificationRepository
import app.sybelio.android.repository.profile.ProfileRepository
import app.sybelio.android.repository.search.SearchRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory, responsible for the creation of SearchByNameViewModel implementation.
 */
object SearchByNameViewModelFactory : (Scope, ParametersHolder) -> Any {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): SearchByNameViewModel {
        // Arguments are positional, so the order here must match the SearchByNameViewModel
        // constructor. A missing definition throws before construction.
        return SearchByNameViewModel(
            scope.get<Application>(),
            scope.get<ProfileRepository>(),
            scope.get<FriendRepository>(),
            scope.get<NotificationRepository>(),
            scope.get<SearchRepository>(),
        )
    }
}
