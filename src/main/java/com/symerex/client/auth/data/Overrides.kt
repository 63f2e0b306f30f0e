package com.symerex.client.auth.data

/**
 * Token lifetime overrides, installed by AppManager at start from the preference overrides. Each
 * gives the lifetime in seconds, or null where none is set.
 */
object Overrides {
    var idmAccessTokenTtl: () -> Any? = { null }
    var idmRefreshTokenTtl: () -> Any? = { null }
    var platformAccessTokenTtl: () -> Any? = { null }
    var platformRefreshTokenTtl: () -> Any? = { null }

    /** Lifetime of the platform's access token. */
    val AUTH_TOKEN_EXPIRES_IN: () -> Int? get() = { platformAccessTokenTtl() as? Int }

    /** Lifetime of the IDM's external assertion (its access token). */
    val EXT_ASSERTION_EXPIRES_IN_SECS: () -> Int? get() = { idmAccessTokenTtl() as? Int }
}
