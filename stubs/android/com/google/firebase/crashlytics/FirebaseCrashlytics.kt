// Stand-in for firebase-crashlytics's FirebaseCrashlytics, which needs a phone's Google services and a Firebase
// project: log lines and non-fatal exceptions go to the platform log (tag "Crashlytics").
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics private constructor() {
    fun log(message: String) {
        Log.i(TAG, message)
    }

    fun recordException(throwable: Throwable) {
        Log.w(TAG, "non-fatal", throwable)
    }

    companion object {
        private const val TAG = "Crashlytics"
        private val instance = FirebaseCrashlytics()
        @JvmStatic fun getInstance() = instance
    }
}
