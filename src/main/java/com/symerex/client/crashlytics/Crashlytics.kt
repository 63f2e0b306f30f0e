package com.symerex.client.crashlytics

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics

object Crashlytics {
    @JvmStatic
    fun logException(throwable: Throwable) {
        val crashlytics = FirebaseCrashlytics.getInstance()
        val exception: Throwable? = throwable
        // This branch is reached only from Java callers, since Kotlin forbids passing null here.
        if (exception == null) {
            Log.w("FirebaseCrashlytics", "Crashlytics is ignoring a request to log a null exception.")
        } else {
            // The exception is queued on the crash reporter's worker rather than recorded on the
            // calling thread.
            crashlytics.recordException(exception)
        }
    }

    @JvmStatic
    fun setString(key: String, value: String) {
        // A rejected key or value is dropped by the crash reporter (it fails loudly only in
        // debuggable builds); the full attribute set is then queued for persistence.
        FirebaseCrashlytics.getInstance().setCustomKey(key, value)
    }
}
