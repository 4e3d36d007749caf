/*
 * Builds a CheckInRepositoryImpl for Koin by pulling remote config, database and network managers
 * from the resolving scope.
 */
package app.sybelio.android.core.di

import app.sybelio.android.model.database.DatabaseManager
import app.sybelio.android.model.network.NetworkManager
import app.sybelio.android.model.remote_config.RemoteConfig
import app.sybelio.android.repository.check_in.CheckInRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The ParametersHolder is discarded, so parameters supplied at injection have no effect; the gets
 * follow the constructor's parameter order.
 */
val checkInRepositoryFactory: (Scope, ParametersHolder) -> CheckInRepositoryImpl = { scope, _ ->
    CheckInRepositoryImpl(
        scope.get<RemoteConfig>(),
        scope.get<DatabaseManager>(),
        scope.get<NetworkManager>(),
    )
}
