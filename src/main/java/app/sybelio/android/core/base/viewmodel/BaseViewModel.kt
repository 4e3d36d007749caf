/*
 * Gives view models a common base that runs coroutines on the main thread under a supervisor job
 * and sends every uncaught failure to onError, which records it and routes it by type into one of
 * three error LiveData channels for the screen to observe. withInternetConnection and withLocation
 * check device state on the IO dispatcher, then either run the given block or throw the exception
 * type that onError maps to the matching channel. withProgress shows progressBarLD while a block
 * runs, and onCleared cancels the coroutines still running.
 */
package app.sybelio.android.core.base.viewmodel

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModel
import app.sybelio.android.core.analytics.Analytics
import app.sybelio.android.core.preference.Preferences
import app.sybelio.android.entity.analytics.AnalyticsEvent
import app.sybelio.android.entity.exception.NoInternetConnectionException
import app.sybelio.android.entity.exception.NoLocationException
import app.sybelio.android.model.remote_config.RemoteConfig
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.soltevia.adapter.EventBus
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.java.KoinJavaComponent
import timber.log.Timber

abstract class BaseViewModel(open val applicationContext: Application)
    : ViewModel(), CoroutineScope, LifecycleEventObserver {

    /**
     * These three are resolved from the global Koin container on first access, not when the view
     * model is built.
     */
    val analytics: Analytics by KoinJavaComponent.inject(Analytics::class.java)
    val preferences: Preferences by KoinJavaComponent.inject(Preferences::class.java)
    val remoteConfig: RemoteConfig by KoinJavaComponent.inject(RemoteConfig::class.java)
    /**
     * Each view model gets its own instance, created the first time bus is read.
     */
    val bus by lazy { EventBus() }
    fun logEvent(event: AnalyticsEvent) { analytics.log(event) }

    val progressBarLD: MutableLiveData<Boolean> = MutableLiveData()
    val errorLD: MutableLiveData<Throwable> = MutableLiveData()
    val internetConnectionErrorLD: MutableLiveData<Throwable> = MutableLiveData()
    val locationErrorLD: MutableLiveData<Throwable> = MutableLiveData()

    /**
     * With a supervisor job, one failed child coroutine does not cancel its siblings or the scope,
     * so the view model can keep launching work after an error.
     */
    private val job = SupervisorJob()
    /**
     * Receives exceptions that escape coroutines started with launch in this scope and hands them
     * to onError.
     */
    private val exceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) { onError(exception) }
    }

    /**
     * Because the scope uses the main dispatcher, coroutines launched here, including onError, can
     * set LiveData values directly.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main + job + exceptionHandler

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
    }

    override fun onCleared() {
        // Cancels only the children, so the job itself stays active.
        coroutineContext.cancelChildren()
        ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
        super.onCleared()
    }

    /**
     * Launched on the main dispatcher because the LiveData values below are set synchronously. For
     * example, an UnknownHostException from a request goes to internetConnectionErrorLD, not
     * errorLD.
     */
    open fun onError(exception: Throwable): Job = launch {
        Firebase.crashlytics.recordException(exception)
        // Every exception, including cancellation, is logged and recorded before it is routed.
        val stackTrace = exception.stackTraceToString(); Timber.e(stackTrace)
        when (exception) {
            is CancellationException -> Timber.e("ignored exception")
            is UnknownHostException, is NoInternetConnectionException
            -> internetConnectionErrorLD.value = exception

            is NoLocationException
            -> locationErrorLD.value = exception

            else -> errorLD.value = exception
        }
    }

    suspend fun <T> withInternetConnection(function: suspend () -> T): T {
        return when (withContext(Dispatchers.IO) {
            val connectionManager = applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // A null result, when there is no active network, makes isNetworkAvailable false
            // through the elvis fallback.
            val connectionActiveNetwork = connectionManager.getNetworkCapabilities(
                (applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetwork
            )
            // Any of the three transports is enough. Otherwise, the network must report internet
            // access that has been validated.
            val isNetworkAvailable = connectionActiveNetwork?.run {
                hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                        hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                        (hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) && hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED))
            } ?: false
            // A host lookup that throws, such as one with no DNS reachable, counts as no internet.
            // This blocking call is why the check runs on the IO dispatcher.
            val isInternetAvailable = try { !InetAddress.getByName("www.google.com").equals("") } catch (e: Exception) { false }
            return@withContext isNetworkAvailable && isInternetAvailable
        }) {
            // Both checks must pass. The block then runs in the caller's context, not on the IO
            // dispatcher.
            true -> function()
            else -> throw NoInternetConnectionException
        }
    }

    suspend fun <T> withLocation(function: suspend () -> T): T {
        return when (withContext(Dispatchers.IO) {
            // Both fine and coarse permission are required. If only coarse is granted, the result
            // is false and NoLocationException is thrown.
            val isPermissionsGranted = ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.ACCESS_FINE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.ACCESS_COARSE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED
            // Providers are queried only after the permission check passes. Either GPS or network
            // location being on is enough.
            val isLocationEnabled = if (isPermissionsGranted) {
                val isGpsLocationEnabled = try {
                    (applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
                        .run { isProviderEnabled(LocationManager.GPS_PROVIDER) }
                } catch (e: Exception) { false }
                val isNetworkLocationEnabled = try {
                    (applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
                        .run { isProviderEnabled(LocationManager.NETWORK_PROVIDER) }
                } catch (e: Exception) { false }
                isGpsLocationEnabled || isNetworkLocationEnabled
            } else false
            return@withContext isLocationEnabled
        }) {
            true -> function()
            else -> throw NoLocationException
        }
    }

    suspend fun <T> withProgress(context: CoroutineContext = Dispatchers.IO, function: suspend CoroutineScope.() -> T): T {
        // postValue allows this to be called from any thread. If true and false are both posted
        // before the main thread runs, observers may only see false.
        progressBarLD.postValue(true)
        return try {
            withContext(context, function)
        } finally {
            // Runs even when the block throws or is cancelled, so the progress indicator is always
            // cleared.
            progressBarLD.postValue(false)
        }
    }
}
