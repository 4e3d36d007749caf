/*
 * Builds a DynamicLinkRepositoryImpl for Koin from six dependencies fetched out of the resolving
 * scope: database, auth, dynamic links, QR code, preferences and remote config.
 */
package app.sybelio.android.core.di

import app.sybelio.android.core.preference.Preferences
import app.sybelio.android.model.auth.AuthManager
import app.sybelio.android.model.database.DatabaseManager
import app.sybelio.android.model.dynamic_links.DynamicLinksManager
import app.sybelio.android.model.qr_code.QRCodeManager
import app.sybelio.android.model.remote_config.RemoteConfig
import app.sybelio.android.repository.dynamic_link.DynamicLinkRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Each scope.get runs when the lambda is invoked, not when it is declared, so a missing definition
 * only surfaces as an exception at resolution time; the call order matches the constructor's
 * parameters.
 */
val dynamicLinkRepositoryFactory: (Scope, ParametersHolder) -> DynamicLinkRepositoryImpl = { scope, _ ->
    DynamicLinkRepositoryImpl(
        scope.get<DatabaseManager>(),
        scope.get<AuthManager>(),
        scope.get<DynamicLinksManager>(),
        scope.get<QRCodeManager>(),
        scope.get<Preferences>(),
        scope.get<RemoteConfig>()
    )
}
