/*
 * Gives services a coroutine scope on the main thread, where uncaught coroutine failures are
 * recorded in Crashlytics and logged through Timber. Subclasses launch work directly on the
 * service and share the lazily injected remote config.
 */
package app.sybelio.android.core.base.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import app.sybelio.android.model.remote_config.RemoteConfig
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import timber.log.Timber
import kotlin.coroutines.CoroutineContext

abstract class BaseService : Service(), CoroutineScope {

    val remoteConfig: RemoteConfig by inject()

    /**
     * A supervisor job keeps one failed child from cancelling the scope, so the handler's own
     * launch still runs.
     */
    private val job = SupervisorJob()

    private val exceptionHandler = CoroutineExceptionHandler { _, exception ->
        // report the error from a newly launched coroutine in this service's scope
        launch { onError(exception) }
    }

    override val coroutineContext = Dispatchers.Main + job + exceptionHandler

    private suspend fun onError(exception: Throwable) {
        Firebase.crashlytics.recordException(exception)
        Timber.e(exception.stackTraceToString())
    }

    /**
     * Returning null refuses binding, so subclasses can only be used as started services.
     */
    override fun onBind(intent: Intent?): IBinder? = null
}
