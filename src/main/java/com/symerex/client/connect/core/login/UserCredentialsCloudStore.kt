package com.symerex.client.connect.core.login

import h0.i
import h0.y_2

/**
 * Indicates that this store is managed by the cloud.
 */
interface UserCredentialsCloudStore {
    /**
     * Creates a promise to retrieve the stored credentials
     */
    fun retrieve(): y_2<UserCredentials>

    /**
     * Creates a promise to store the given [username] and [password] credentials to the cloud.
     */
    fun store(username: String, password: String): i

    /**
     * Creates a promise to delete the given [username] and [password] credentials from the cloud store.
     */
    fun delete(username: String, password: String): i

    /**
     * Creates a promise to store the given credentials to the cloud.
     */
    fun store(credentials: UserCredentials) = store(credentials.username, credentials.password ?: "")

    /**
     * Creates a promise to delete the given credentials from the cloud store.
     */
    fun delete(credentials: UserCredentials) = delete(credentials.username, credentials.password ?: "")
}
