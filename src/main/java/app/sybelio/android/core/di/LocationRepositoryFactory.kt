/*
 * Builds a LocationRepositoryImpl around the LocationManager resolved from the Koin scope,
 * ignoring any injection parameters.
 */
package app.sybelio.android.core.di

import app.sybelio.android.model.location.LocationManager
import app.sybelio.android.repository.location.LocationRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val locationRepositoryFactory: (Scope, ParametersHolder) -> LocationRepositoryImpl = { scope, _ ->
    LocationRepositoryImpl(scope.get<LocationManager>())
}
