/*
 * Builds a SnapchatRepositoryImpl for Koin from database, network, auth and Snapchat managers
 * resolved from the scope.
 */
package app.sybelio.android.core.di

import app.sybelio.android.model.auth.AuthManager
import app.sybelio.android.model.database.DatabaseManager
import app.sybelio.android.model.network.NetworkManager
import app.sybelio.android.model.snapchat.SnapchatManager
import app.sybelio.android.repository.snapchat.SnapchatRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The four dependencies are fetched in constructor order each time the lambda runs; a missing
 * definition makes Koin throw before the repository exists.
 */
val snapchatRepositoryFactory: (Scope, ParametersHolder) -> SnapchatRepositoryImpl = { scope, _ ->
    SnapchatRepositoryImpl(
        scope.get<DatabaseManager>(),
        scope.get<NetworkManager>(),
        scope.get<AuthManager>(),
        scope.get<SnapchatManager>()
    )
}
