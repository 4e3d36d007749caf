/*
 * Builds the LocationManager singleton for Koin, handing LocationManagerImpl a single argument
 * fetched from the scope by type when first requested.
 */
package app.sybelio.android.core.di

import app.sybelio.android.model.location.LocationManager
import app.sybelio.android.model.location.LocationManagerImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LocationManagerDefinition : (Scope, ParametersHolder) -> LocationManager {
    override fun invoke(scope: Scope, parameters: ParametersHolder): LocationManager {
        return LocationManagerImpl(scope.get())
    }
}
