/*
 * Supplies a Koin definition lambda that builds a StoriesRepositoryImpl from auth, database and
 * remote config dependencies. Resolution happens each time the lambda runs, so a missing
 * definition throws at that point.
 */
package app.sybelio.android.core.di

import app.sybelio.android.model.auth.AuthManager
import app.sybelio.android.model.database.DatabaseManager
import app.sybelio.android.model.remote_config.RemoteConfig
import app.sybelio.android.repository.stories.StoriesRepositoryImpl

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val StoriesRepositoryFactory: Scope.(ParametersHolder) -> StoriesRepositoryImpl = {
    StoriesRepositoryImpl(
        get<AuthManager>(),
        get<DatabaseManager>(),
        get<RemoteConfig>()
    )
}
