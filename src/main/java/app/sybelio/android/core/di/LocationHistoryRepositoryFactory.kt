/*
 * Supplies a Koin definition lambda that builds a LocationHistoryRepositoryImpl around the
 * DatabaseManager resolved from the scope, and ignores injection parameters.
 */
package app.sybelio.android.core.di

import app.sybelio.android.model.database.DatabaseManager
import app.sybelio.android.repository.location_history.LocationHistoryRepositoryImpl

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val LocationHistoryRepositoryFactory: Scope.(ParametersHolder) -> LocationHistoryRepositoryImpl = {
    LocationHistoryRepositoryImpl(
        get<DatabaseManager>()
    )
}
