/*
 * Builds the SoundManager singleton for Koin by constructing SoundManagerImpl with one argument
 * looked up from the scope by type.
 */
package app.sybelio.android.core.di

import app.sybelio.android.model.sound.SoundManager
import app.sybelio.android.model.sound.SoundManagerImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SoundManagerDefinition : (Scope, ParametersHolder) -> SoundManager {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SoundManager {
        return SoundManagerImpl(scope.get())
    }
}
