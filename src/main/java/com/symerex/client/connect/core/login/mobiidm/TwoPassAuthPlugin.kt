/*
 * Signs in and keeps a session in two steps. The credentials first get an IDM OAuth token, that
 * token is used to read the user's billing_id, and the IDM access token is then exchanged through
 * an ext_assertion grant for the Mobi token. Both login and fetchAuthInfo end in
 * fetchMobiTokenUsingIdmAccessToken, which stores the IDM token beside the Mobi token as
 * IdmCredentialInfo. fetchAuthInfo later sends that credential's refresh token to renew the IDM
 * token and repeat the exchange, and logout uses it to end the IDM session. Every request is a
 * blocking execute() on the IdmAuthAPI instance shared by all plugins, so each method blocks its
 * calling thread.
 */
package com.symerex.client.connect.core.login.mobiidm

import android.content.Context
import lib.auth.session.core.AuthRefreshResult
import app.content.util.ContentUtils
import app.core.logging.Logger2
import app.guide.ui.ContentUtils as AuthConfigUtils
import app.guide.ui.ClientConfig2
import app.guide.ui.PreferenceStore as SharedPrefsManager
import app.tvcontroller.StringUtils
import app.util.TimeUtils
import app.platform.rest.error.mapping.ErrorMapper
import com.google.gson.JsonSyntaxException
import com.symerex.client.auth.AccountSuspendedException
import com.symerex.client.auth.AuthModeChangedException
import com.symerex.client.auth.AuthenticationException
import com.symerex.client.auth.NoTokenToRefresh
import com.symerex.client.auth.RefreshTokensExpiredException
import com.symerex.client.auth.data.AuthenticationInfo
import com.symerex.client.auth.data.IdmCredentialInfo
import com.symerex.client.connect.core.log.event.EventConstants.LogLevel
import com.symerex.client.rest.MobiRestUtility
import com.symerex.platform.identity.dto.Token
import okhttp3.OkHttpClient
import java.io.IOException
import java.net.HttpURLConnection
import java.util.HashMap
import java.util.UUID
import retrofit2.HttpException
import retrofit2.Response

/**
 * Authentication plugin class for two pass login
 *
 * It is responsible for obtaining auth token from Mobi
 * @param context used to read the device identifier
 */
class TwoPassAuthPlugin(private val context: Context) : MobiAuthPlugin() {
    override fun login(httpClient: OkHttpClient, username: String, password: String): AuthenticationInfo? {
        Logger2.getInstance().log(TAG, LogLevel.DEBUG, "two pass login invoked")
        val authToken = getAuthToken(httpClient, username, password)
        // getAuthToken only logs error responses, so a failed or empty password grant is detected
        // here by the missing body.
        if (authToken.body() == null) {
            throw AuthenticationException(authToken)
        }
        val accessToken = authToken.body()!!.accessToken
        val response = getUserInfo(httpClient, accessToken)
        // A missing user-info body is reported with the token response, not with the user-info
        // response.
        val idmUserData = response.body() ?: throw AuthenticationException(authToken)
        // The billing_id becomes ext_credential for the exchange and is also set as the logger's
        // user id. An unsuccessful exchange throws AuthenticationException out of login.
        val result = fetchMobiTokenUsingIdmAccessToken(httpClient, authToken.body()!!, idmUserData.billing_id)
        Logger2.getInstance().setUserId(idmUserData.billing_id)
        val token: Token? = result.authInfo?.authTokenResponse
        val tokenAccess: String? = token?.accessToken
        val tokenRefresh: String? = token?.refreshToken
        Logger2.getInstance().log(TAG, LogLevel.DEBUG,
                "loginWithUsernamePassword token.access_token present:" + (tokenAccess != null) +
                        ", token.refresh_token present:" + (tokenRefresh != null))
        // This is null when the exchange returned no body, or a token whose AuthenticationInfo has
        // no access token.
        return result.authInfo
    }

