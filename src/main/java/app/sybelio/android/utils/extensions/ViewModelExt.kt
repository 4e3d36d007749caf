/*
 * Fetches or creates a ViewModel of the given class in the store of the supplied owner, with
 * Koin's root scope providing its dependencies.
 */
package app.sybelio.android.utils.extensions

import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import kotlin.reflect.KClass

/**
 * Resolves clazz through Koin in the view model store of owner.
 */
@OptIn(KoinInternalApi::class)
fun <T : ViewModel> getViewModel(
    componentCallbacks: ComponentCallbacks,
    qualifier: Qualifier?,
    clazz: KClass<T>,
    owner: () -> ViewModelOwner,
    parameters: ParametersDefinition?
): T {
    // owner is called on each request, so it is read when the view model is asked for.
    val storeOwner = owner().storeOwner
    val factory = getViewModelFactory(
        storeOwner,
        clazz,
        qualifier,
        parameters,
        null,
        componentCallbacks.getKoin().scopeRegistry.rootScope
    )
    // The provider returns an instance already held in the store for this class, so qualifier and
    // parameters only take effect on first creation.
    return ViewModelProvider(storeOwner, factory)[clazz.java]
}
