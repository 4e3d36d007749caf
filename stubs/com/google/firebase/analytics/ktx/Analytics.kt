// Stand-in for the firebase-analytics-ktx entry points (not served here): Firebase.analytics and
// logEvent { param(...) }. The served FirebaseAnalytics needs a configured FirebaseApp and Play
// services, so Firebase.analytics is a small own type (AnalyticsLogger) that writes each event to
// android.util.Log (tag "FirebaseAnalytics").
package com.google.firebase.analytics.ktx

import android.os.Bundle
import android.util.Log
import com.google.firebase.ktx.Firebase

object AnalyticsLogger {
    fun logEvent(name: String, params: Bundle?) {
        Log.i("FirebaseAnalytics", "$name ${params?.keySet()?.associateWith { params.get(it) } ?: emptyMap<String, Any?>()}")
    }
}

val Firebase.analytics: AnalyticsLogger
    get() = AnalyticsLogger

class ParametersBuilder {
    val bundle = Bundle()
    fun param(key: String, value: String) = bundle.putString(key, value)
    fun param(key: String, value: Long) = bundle.putLong(key, value)
    fun param(key: String, value: Double) = bundle.putDouble(key, value)
}

fun AnalyticsLogger.logEvent(name: String, block: ParametersBuilder.() -> Unit) =
    logEvent(name, ParametersBuilder().apply(block).bundle)