    /**
     * Renews the IDM token with its stored refresh token, reads the user info again and repeats
     * the Mobi exchange. Failures are returned as the error inside AuthRefreshResult instead of
     * being thrown. If there are no stored IDM credentials, for example after a single-pass login,
     * it returns NoTokenToRefresh at once.
     */
    override fun fetchAuthInfo(httpClient: OkHttpClient, info: AuthenticationInfo?): AuthRefreshResult {
        val idmCredentialInfo = info?.idmCredentialInfo ?: return AuthRefreshResult(
                NoTokenToRefresh(), null, null, null)
        // This is set once the IDM renewal succeeds, so the catch block can still hand back the
        // renewed IDM credential if a later step throws.
        var tempIdmCredentialInfo: IdmCredentialInfo? = null
        return try {
            val postData = TokenRequestPostData()
            postData.grant_type = "refresh_token"
            postData.oauth_client_id = ClientConfig2.getClientId()
            postData.oauth_client_secret = ClientConfig2.getClientSecret()
            // The email comes from the stored logged-in user id, not from info.
            postData.email = SharedPrefsManager.getInstance().loggedInUserId
            postData.refresh_token = idmCredentialInfo.extRefreshToken
            val service = getIdmAuthService(httpClient)
            Logger2.getInstance().log(TAG, LogLevel.INFO, "renewing IDAM token")
            // try to refresh OAuth tokens
            val tokenResponse = service.getRenewedOAuthToken("authentication", postData).execute()
            if (!tokenResponse.isSuccessful) {
                // Errors are checked in order. IDAM4011 wins at any status. Next, a 5xx status
                // while single-pass auth is supported means the auth mode changed. Next, an
                // auth-failure status counts as expired refresh tokens unless the code is IDAM4008
                // or IDAM4009. Anything else becomes HttpException. For example, a 503 while
                // single pass is supported gives AuthModeChangedException, while the same 503
                // otherwise falls through to the later checks.
                val errorWrapper = ErrorMapper.parseErrorWrapper(tokenResponse)
                val code = tokenResponse.code()
                return if (errorWrapper.errorCode.equals("IDAM4011", ignoreCase = true)) {
                    AuthRefreshResult(
                            AccountSuspendedException(code, errorWrapper.errorCode), null, null, null)
                } else if (code >= HttpURLConnection.HTTP_INTERNAL_ERROR && isAuthModeChanged()) {
                    AuthRefreshResult(
                            AuthModeChangedException(), null, null, null)
                } else if (!errorWrapper.errorCode.equals("IDAM4008", ignoreCase = true)
                        && !errorWrapper.errorCode.equals("IDAM4009", ignoreCase = true)
                        && ErrorMapper.isAuthFailureCode(code)) {
                    AuthRefreshResult(
                            RefreshTokensExpiredException(), null, null, null)
                } else {
                    AuthRefreshResult(
                            HttpException(tokenResponse), null, null, null)
                }
            }
            val authToken = tokenResponse.body()
            // A successful response without a non-empty access token skips this block and ends
            // with the "empty response body" error below.
            if (authToken?.accessToken != null && !authToken.accessToken.isEmpty()) {
                val timestamp = TimeUtils.serverTimeSeconds()
                tempIdmCredentialInfo = createIdmCredentialInfo(
                        authToken, timestamp, idmCredentialInfo.extCredential)
                Logger2.getInstance().log(TAG, LogLevel.INFO, "got idam token, getting user info")
                Logger2.getInstance().log(TAG, LogLevel.DEBUG, "new idam token received")
                val response = getUserInfo(httpClient, authToken.accessToken)
                // Only 400, 401 and 403 from user info map to RefreshTokensExpiredException; any
                // other failure is wrapped as HttpException.
                return if (response.isSuccessful && response.body() != null) {
                    Logger2.getInstance().log(TAG, LogLevel.INFO, "got user info, now getting mobi token")
                    Logger2.getInstance().setUserId(response.body()!!.billing_id)
                    // now fetch mobitoken using the idm access token
                    fetchMobiTokenUsingIdmAccessToken(httpClient, authToken, response.body()!!.billing_id)
                } else if (response.code() == HttpURLConnection.HTTP_BAD_REQUEST
                        || response.code() == HttpURLConnection.HTTP_UNAUTHORIZED
                        || response.code() == HttpURLConnection.HTTP_FORBIDDEN) {
                    AuthRefreshResult(
                            RefreshTokensExpiredException(), null, null, null)
                } else {
                    AuthRefreshResult(
                            HttpException(response),
                            null, null, null)
                }
            }
            // This is reached only for a successful renewal whose body has no access token. The
            // status and error body are logged before a plain Throwable is returned.
            val errorBody = tokenResponse.errorBody()
            Logger2.getInstance().log(TAG, LogLevel.ERROR,
                    "could not refresh idam token : status code " + tokenResponse.code() + " " +
                            (errorBody?.string()))
            AuthRefreshResult(Throwable("empty response body"), null, null, null)
        } catch (e: Throwable) {
            // Any throw in the steps above lands here, including AuthenticationException from a
            // failed Mobi exchange and IO errors from execute(). If the IDM token was already
            // renewed, the result pairs the old Mobi token response with the new IDM credential
            // and the current server time, so the renewal is not lost.
            Logger2.getInstance().log(TAG, LogLevel.ERROR,
                    "Error while getting Mobi token through " +
                            "IDAM refresh token: " + e.message)
            ContentUtils.logApiError(e, TAG, "fetchAuthInfo")
            // No refresh attempt was successful
            AuthRefreshResult(e, if (tempIdmCredentialInfo != null) AuthenticationInfo.CREATOR.create(info.authTokenResponse, tempIdmCredentialInfo) else null,
                    TimeUtils.serverTimeSeconds(), null)
        }
    }

