/*
 * Supplies a Koin definition lambda that builds a ChatRepositoryImpl from the auth and database
 * managers and ignores any injection parameters.
 */
package app.sybelio.android.core.di

import app.sybelio.android.model.auth.AuthManager
import app.sybelio.android.model.database.DatabaseManager
import app.sybelio.android.repository.chat.ChatRepositoryImpl

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val ChatRepositoryFactory: Scope.(ParametersHolder) -> ChatRepositoryImpl = {
    ChatRepositoryImpl(
        get<AuthManager>(),
        get<DatabaseManager>()
    )
}
