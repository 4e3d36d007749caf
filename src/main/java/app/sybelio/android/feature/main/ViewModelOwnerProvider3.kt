package app.sybelio.android.feature.main

import android.content.ComponentCallbacks

import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner

import org.koin.androidx.viewmodel.ViewModelOwner

/**
 * Builds the Koin `ViewModelOwner` from the activity's view model store and saved state registry.
 */
class ViewModelOwnerProvider3(private val componentCallbacks: ComponentCallbacks) : () -> ViewModelOwner {
    override fun invoke(): ViewModelOwner {
        // Hard cast that throws ClassCastException if the callbacks aren't a ViewModelStoreOwner;
        // the saved state registry is optional and may be null.
        val storeOwner = componentCallbacks as ViewModelStoreOwner
        val stateRegistry = componentCallbacks as? SavedStateRegistryOwner
        return ViewModelOwner(storeOwner, stateRegistry)
    }
}
