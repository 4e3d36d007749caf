/*
 * Builds a FeedRepositoryImpl for Koin from the AuthManager and DatabaseManager available in the
 * resolving scope.
 */
package app.sybelio.android.core.di

import app.sybelio.android.model.auth.AuthManager
import app.sybelio.android.model.database.DatabaseManager
import app.sybelio.android.repository.feed.FeedRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The lambda takes a Scope and a ParametersHolder, matching the shape Koin expects for a
 * definition, and returns the concrete implementation class.
 */
val feedRepositoryFactory: (Scope, ParametersHolder) -> FeedRepositoryImpl = { scope, _ ->
    FeedRepositoryImpl(
        scope.get<AuthManager>(),
        scope.get<DatabaseManager>()
    )
}
