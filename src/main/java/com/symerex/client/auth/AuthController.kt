/*
 * Keeps the session's authentication tokens in the configured token store, refreshes them through
 * a new AccessTokenRefresher on each refresh, saves the results and reports them to registered
 * listeners. The refresh entry points pass their work to runOnCallAdapter, do it while holding the
 * companion-wide stateLock, persist it through saveRefreshResult, then check the thread's
 * interrupt flag and notify listeners after the lock is released. The public getters and setters
 * synchronize on the instance monitor, and code running under stateLock calls them, so stateLock
 * is always taken before the monitor. withLockOrGet lets a non-forced refresh that had to wait
 * reuse a token another thread has just stored.
 */
package com.symerex.client.auth

import com.symerex.client.auth.data.AuthenticationInfo
import com.symerex.client.auth.internal.AccessTokenRefresher
import com.symerex.client.util.runOnCallAdapter
import lib.auth.session.core.AuthConfiguration
import lib.auth.session.core.AuthRefreshResult
import lib.auth.session.core.Logger
import lib.auth.session.core.listener.TokenStatusListener
import app.platform.rest.error.mapping.ErrorMapper
import java.io.IOException
import java.io.InterruptedIOException
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import retrofit2.HttpException

/**
 * Manages the stored authentication tokens, their refresh and the listeners
 * notified about token changes.
 */
