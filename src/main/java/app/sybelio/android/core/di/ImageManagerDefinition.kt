/*
 * Koin definition for the ImageManager singleton. ImageManagerImpl receives one dependency, which
 * the scope resolves from the constructor parameter's type.
 */
package app.sybelio.android.core.di

import app.sybelio.android.model.bitmap.ImageManager
import app.sybelio.android.model.bitmap.ImageManagerImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ImageManagerDefinition : (Scope, ParametersHolder) -> ImageManager {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ImageManager {
        return ImageManagerImpl(scope.get())
    }
}
