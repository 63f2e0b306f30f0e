package com.symerex.client.crashlytics

import com.google.firebase.crashlytics.FirebaseCrashlytics

class CrashlyticsLogAction(private val msg: String) : () -> Unit {
    override fun invoke() {
        // The crash reporter stamps the message with the time elapsed since it was started
        FirebaseCrashlytics.getInstance().log(msg)
    }
}
