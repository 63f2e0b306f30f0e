package com.symerex.client.connect.core.login

/**
 * A user name and its password (null when the store keeps none).
 */
data class UserCredentials(val username: String, val password: String?)
