/*
 * Builds a ResourceRepositoryImp for Koin from the file, image and sound managers resolved out of
 * the scope.
 */
package app.sybelio.android.core.di

import app.sybelio.android.model.bitmap.ImageManager
import app.sybelio.android.model.file.FileManager
import app.sybelio.android.model.sound.SoundManager
import app.sybelio.android.repository.resource.ResourceRepositoryImp
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Returns the concrete ResourceRepositoryImp rather than an interface, and ignores any parameters
 * passed at injection time.
 */
val resourceRepositoryFactory: (Scope, ParametersHolder) -> ResourceRepositoryImp = { scope, _ ->
    ResourceRepositoryImp(
        scope.get<FileManager>(),
        scope.get<ImageManager>(),
        scope.get<SoundManager>(),
    )
}
