// Stand-in for the firebase-crashlytics-ktx entry point (not served here): Firebase.crashlytics.
// The served FirebaseCrashlytics needs a configured FirebaseApp, so this is a small own type
// (CrashlyticsLogger) that writes to android.util.Log (tag "FirebaseCrashlytics").
package com.google.firebase.crashlytics.ktx

import android.util.Log
import com.google.firebase.ktx.Firebase

object CrashlyticsLogger {
    fun recordException(throwable: Throwable) {
        Log.w("FirebaseCrashlytics", "non-fatal", throwable)
    }

    fun setUserId(identifier: String) {
        Log.i("FirebaseCrashlytics", "userId=$identifier")
    }

    fun setCustomKey(key: String, value: String) {
        Log.i("FirebaseCrashlytics", "$key=$value")
    }
}

val Firebase.crashlytics: CrashlyticsLogger
    get() = CrashlyticsLogger
