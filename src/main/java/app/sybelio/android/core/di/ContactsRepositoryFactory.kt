/*
 * Builds a ContactsRepositoryImpl from the database and network managers found in the Koin scope.
 */
package app.sybelio.android.core.di

import app.sybelio.android.model.database.DatabaseManager
import app.sybelio.android.model.network.NetworkManager
import app.sybelio.android.repository.contacts.ContactsRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Each get resolves its dependency by type and throws if the scope has no definition for it.
 */
val contactsRepositoryFactory: (Scope, ParametersHolder) -> ContactsRepositoryImpl = { scope, _ ->
    ContactsRepositoryImpl(
        scope.get<DatabaseManager>(),
        scope.get<NetworkManager>()
    )
}