class AuthController(
    val configuration: AuthConfiguration
) {
    /**
     * Held in the companion, so the lock and the logger are shared by every AuthController
     * instance.
     */
    companion object {
        private const val TAG = "Auth"

        /**
         * Mutable so callers can swap the logging backend for all instances; the default hands out
         * a new LogcatLogger on every access of log.
         */
        var logger: Logger = object : Logger {
            override val log: Logger.Log
                get() = LogcatLogger()
        }
        /**
         * Reentrant because refresh paths nest: refreshIfExpired calls forceRefreshAccessToken,
         * and refreshAccessToken calls both from inside withLockOrGet, each taking this lock
         * again.
         */
        private val stateLock = ReentrantLock()
    }

    /**
     * A copy-on-write set lets listeners be added or removed while a notification is iterating;
     * adding the same listener twice has no effect.
     */
    private val listeners = CopyOnWriteArraySet<TokenStatusListener>()

    private val authErrorInterceptor by lazy {
        AuthErrorInterceptor(this)
    }

    /**
     * Builds a fresh refresher for each call, capturing the current profile id, admin flag and the
     * store's now() at that moment; authInfo may be null.
     */
    private fun createTokenRefresher(authInfo: AuthenticationInfo?) =
        with(configuration) {
            AccessTokenRefresher(
                context,
                authRestConnectorGetter(),
                authService,
                profileProvider.currentProfileId,
                profileProvider.isAdminProfile,
                idmConnectorGetter(),
                idmServiceGetter(),
                authInfo,
                tokenStore.now()
            )
        }

    /**
     * Takes stateLock before the instance monitor, the same order used when refresh code calls the
     * synchronized getters under stateLock, so a clear cannot interleave with a refresh.
     */
    fun clearAuthentication() {
        stateLock.withLock { synchronized(this) {
        with(configuration) {
            // Does nothing when no info is stored, so listeners hear onTokenCleared only when
            // something was actually cleared.
            if (null != tokenStore.authenticationInfo()) {
                logger.log.i(TAG, "clearAuthentication() START")
                // Logout runs before the store is cleared so that getAuthenticationInfo still
                // returns the session being ended.
                authService.logout(
                    authRestConnectorGetter().getHttpClient(context),
                    getAuthenticationInfo()
                )
                tokenStore.clear()
                for (listener in listeners) {
                    listener.onTokenCleared()
                }
                logger.log.i(TAG, "clearAuthentication() END")
            }
        }
        } }
    }

    /**
     * Returns the stored access token, or null if there is none.
     */
    @Suppress("UNUSED")
    @Synchronized
    fun getAccessToken(): String? = configuration.tokenStore.accessToken()

    /**
     * Returns the stored access token as a bearer token, or null if there is no
     * non-empty access token.
     */
    @Synchronized
    fun getBearerToken(): String? {
        // Example: null gives null, "" gives null, "abc" gives "Bearer abc".
        val token = getAccessToken()
        val bearer = "Bearer $token"
        return if (token?.isNotEmpty() == true) bearer else null
    }

    /**
     * Reads straight from the token store under the instance monitor.
     */
    @Synchronized
    fun getRefreshToken(): String? = configuration.tokenStore.refreshToken()

    /**
     * <p>
     * Returns whether the user is authenticated
     * </p>
     *
     * @return true the user is authenticated, false otherwise
     */
    @Synchronized
    fun isAuthenticated() = configuration.tokenStore.isLoggedIn()

    /**
     * Whether or not auth info access token has expired
     */
    @Synchronized
    fun isAccessTokenExpired() =
        configuration.tokenStore.authenticationInfo()?.let { isTokenExpired(it) } ?: false

    /**
     * Whether or not we currently have an access token that is valid.
     */
    @Synchronized
    fun isAccessTokenValid() =
        configuration.tokenStore.authenticationInfo()?.let { !isTokenExpired(it) } ?: false

    /**
     * Returns whatever the store holds, or null; every refresh path reads the current session
     * through this method.
     */
    @Synchronized
    fun getAuthenticationInfo() = configuration.tokenStore.authenticationInfo()

    /**
     * Expiry is decided by ErrorMapper.isExpired against the store's clock. Because callers wrap
     * this in a null check, isAccessTokenExpired and isAccessTokenValid both return false when
     * nothing is stored.
     */
    private fun isTokenExpired(authInfo: AuthenticationInfo) =
        ErrorMapper.isExpired(authInfo, configuration.tokenStore.now())
            .also {
                logger.log.v(TAG, "has expired access token: $it")
            }

    /**
     * Classifies a failed refresh: the four named exceptions are final, IOException counts as
     * recoverable, and HttpException is left to the configured check. Any other error, and a null
     * error, falls into the else branch and returns false.
     */
    fun isUnrecoverableRefreshError(result: AuthRefreshResult): Boolean =
        when (result.error) {
            is RefreshTokensExpiredException -> {
                logger.log.e(TAG, "IDAM tokens expired - unrecoverable")
                true
            }

            is AccountSuspendedException -> {
                logger.log.e(TAG, "account has been suspended - unrecoverable")
                true
            }

            is AuthModeChangedException -> {
                logger.log.e(TAG, "Authentication mode (singlepass/twopass) changed - unrecoverable")
                true
            }

            is NoTokenToRefresh -> {
                logger.log.e(TAG, "no token available after refresh - unrecoverable")
                true
            }

            is IOException -> {
                logger.log.e(TAG, "io error during token refresh")
                false
            }

            is HttpException -> {
                // Only a true from the configured check counts as unrecoverable; any other answer
                // goes to the else branch.
                when (configuration.unrecoverableErrorCheck(ErrorMapper.mapHttpError(result.error as HttpException))) {
                    true -> {
                        logger.log.e(TAG, "http error - cannot recover")
                        true
                    }

                    else -> {
                        logger.log.e(TAG, "unexpected http error")
                        false
                    }
                }
            }

            else -> {
                logger.log.e(TAG, "unexpected error occurred refreshing token: $result")
                false
            }
        }

    /**
     * A result counts as a refresh only when it reports success and carries an access token. A
     * successful result without a token is therefore reported through onTokenRefreshFailed.
     * Listeners run on the calling thread.
     */
    private fun notifyListeners(result: AuthRefreshResult) {
        if (result.authInfo?.hasAccessToken() == true && result.isSuccess) {
            logger.log.i(TAG, "notifying ${listeners.size} listeners of token refresh")
            listeners.forEach { it.onTokenRefreshed(result) }
        } else {
            logger.log.i(TAG, "notifying listeners token refresh failed")
            listeners.forEach { it.onTokenRefreshFailed(result) }
        }
    }

    /**
     * A forced call always hits the refresh-token endpoint; otherwise the token is refreshed only
     * when it is not valid. Through withLockOrGet, a caller that waited for another refresh
     * returns the freshly stored token instead of refreshing again.
     */
    fun refreshAccessToken(force: Boolean): AuthRefreshResult {
        val refreshResult = runOnCallAdapter {
            stateLock.withLockOrGet {
                if (force) {
                    logger.log.i(TAG, "refreshAccessToken: forcing refresh of access token")
                    forceRefreshAccessToken()
                } else {
                    refreshIfExpired()
                }
            }
        }
        // Checked after the lock is released. An interrupt here discards the result and skips
        // listener notification; isInterrupted leaves the flag set for the caller.
        if (Thread.currentThread().isInterrupted) {
            throw InterruptedException()
        }
        logger.log.i(
            TAG,
            "refresh result: ${refreshResult.isSuccess}, notifying listeners"
        )
        notifyListeners(refreshResult)
        return refreshResult
    }

    @Throws(InterruptedException::class)
    fun refreshAccessTokenForCurrentIpAddress(): AuthRefreshResult {
        // Uses plain withLock rather than withLockOrGet, so a waiting caller always runs its own
        // evaluation after the holder finishes.
        val refreshResult = runOnCallAdapter {
            stateLock.withLock {
                with(configuration) {
                    // Profile id and external IP are read once, before the branch is chosen.
                    val currentProfileId = profileProvider.currentProfileId
                    val currentExternalIp = profileProvider.currentExternalIp
                    val authInfo = getAuthenticationInfo()
                    val refreshResult =
                        when {
                            // Expiry is tested first, so an expired token is refreshed with the
                            // refresh token even when profile id or IP is missing. When no info is
                            // stored this test is false, so that case falls to the next branch.
                            isAccessTokenExpired() -> {
                                createTokenRefresher(authInfo).refreshWithRefreshToken(
                                    getRefreshToken(),
                                    environment
                                )
                            }

                            null == authInfo -> {
                                AuthRefreshResult(error = NoTokenToRefresh())
                            }

                            // Example: profile id "p1" with IP present triggers an IP refresh; if
                            // either is null the result is ProfileInfoNotAvailable.
                            null != currentProfileId && null != currentExternalIp -> {
                                createTokenRefresher(authInfo)
                                    .refreshForIpAddress(
                                        tokenStore,
                                        currentProfileId,
                                        currentExternalIp
                                    )
                            }

                            else -> {
                                AuthRefreshResult(error = ProfileInfoNotAvailable())
                            }
                        }
                    logger.log.i(
                        TAG,
                        "refreshAccessTokenForCurrentIpAddress: " +
                            "refresh result: ${refreshResult.isSuccess}"
                    )
                    // The && short-circuits, so a failed refresh is never passed to
                    // saveRefreshResult and its interrupt re-throwing does not run for that
                    // result.
                    if (refreshResult.isSuccess && saveRefreshResult(refreshResult)) {
                        logger.log.i(
                            TAG,
                            "refreshAccessTokenForCurrentIpAddress: " +
                                "successfully refreshed and saved"
                        )
                    } else {
                        logger.log.e(
                            TAG,
                            "refreshAccessTokenForCurrentIpAddress: could not successfully " +
                                "refresh or save access token: $refreshResult"
                        )
                    }
                    refreshResult
                }
            }
        }
        if (Thread.currentThread().isInterrupted) {
            throw InterruptedException()
        }
        logger.log.d(
            TAG,
            "refreshAccessTokenForCurrentIpAddress: notifying listeners"
        )
        notifyListeners(refreshResult)
        return refreshResult
    }

    /**
     * Always requests a new token, whatever the expiry state, and hands the result to
     * saveRefreshResult, which decides whether it is persisted. The result is returned even when
     * saving fails. Both callers already hold stateLock; reentrancy makes the inner withLock
     * succeed.
     */
    private fun forceRefreshAccessToken(): AuthRefreshResult =
        stateLock.withLock {
            val authInfo = getAuthenticationInfo()
            logger.log.i(TAG, "refreshing access token")
            val refreshResult =
                createTokenRefresher(authInfo)
                    .refreshWithRefreshToken(
                        getRefreshToken(),
                        configuration.environment
                    )
            if (saveRefreshResult(refreshResult)) {
                logger.log.i(TAG, "refreshAccessToken: successfully refreshed and saved access token")
            } else {
                logger.log.e(TAG, "refreshAccessToken: could not successfully refresh or save access token: $refreshResult")
            }
            refreshResult
        }

    /**
     * Runs [block] under the lock if the lock is free. Otherwise waits for the lock and
     * returns a result built from the currently stored authentication info, or runs [block]
     * if the stored access token did not change while waiting.
     */
    private
    /**
     * Example: thread A holds the lock and replaces "t1" with "t2". Thread B reads "t1", waits,
     * then sees "t2" and returns the stored info without a second refresh. If A failed and the
     * token is still "t1", B runs block itself.
     */
    inline fun ReentrantLock.withLockOrGet(block: () -> AuthRefreshResult): AuthRefreshResult =
        when (tryLock()) {
            true -> {
                try {
                    block()
                } finally {
                    unlock()
                }
            }

            else -> {
                // Read before lock() so that a change made by the current holder shows up in the
                // comparison below.
                val tokenBefore = getAccessToken()
                lock()
                try {
                    // Reached only after waiting for the lock. If another thread stored a new
                    // token meanwhile, the stored info is returned with expiresAt set to now.
                    val authInfo = getAuthenticationInfo()
                    when {
                        getAccessToken() == tokenBefore -> block()

                        authInfo == null -> {
                            AuthRefreshResult(error = NoTokenToRefresh())
                        }

                        else -> {
                            val currentTimeMs = configuration.tokenStore.now()
                            when {
                                authInfo.hasAccessToken() ->
                                    AuthRefreshResult(
                                        authInfo = authInfo,
                                        expiresAt = currentTimeMs
                                    )
                                else ->
                                    AuthRefreshResult(error = NoTokenToRefresh())
                            }
                        }
                    }
                } finally {
                    unlock()
                }
            }
        }

    /**
     * The return inside withLock is a non-local return from this function; withLock's unlock still
     * runs. isAccessTokenValid is false when nothing is stored, so a missing token is sent to
     * forceRefreshAccessToken before the null branch is reached.
     */
    private fun refreshIfExpired(): AuthRefreshResult {
        return stateLock.withLock {
            if (!isAccessTokenValid()) {
                return forceRefreshAccessToken()
            }

            val authInfo = getAuthenticationInfo()

            when (authInfo) {
                null ->
                    AuthRefreshResult(error = NoTokenToRefresh())
                else -> {
                    logger.log.i(TAG, "access token still valid")
                    // A still-valid token is reported with expiresAt set to now, the same shape
                    // withLockOrGet returns.
                    val currentTimeMs = configuration.tokenStore.now()
                    when {
                        authInfo.hasAccessToken() ->
                            AuthRefreshResult(
                                authInfo = authInfo,
                                expiresAt = currentTimeMs
                            )
                        else ->
                            AuthRefreshResult(error = NoTokenToRefresh())
                    }
                }
            }
        }
    }

    /**
     * Add listener that fires when current auth token status changes
     */
    @Suppress("UNUSED")
    fun addTokenStatusListener(listener: TokenStatusListener) {
        // Not synchronized; the concurrent set alone makes registration safe during notification.
        logger.log.v(TAG, "adding token status listener $listener")
        listeners.add(listener)
    }

    /**
     * Stores the given authentication info and notifies listeners if it was saved.
     */
    @Suppress("UNUSED")
    @Synchronized
    fun saveAuthentication(authInfo: AuthenticationInfo, currentTimeMs: Long): Boolean {
        // Takes only the instance monitor, not stateLock. Without an access token the result
        // carries no authInfo, so nothing is saved, false is returned and no listener is notified.
        val refreshResult =
            when {
                authInfo.hasAccessToken() ->
                    AuthRefreshResult(
                        authInfo = authInfo,
                        expiresAt = currentTimeMs
                    )
                else ->
                    AuthRefreshResult(error = NoTokenToRefresh())
            }
        // May throw InterruptedException when the calling thread was interrupted, after the info
        // has been saved.
        val success = saveRefreshResult(refreshResult)
        if (success) {
            notifyListeners(refreshResult)
        }
        return success
    }

    /**
     * Stores the given billing id.
     *
     * @param billingId the billing id to store
     */
    @Suppress("UNUSED")
    @Synchronized
    fun storeBillingId(billingId: String): Boolean =
        configuration.tokenStore.saveBillingId(billingId)

    /**
     * Persists the refresh result in the token store and turns a thread interruption
     * into an InterruptedException.
     */
    private fun saveRefreshResult(refreshResult: AuthRefreshResult): Boolean {
        // Becomes true only when the store reports a successful save.
        var refreshed = false
        // Thread.interrupted() reads and clears the flag, so the store write below runs with the
        // flag cleared. Every interrupt branch sets the flag again before throwing.
        val isInterrupted = Thread.interrupted()
        with(refreshResult) {
            // Example: a result with isSuccess false whose IDM credentials are complete is still
            // persisted if it has authInfo and expiresAt.
            val complete =
                isSuccess ||
                    authInfo?.idmCredentialInfo?.isComplete() == true
            if (authInfo != null && complete && expiresAt != null) {
                if (configuration.tokenStore.save(authInfo, expiresAt)) {
                    refreshed = true
                    logger.log.i(TAG, "saved auth info result successfully")
                } else {
                    logger.log.e(TAG, "could not save refresh result: error persisting auth info")
                }
            } else {
                logger.log.e(TAG, "could not save refresh result: no token or expired token")
            }
            // Runs after the save attempt, so data from an interrupted refresh is stored before
            // the exception propagates. An interrupted I/O error is turned into
            // InterruptedException.
            when (error) {
                is InterruptedException -> {
                    logger.log.d(TAG, "re-throwing InterruptedException")
                    Thread.currentThread().interrupt()
                    throw error
                }
                is InterruptedIOException -> {
                    logger.log.d(TAG, "re-throwing InterruptedIOException")
                    Thread.currentThread().interrupt()
                    throw InterruptedException(error.message)
                }
                else -> if (isInterrupted) {
                    logger.log.d(TAG, "thread interrupted, throwing InterruptedException")
                    Thread.currentThread().interrupt()
                    throw InterruptedException()
                }
            }
            return refreshed
        }
    }

    /**
     * Switch from one profile to another.
     *
     * @param fromProfileId currently logged in profile
     * @param toProfileId the profile to switch to
     */
    @Suppress("UNUSED")
    fun switchProfiles(fromProfileId: String, toProfileId: String): AuthRefreshResult {
        // Holds stateLock across the expiry refresh and the switch, so no other refresh can
        // replace the token in between.
        val refreshResult = runOnCallAdapter {
            stateLock.withLock {
                logger.log.i(TAG, "switchProfiles() START")
                try {
                    // The returned result is ignored; refreshIfExpired saves any new token itself,
                    // and the info is read again below.
                    refreshIfExpired()
                    val authInfo = getAuthenticationInfo()
                    if (authInfo != null) {
                        val refreshResult =
                            createTokenRefresher(authInfo).switchProfile(fromProfileId, toProfileId)
                        if (refreshResult.isSuccess) {
                            // Whether the save succeeded is not checked; the switch result is
                            // returned either way.
                            saveRefreshResult(refreshResult)
                            logger.log.i(TAG, "switch profile result: $refreshResult")
                        }
                        refreshResult
                    } else {
                        AuthRefreshResult(error = NoTokenToRefresh())
                    }
                } finally {
                    logger.log.i(TAG, "switchProfiles() END")
                }
            }
        }
        // As in refreshAccessToken, an interrupt drops the result and skips listener notification.
        if (Thread.currentThread().isInterrupted) throw InterruptedException()
        logger.log.v(
            TAG,
            "switchProfiles: notifying listeners"
        )
        notifyListeners(refreshResult)
        return refreshResult
    }

    /**
     * Remove given listener from callbacks
     */
    @Suppress("UNUSED")
    fun removeTokenStatusListener(listener: TokenStatusListener) {
        // Removing a listener that was never added has no effect.
        logger.log.v(TAG, "removing token status listener $listener")
        listeners.remove(listener)
    }
}
