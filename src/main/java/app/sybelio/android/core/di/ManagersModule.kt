package app.sybelio.android.core.di

import app.sybelio.android.model.auth.AuthManager
import app.sybelio.android.model.bitmap.ImageManager
import app.sybelio.android.model.cloud_messaging.CloudMessagingManager
import app.sybelio.android.model.database.DatabaseManager
import app.sybelio.android.model.dynamic_links.DynamicLinksManager
import app.sybelio.android.model.file.FileManager
import app.sybelio.android.model.location.LocationManager
import app.sybelio.android.model.network.NetworkManager
import app.sybelio.android.model.network.NetworkManagerImpl
import app.sybelio.android.model.qr_code.QRCodeManager
import app.sybelio.android.model.snapchat.SnapchatManager
import app.sybelio.android.model.sound.SoundManager
import app.sybelio.android.model.state.StateManager

import org.koin.dsl.module

/**
 * Each single is built lazily on first get and then reused for the container's lifetime, so any
 * state a manager holds is shared by every consumer.
 */
val managersModule = module {
    single { AuthManager() }
    single<NetworkManager> { NetworkManagerImpl() }
    single { DatabaseManager() }
    single { CloudMessagingManager() }
    single { DynamicLinksManager() }
    single { LocationManager() }
    single { SnapchatManager() }
    single { FileManager() }
    single { QRCodeManager() }
    single { ImageManager() }
    single { SoundManager() }
    single { StateManager() }
}
