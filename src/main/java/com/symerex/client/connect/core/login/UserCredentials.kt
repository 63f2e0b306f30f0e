package com.symerex.client.connect.core.login

/**
 * A user name and its password as a credentials store keeps them; the password may be missing.
 */
data class UserCredentials(val username: String, val password: String?)
