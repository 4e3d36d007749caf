/*
 * Supplies a Koin definition lambda that builds a StatisticsRepositoryImpl from the
 * DatabaseManager singleton and ignores any injection parameters.
 */
package app.sybelio.android.core.di

import app.sybelio.android.model.database.DatabaseManager
import app.sybelio.android.repository.statistics.StatisticsRepositoryImpl

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val StatisticsRepositoryFactory: Scope.(ParametersHolder) -> StatisticsRepositoryImpl = {
    StatisticsRepositoryImpl(
        get<DatabaseManager>()
    )
}
