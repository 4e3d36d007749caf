/*
 * Dagger factory that builds a new OkHttpClient on each get call, with fixed timeouts and the
 * response cache taken from an injected provider. Instances come only through the static a method,
 * since the constructor is private.
 */
package com.dorberel.kit.sdk.bitmoji

import dagger.internal.Factory
import java.util.concurrent.TimeUnit
import javax.inject.Provider
import okhttp3.Cache
import okhttp3.OkHttpClient

class e private constructor(
    private val a: a,
    private val b: Provider<Cache?>
) :
    Factory<OkHttpClient?> {

    public override fun get(): OkHttpClient {
        val cache: Cache? = b.get()
        val builder: OkHttpClient.Builder = OkHttpClient.Builder()
        // Connect timeout is 15 seconds; the read and write timeouts below are 20 seconds each.
        builder.connectTimeout(15000, TimeUnit.MILLISECONDS)
        builder.readTimeout(20000, TimeUnit.MILLISECONDS)
        builder.writeTimeout(20000, TimeUnit.MILLISECONDS)
        // The provider may yield null, in which case the built client does no response caching.
        builder.cache(cache)
        return builder.build()
    }

    companion object {
        @JvmStatic
        fun a(
            module: a,
            cacheProvider: Provider<Cache?>
        ): Factory<OkHttpClient?> {
            return e(
                module,
                cacheProvider
            )
        }
    }
}
