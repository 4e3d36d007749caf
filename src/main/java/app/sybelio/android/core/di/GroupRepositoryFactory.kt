/*
 * Supplies a Koin definition lambda that builds a GroupRepositoryImpl from the auth and database
 * managers, which managersModule registers as shared singletons.
 */
package app.sybelio.android.core.di

import app.sybelio.android.model.auth.AuthManager
import app.sybelio.android.model.database.DatabaseManager
import app.sybelio.android.repository.group.GroupRepositoryImpl

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val GroupRepositoryFactory: Scope.(ParametersHolder) -> GroupRepositoryImpl = {
    GroupRepositoryImpl(
        get<AuthManager>(),
        get<DatabaseManager>()
    )
}
