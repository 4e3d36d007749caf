/*
 * Wraps the Koin lookup in a no-argument function object, so it can be handed around and called
 * like a lambda.
 */
package app.sybelio.android.feature.main

import android.content.ComponentCallbacks

import app.sybelio.android.utils.extensions.getViewModel

import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Resolves the activity's `MainControlsViewModel` through Koin.
 */
class MainControlsViewModelProvider(private val componentCallbacks: ComponentCallbacks, val qualifier: Qualifier? = null, val owner: () -> ViewModelOwner, val parameters: ParametersDefinition? = null) :
        () -> MainControlsViewModel {

    /**
     * Each call asks getViewModel again, passing the stored component callbacks,
     * MainControlsViewModel's class and the owner factory.
     */
    override operator fun invoke(): MainControlsViewModel {
        return getViewModel(componentCallbacks, null, MainControlsViewModel::class, owner, null)
    }
}
