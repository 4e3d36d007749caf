/*
 * Koin definition object that builds the FileManager singleton from a no-argument FileManagerImpl,
 * so the managers module can register it under the interface type.
 */
package app.sybelio.android.core.di

import app.sybelio.android.model.file.FileManager
import app.sybelio.android.model.file.FileManagerImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FileManagerDefinition : (Scope, ParametersHolder) -> FileManager {
    override fun invoke(scope: Scope, parameters: ParametersHolder): FileManager {
        return FileManagerImpl()
    }
}
