/*
 * Builds a FriendRepositoryImpl for Koin from the auth, database and network managers found in the
 * resolving scope.
 */
package app.sybelio.android.core.di

import app.sybelio.android.model.auth.AuthManager
import app.sybelio.android.model.database.DatabaseManager
import app.sybelio.android.model.network.NetworkManager
import app.sybelio.android.repository.friend.FriendRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Any parameters supplied at injection are dropped by the underscore, so the result depends only
 * on what the scope provides.
 */
val friendRepositoryFactory: (Scope, ParametersHolder) -> FriendRepositoryImpl = { scope, _ ->
    FriendRepositoryImpl(
        scope.get<AuthManager>(),
        scope.get<DatabaseManager>(),
        scope.get<NetworkManager>()
    )
}
