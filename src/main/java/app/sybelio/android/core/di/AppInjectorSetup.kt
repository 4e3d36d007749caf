/*
 * Configures a Koin application for Android by attaching the Application and loading the core,
 * manager, view model and repository modules.
 */
package app.sybelio.android.core.di

import android.app.Application

import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinApplication

class AppInjectorSetup(val application: Application) : Function1<KoinApplication, Unit> {

    override fun invoke(koinApplication: KoinApplication) {
        // This registers the Application in Koin, which is what lets scope.get<Application>()
        // succeed in the view model definitions.
        koinApplication.androidContext(application)
        koinApplication.modules(
            AppInjector.coreModule,
            AppInjector.managersModule,
            AppInjector.viewModelsModule,
            AppInjector.repositoriesModule
        )
    }
}
