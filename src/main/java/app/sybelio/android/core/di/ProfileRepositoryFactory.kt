/*
 * Builds a ProfileRepositoryImpl for Koin from remote config, auth, network and database
 * dependencies in the resolving scope.
 */
package app.sybelio.android.core.di

import app.sybelio.android.model.auth.AuthManager
import app.sybelio.android.model.database.DatabaseManager
import app.sybelio.android.model.network.NetworkManager
import app.sybelio.android.model.remote_config.RemoteConfig
import app.sybelio.android.repository.profile.ProfileRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The gets are ordered to match the constructor's parameters, which here begin with RemoteConfig
 * rather than AuthManager, so any change to the constructor's order needs the same change here.
 */
val profileRepositoryFactory: (Scope, ParametersHolder) -> ProfileRepositoryImpl = { scope, _ ->
    ProfileRepositoryImpl(
        scope.get<RemoteConfig>(),
        scope.get<AuthManager>(),
        scope.get<NetworkManager>(),
        scope.get<DatabaseManager>()
    )
}
