/*
 * Supplies a Koin definition lambda that builds a SearchRepositoryImp from the shared
 * DatabaseManager and ignores injection parameters.
 */
package app.sybelio.android.core.di

import app.sybelio.android.model.database.DatabaseManager
import app.sybelio.android.repository.search.SearchRepositoryImp

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val SearchRepositoryFactory: Scope.(ParametersHolder) -> SearchRepositoryImp = {
    SearchRepositoryImp(
        get<DatabaseManager>()
    )
}
