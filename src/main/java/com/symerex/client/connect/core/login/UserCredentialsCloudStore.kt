package com.symerex.client.connect.core.login

import rx.Completable
import rx.Single

/**
 * Indicates that this store is managed by the cloud.
 */
interface UserCredentialsCloudStore {
    /**
     * Creates a promise to retrieve the stored credentials
     */
    fun retrieve(): Single<UserCredentials>

    /**
     * Creates a promise to store the given [username] and [password] credentials to the cloud.
     */
    fun store(username: String, password: String): Completable

    /**
     * Creates a promise to delete the given [username] and [password] credentials from the cloud store.
     */
    fun delete(username: String, password: String): Completable

    /**
     * Creates a promise to store the given credentials to the cloud.
     */
    fun store(credentials: UserCredentials) = store(credentials.username, credentials.password ?: "")

    /**
     * Creates a promise to delete the given credentials from the cloud store.
     */
    fun delete(credentials: UserCredentials) = delete(credentials.username, credentials.password ?: "")
}
