/*
 * Koin definition for the DatabaseManager singleton. DatabaseManagerImpl gets two constructor
 * arguments, each looked up from the requesting scope by its parameter type.
 */
package app.sybelio.android.core.di

import app.sybelio.android.model.database.DatabaseManager
import app.sybelio.android.model.database.DatabaseManagerImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DatabaseManagerDefinition : (Scope, ParametersHolder) -> DatabaseManager {
    override fun invoke(scope: Scope, parameters: ParametersHolder): DatabaseManager {
        return DatabaseManagerImpl(scope.get(), scope.get())
    }
}
