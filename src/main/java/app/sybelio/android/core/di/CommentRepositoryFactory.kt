/*
 * Supplies a Koin definition lambda that builds a CommentRepositoryImpl from the database manager
 * and remote config, both looked up in the calling scope; injection parameters go unused.
 */
package app.sybelio.android.core.di

import app.sybelio.android.model.database.DatabaseManager
import app.sybelio.android.model.remote_config.RemoteConfig
import app.sybelio.android.repository.comment.CommentRepositoryImpl

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val CommentRepositoryFactory: Scope.(ParametersHolder) -> CommentRepositoryImpl = {
    CommentRepositoryImpl(
        get<DatabaseManager>(),
        get<RemoteConfig>()
    )
}
