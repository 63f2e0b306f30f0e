package com.symerex.client.auth

/** No stored token could be refreshed. */
class NoTokenToRefresh : Exception("no token to refresh")

/** An IP-based refresh lacks the current profile id or external IP. */
class ProfileInfoNotAvailable : Exception("profile id or external IP not available")

/** The identity provider's refresh tokens have expired; the user must log in again. */
class RefreshTokensExpiredException : Exception("refresh tokens expired")

/** The account is suspended. */
class AccountSuspendedException(val httpCode: Int, val errorCode: String?) :
        Exception("account suspended: $httpCode $errorCode")

/** The authentication mode (single or two pass) changed since the tokens were got. */
class AuthModeChangedException : Exception("authentication mode changed")