    /**
     * Method to obtain new mobi access token using the IDM access token
     */
    private fun fetchMobiTokenUsingIdmAccessToken(
            httpClient: OkHttpClient, idmAuthToken: Token, ext_credential: String): AuthRefreshResult {
        // Called by both login and fetchAuthInfo once a valid IDM access token and billing id are
        // in hand.
        val service = getIdmAuthService(httpClient)

        // exchange the IDM access token for a mobi token
        val postData = TokenRequestPostData()
        // The assertion source "idamservice" is the same source name that createIdmCredentialInfo
        // stores.
        postData.grant_type = "ext_assertion"
        postData.ext_assertion = idmAuthToken.accessToken
        postData.ext_assertion_source = "idamservice"
        postData.ext_credential = ext_credential
        postData.scope = "role_verified_identity"
        val tokenResponse = service
                .getAuthTokenFromIdmAuth("authentication", postData).execute()
        val timestamp = TimeUtils.serverTimeSeconds()
        // A non-success status throws instead of returning; login lets the exception escape, while
        // fetchAuthInfo catches it in its catch block.
        if (!tokenResponse.isSuccessful) {
            throw AuthenticationException(tokenResponse)
        } else {
            val token = tokenResponse.body()
            return if (token != null) {
                // The server timestamp is taken after the exchange returns and is used for both
                // the stored IDM credential and the result.
                val idmCredential = createIdmCredentialInfo(idmAuthToken, timestamp, ext_credential)
                var authenticationInfo: AuthenticationInfo? = AuthenticationInfo.CREATOR.create(token,
                        idmCredential)
                // A token whose AuthenticationInfo has no access token is reported as
                // NoTokenToRefresh with null info, the same as a missing body.
                if (authenticationInfo != null && authenticationInfo.hasAccessToken()) {
                    AuthRefreshResult(null, authenticationInfo, timestamp, null)
                } else {
                    authenticationInfo = null
                    AuthRefreshResult(NoTokenToRefresh(), authenticationInfo, null, null)
                }
            } else {
                Logger2.getInstance().log(TAG, LogLevel.ERROR,
                        "fetching mobi token failed for some reason, returning no token")
                AuthRefreshResult(NoTokenToRefresh(), null, null, null)
            }
        }
    }

    /**
     * retrieve auth token for email and password for two pass oauth
     */
    private fun getAuthToken(httpClient: OkHttpClient, email: String,
                             password: String): Response<Token> {
        // first get deviceid if one is available
        val identifier = StringUtils.getDeviceId(context)
        // A blank identifier, or one of two characters or fewer, is replaced with a random UUID. A
        // device without a usable id therefore sends a different native_device_id on each login.
        val nativeDeviceId = if (StringUtils.isNotBlank(identifier) && identifier.length > 2) {
            identifier
        } else {
            // get UUID if no device identifier is available
            UUID.randomUUID().toString()
        }
        val postData = TokenRequestPostData()
        postData.grant_type = "password"
        postData.oauth_client_id = ClientConfig2.getClientId()
        postData.oauth_client_secret = ClientConfig2.getClientSecret()
        postData.email = email
        postData.password = password
        postData.native_device_id = nativeDeviceId
        val service = getIdmAuthService(httpClient)
        Logger2.getInstance().log(TAG, LogLevel.INFO, "getting auth token for email and password")
        val response = service
                .getOAuthToken(postData).execute()
        // Unlike the single-pass flow, error responses are only logged and then returned; login
        // decides by the missing body.
        if (MobiRestUtility.isErrorResponse(response)) {
            Logger2.getInstance().log(TAG, LogLevel.DEBUG,
                    "loginWithUsernamePassword getAccessToken() Reason: " + response.message())
            Logger2.getInstance().log(TAG, LogLevel.DEBUG,
                    "loginWithUsernamePassword getAccessToken() Body: " + response.errorBody())
        }
        return response
    }

