package com.symerex.client.connect.core.login

import rx.Completable

/**
 * The device's credentials store (SmartLock): keeps the user's credentials for the login screen
 * and can stop signing the user in by itself once they log out.
 */
interface SmartLockStore : UserCredentialsCloudStore {
    /** Stops the store from signing the user in by itself until they sign in again. */
    fun disableAutoSignIn(): Completable
}
