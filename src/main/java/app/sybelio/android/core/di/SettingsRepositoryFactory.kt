/*
 * Supplies a Koin definition lambda that builds a SettingsRepositoryImpl from remote config,
 * image, state and preference dependencies resolved in the calling scope.
 */
package app.sybelio.android.core.di

import app.sybelio.android.core.preference.Preferences
import app.sybelio.android.model.bitmap.ImageManager
import app.sybelio.android.model.remote_config.RemoteConfig
import app.sybelio.android.model.state.StateManager
import app.sybelio.android.repository.settings.SettingsRepositoryImpl

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Injection parameters are unused; all four values come from existing definitions.
 */
val SettingsRepositoryFactory: Scope.(ParametersHolder) -> SettingsRepositoryImpl = {
    SettingsRepositoryImpl(
        get<RemoteConfig>(),
        get<ImageManager>(),
        get<StateManager>(),
        get<Preferences>()
    )
}
