package com.symerex.client.crashlytics

import com.google.firebase.crashlytics.FirebaseCrashlytics

class SetUserIdentifierAction(private val identifier: String) : () -> Unit {
    override fun invoke() {
        // The identifier is sanitized and stored by the crash reporter, then the whole metadata
        // object is queued.
        FirebaseCrashlytics.getInstance().setUserId(identifier)
    }
}
