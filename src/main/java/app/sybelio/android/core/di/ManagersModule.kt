/*
 * Registers the app's manager implementations as Koin singletons, each bound to its interface type
 * so that consumers such as the repository factories resolve them by interface. Koin creates each
 * instance on its first request and reuses it afterwards. Declaration order here therefore does
 * not set construction order.
 */
package app.sybelio.android.core.di

import app.sybelio.android.model.auth.AuthManager
import app.sybelio.android.model.auth.AuthManagerImpl
import app.sybelio.android.model.bitmap.ImageManager
import app.sybelio.android.model.bitmap.ImageManagerImpl
import app.sybelio.android.model.cloud_messaging.CloudMessagingManager
import app.sybelio.android.model.cloud_messaging.CloudMessagingManagerImpl
import app.sybelio.android.model.database.DatabaseManager
import app.sybelio.android.model.database.DatabaseManagerImpl
import app.sybelio.android.model.dynamic_links.DynamicLinksManager
import app.sybelio.android.model.dynamic_links.DynamicLinksManagerImpl
import app.sybelio.android.model.file.FileManager
import app.sybelio.android.model.file.FileManagerImpl
import app.sybelio.android.model.location.LocationManager
import app.sybelio.android.model.location.LocationManagerImpl
import app.sybelio.android.model.network.NetworkManager
import app.sybelio.android.model.network.NetworkManagerImpl
import app.sybelio.android.model.qr_code.QRCodeManager
import app.sybelio.android.model.qr_code.QRCodeManagerImpl
import app.sybelio.android.model.snapchat.SnapchatManager
import app.sybelio.android.model.snapchat.SnapchatManagerImpl
import app.sybelio.android.model.sound.SoundManager
import app.sybelio.android.model.sound.SoundManagerImpl
import app.sybelio.android.model.state.StateManager
import app.sybelio.android.model.state.StateManagerImpl

import org.koin.dsl.module

val managersModule = module {
    // An untyped get infers its type from the constructor's parameter, so changing a constructor
    // signature changes what is resolved here without any edit to this file.
    single<AuthManager> { AuthManagerImpl(get()) }
    single<NetworkManager> { NetworkManagerImpl() }
    // This definition does two lookups, and like every get in this module, a missing definition
    // surfaces only when DatabaseManager is first requested, not when the module loads.
    single<DatabaseManager> { DatabaseManagerImpl(get(), get()) }
    single<CloudMessagingManager> { CloudMessagingManagerImpl() }
    single<DynamicLinksManager> { DynamicLinksManagerImpl(get(), get(), get()) }
    single<LocationManager> { LocationManagerImpl(get()) }
    single<SnapchatManager> { SnapchatManagerImpl(get(), get(), get()) }
    single<FileManager> { FileManagerImpl() }
    single<QRCodeManager> { QRCodeManagerImpl() }
    single<ImageManager> { ImageManagerImpl(get()) }
    single<SoundManager> { SoundManagerImpl(get()) }
    single<StateManager> { StateManagerImpl() }
}
