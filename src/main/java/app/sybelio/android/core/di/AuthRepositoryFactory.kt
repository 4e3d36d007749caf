/*
 * Supplies a Koin definition lambda that builds an AuthRepositoryImpl from six dependencies
 * resolved in the calling scope, and ignores any injection parameters passed in.
 */
package app.sybelio.android.core.di

import app.sybelio.android.core.preference.Preferences
import app.sybelio.android.model.auth.AuthManager
import app.sybelio.android.model.cloud_messaging.CloudMessagingManager
import app.sybelio.android.model.database.DatabaseManager
import app.sybelio.android.model.remote_config.RemoteConfig
import app.sybelio.android.model.snapchat.SnapchatManager
import app.sybelio.android.repository.auth.AuthRepositoryImpl

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Each get call resolves when the lambda runs and throws if no loaded module defines that type, so
 * all six types must be registered before this repository is requested.
 */
val AuthRepositoryFactory: Scope.(ParametersHolder) -> AuthRepositoryImpl = {
    AuthRepositoryImpl(
        get<AuthManager>(),
        get<DatabaseManager>(),
        get<CloudMessagingManager>(),
        get<SnapchatManager>(),
        get<Preferences>(),
        get<RemoteConfig>()
    )
}
