/*
 * Builds a NotificationRepositoryImpl for Koin, gathering auth, database, network, cloud
 * messaging, remote config and analytics dependencies from the resolving scope.
 */
package app.sybelio.android.core.di

import app.sybelio.android.core.analytics.Analytics
import app.sybelio.android.model.auth.AuthManager
import app.sybelio.android.model.cloud_messaging.CloudMessagingManager
import app.sybelio.android.model.database.DatabaseManager
import app.sybelio.android.model.network.NetworkManager
import app.sybelio.android.model.remote_config.RemoteConfig
import app.sybelio.android.repository.notification.NotificationRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * All six gets run in argument order before the constructor is called; if any of those types has
 * no definition in the scope, Koin throws and no repository is created.
 */
val notificationRepositoryFactory: (Scope, ParametersHolder) -> NotificationRepositoryImpl = { scope, _ ->
    NotificationRepositoryImpl(
        scope.get<AuthManager>(),
        scope.get<DatabaseManager>(),
        scope.get<NetworkManager>(),
        scope.get<CloudMessagingManager>(),
        scope.get<RemoteConfig>(),
        scope.get<Analytics>()
    )
}
