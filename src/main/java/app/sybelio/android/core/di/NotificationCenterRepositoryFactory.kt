/*
 * Builds a NotificationCenterRepositoryImpl for Koin from the AuthManager and DatabaseManager in
 * the resolving scope.
 */
package app.sybelio.android.core.di

import app.sybelio.android.model.auth.AuthManager
import app.sybelio.android.model.database.DatabaseManager
import app.sybelio.android.repository.notification_center.NotificationCenterRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Resolution happens on every invocation of the lambda, so which manager instances are injected
 * depends on how those managers are registered.
 */
val notificationCenterRepositoryFactory: (Scope, ParametersHolder) -> NotificationCenterRepositoryImpl = { scope, _ ->
    NotificationCenterRepositoryImpl(
        scope.get<AuthManager>(),
        scope.get<DatabaseManager>()
    )
}
