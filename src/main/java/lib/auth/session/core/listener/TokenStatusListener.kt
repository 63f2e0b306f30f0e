package lib.auth.session.core.listener

import lib.auth.session.core.AuthRefreshResult

/**
 * Told by the AuthController when its tokens are refreshed, fail to refresh, or are cleared.
 */
interface TokenStatusListener {
    fun onTokenRefreshed(result: AuthRefreshResult)
    fun onTokenRefreshFailed(result: AuthRefreshResult)
    fun onTokenCleared()
}
