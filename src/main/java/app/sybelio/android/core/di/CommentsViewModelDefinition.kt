/*
 * Builds a CommentsViewModel for Koin by resolving the Application and five repositories from the
 * requesting scope and passing them to the constructor.
 */
package app.sybelio.android.core.di

import android.app.Application

import app.sybelio.android.feature.main.comments.CommentsViewModel
import app.sybelio.android.repository.comment.CommentRepository
import app.sybelio.android.repository.feed.FeedRepository
import app.sybelio.android.repository.friend.FriendRepository
import app.sybelio.android.repository.profile.ProfileRepository
import app.sybelio.android.repository.settings.SettingsRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CommentsViewModelDefinition : Function2<Scope, ParametersHolder, CommentsViewModel> {
    override fun invoke(scope: Scope, holder: ParametersHolder): CommentsViewModel {
        // Each scope.get throws a Koin resolution error if its type has no binding. Arguments are
        // positional, so this order must follow the constructor's parameter list.
        return CommentsViewModel(
            scope.get<Application>(),
            scope.get<ProfileRepository>(),
            scope.get<FriendRepository>(),
            scope.get<SettingsRepository>(),
            scope.get<CommentRepository>(),
            scope.get<FeedRepository>()
        )
    }
}
