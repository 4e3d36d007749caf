/*
 * Builds a LikesViewModel for Koin from the Application and the FeedRepository, both resolved from
 * the scope each time this definition runs.
 */
package app.sybelio.android.core.di

import android.app.Application

import app.sybelio.android.feature.main.likes.LikesViewModel
import app.sybelio.android.repository.feed.FeedRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object LikesViewModelDefinition : Function2<Scope, ParametersHolder, LikesViewModel> {
    override fun invoke(scope: Scope, holder: ParametersHolder): LikesViewModel {
        return LikesViewModel(
            scope.get<Application>(),
            scope.get<FeedRepository>()
        )
    }
}
