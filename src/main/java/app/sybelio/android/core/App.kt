/*
 * Sets up process-wide services when the application starts: Branch, phone-number parsing with the
 * SIM and network country codes stored on PhoneHelper, and Koin dependency injection. It also
 * gives CameraX the Camera2 configuration and gives Coil an image loader that decodes animated
 * images and caches HTTP responses on disk.
 */
package app.sybelio.android.core

import android.app.Application
import android.os.Build
import android.telephony.TelephonyManager

import androidx.camera.camera2.Camera2Config
import androidx.camera.core.CameraXConfig

import app.sybelio.android.core.di.AppInjectorSetup
import app.sybelio.android.utils.helpers.PhoneHelper

import coil.ComponentRegistry
import coil.ImageLoader
import coil.ImageLoaderFactory
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.util.CoilUtils

import io.branch.referral.Branch
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil

import java.util.Locale

import okhttp3.OkHttpClient

import org.koin.core.context.startKoin

class App : Application(), CameraXConfig.Provider, ImageLoaderFactory {

    override fun onCreate() {
        super.onCreate()
        Branch.getAutoInstance(this)
        // PhoneHelper's util and country codes are assigned before startKoin, so anything Koin
        // builds from here on finds them already set.
        PhoneHelper.phoneNumberUtil = PhoneNumberUtil.createInstance(this)
        (getSystemService(TELEPHONY_SERVICE) as TelephonyManager).simCountryIso
        // Uppercasing with Locale.ROOT keeps the codes the same on every device locale; under a
        // Turkish locale a plain uppercase would turn "i" into a dotted capital.
        PhoneHelper.networkCountryIso =
            (getSystemService(TELEPHONY_SERVICE) as TelephonyManager).networkCountryIso
                .uppercase(Locale.ROOT)
        PhoneHelper.simCountryIso =
            (getSystemService(TELEPHONY_SERVICE) as TelephonyManager).simCountryIso
                .uppercase(Locale.ROOT)
        startKoin(AppInjectorSetup(this))
    }

    override fun getCameraXConfig(): CameraXConfig {
        return Camera2Config.defaultConfig()
    }

    override fun newImageLoader(): ImageLoader {
        return ImageLoader.Builder(this)
            .componentRegistry {
                // ImageDecoderDecoder needs API 28 (P), so older devices fall back to GifDecoder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    add(ImageDecoderDecoder(this@App))
                } else {
                    add(GifDecoder())
                }
            }
            .callFactory {
                // Coil's network requests go through an OkHttp client that uses Coil's default
                // disk cache.
                OkHttpClient.Builder()
                    .cache(CoilUtils.createDefaultCache(this@App))
                    .build()
            }
            .build()
    }
}
