package app.sybelio.android.core.di

import app.sybelio.android.core.analytics.Analytics
import app.sybelio.android.core.analytics.AnalyticsImpl
import app.sybelio.android.core.preference.Preferences
import app.sybelio.android.core.preference.PreferencesImpl
import app.sybelio.android.model.remote_config.RemoteConfig
import app.sybelio.android.model.remote_config.RemoteConfigImpl
import org.koin.dsl.module

object AppInjector {

    /**
     * Each single is built once, on first request, and then shared; every get() resolves by the
     * constructor parameter's type from any loaded module.
     */
    val coreModule = module {
        single<Preferences> { PreferencesImpl(get()) }
        single<Analytics> { AnalyticsImpl() }
        single<RemoteConfig> { RemoteConfigImpl(get()) }
    }

    val managersModule = module {
        // Listing order is not creation order: a manager is built when first requested, and its
        // scope.get() dependencies are resolved at that moment.
        single(definition = AuthManagerDefinition)
        single(definition = NetworkManagerDefinition)
        single(definition = DatabaseManagerDefinition)
        single(definition = CloudMessagingManagerDefinition)
        single(definition = DynamicLinksManagerDefinition)
        single(definition = LocationManagerDefinition)
        single(definition = SnapchatManagerDefinition)
        single(definition = FileManagerDefinition)
        single(definition = QRCodeManagerDefinition)
        single(definition = ImageManagerDefinition)
        single(definition = SoundManagerDefinition)
        single(definition = StateManagerDefinition)
    }

    val repositoriesModule = module(moduleDeclaration = repositoriesModuleDeclaration)

    val viewModelsModule = module(moduleDeclaration = viewModelsModuleDeclaration)

}