    /**
     * retrieve user account info for the idm access token
     */
    private fun getUserInfo(httpClient: OkHttpClient, accessToken: String): Response<IdmUserData> {
        // The access token is passed as it is. Error responses are logged at debug level and
        // returned for callers to check the status and body.
        val service = getIdmAuthService(httpClient)
        val response = service
                .getOAuthUserInfo(
                        "authentication", accessToken)
                .execute()
        if (MobiRestUtility.isErrorResponse(response)) {
            Logger2.getInstance().log(TAG, LogLevel.DEBUG,
                    "getUserInfo() Reason: " + response.message())
            Logger2.getInstance().log(TAG, LogLevel.DEBUG, "getUserInfo() Body: " + response.errorBody())
        }
        return response
    }

    /**
     * fetchAuthInfo calls this only on a 5xx renewal error, to report that single-pass auth is now
     * supported.
     */
    private fun isAuthModeChanged(): Boolean {
        return AuthConfigUtils.isSinglePassAuthSupported()
    }

    /**
     * Revokes the IDM session with extAssertion as bearer and extRefreshToken as refresh token; IO
     * and JSON errors are logged and dropped, so local logout continues.
     */
    override fun logout(httpClient: OkHttpClient, info: AuthenticationInfo?) {
        // for two pass auth, we need to log out of IDM too
        val idmCredential = info?.idmCredentialInfo
        // Only IOException and JsonSyntaxException are caught here; any other exception reaches
        // the caller.
        try {
            if (idmCredential != null) {
                val service = getIdmAuthService(httpClient)
                val accessToken = idmCredential.extAssertion
                val refreshToken = idmCredential.extRefreshToken
                Logger2.getInstance().log(TAG, LogLevel.INFO,
                        "logout: calling idam logout api")
                val call = service.logout("Bearer $accessToken", refreshToken)
                val logoutResponse = call?.execute()
                if (MobiRestUtility.isErrorResponse(logoutResponse)) {
                    Logger2.getInstance().log(TAG, LogLevel.ERROR,
                            "User logout - IDAM Service, Reason: " + logoutResponse?.message())
                    Logger2.getInstance().log(TAG, LogLevel.ERROR,
                            "User logout - IDAM Service, Body: " + logoutResponse?.errorBody())
                } else {
                    Logger2.getInstance().log(TAG, LogLevel.INFO,
                            "idam logout call successful")
                }
            } else {
                Logger2.getInstance().log(TAG, LogLevel.INFO,
                        "logout: no idm creds")
            }
        } catch (exception: IOException) {
            Logger2.getInstance().log(TAG, LogLevel.ERROR,
                    StringBuilder().append("Error while logging out: ").append(exception.message).toString())
        } catch (exception: JsonSyntaxException) {
            Logger2.getInstance().log(TAG, LogLevel.ERROR,
                    StringBuilder().append("Error while logging out: ").append(exception.message).toString())
        }
    }

    private companion object {
        private const val TAG = "TwoPassAuthPlugin"
        /**
         * Builds the stored IDM credential from source "idamservice", the IDM token's access
         * token, expiry and refresh token, the server timestamp, the external credential and an
         * empty map. fetchAuthInfo sends this refresh token on renewal.
         */
        private fun createIdmCredentialInfo(token: Token, timestamp: Long, extCredential: String?): IdmCredentialInfo {
            return IdmCredentialInfo("idamservice", token.accessToken, token.expiresIn,
                    timestamp, extCredential, token.refreshToken, HashMap())
        }
    }
}
