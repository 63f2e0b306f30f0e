/*
 * Signs in against the IDM service in one step. login sends the username and password with a
 * password grant and wraps the returned token as AuthenticationInfo with no IDM credential
 * attached. getAuthToken builds that request on the IdmAuthAPI shared through getIdmAuthService
 * and throws AuthenticationException on any error response, so login only ever sees responses that
 * are not errors. Refresh and logout keep no state and make no network calls.
 */
package com.symerex.client.connect.core.login.mobiidm

import lib.auth.session.core.AuthRefreshResult
import app.core.logging.Logger2
import com.symerex.client.auth.AuthenticationException
import com.symerex.client.auth.NoTokenToRefresh
import com.symerex.client.auth.data.AuthenticationInfo
import com.symerex.client.connect.core.log.event.EventConstants.LogLevel
import com.symerex.client.rest.MobiRestUtility
import com.symerex.platform.identity.dto.Token
import okhttp3.OkHttpClient
import retrofit2.Response

/**
 * Authentication plugin class for single pass login
 * It is responsible for obtaining auth token from Mobi
 */
class SinglePassAuthPlugin : MobiAuthPlugin() {
    override fun login(httpClient: OkHttpClient, username: String, password: String): AuthenticationInfo {
        Logger2.getInstance().log(TAG, LogLevel.DEBUG, "Single pass login invoked")
        val authToken = getAuthToken(httpClient, username, password)
        val accessToken = authToken.body()
        // A successful response can still have no body; that case also becomes an
        // AuthenticationException carrying the raw response.
        if (accessToken != null) {
            return AuthenticationInfo.CREATOR.create(accessToken, null)
        }
        throw AuthenticationException(authToken)
    }

    /**
     * This mode keeps no refresh token, so every call returns NoTokenToRefresh with null info,
     * time and extra value, whatever info holds.
     */
    override fun fetchAuthInfo(httpClient: OkHttpClient, info: AuthenticationInfo?): AuthRefreshResult {
        return AuthRefreshResult(
                NoTokenToRefresh(), null, null, null)
    }

    /**
     * get auth token using username and password for one pass auth
     */
    private fun getAuthToken(httpClient: OkHttpClient, username: String,
                             password: String): Response<Token> {
        val postData = TokenRequestPostData()
        postData.grant_type = GRANT_TYPE_PASSWORD
        postData.username = username
        postData.password = password
        postData.scope = ROLE_VERIFIED_IDENTIFY
        // Marks the credentials as coming from the operator IDAM source; the endpoint is called
        // with the "authentication" path argument.
        postData.ext_credential_source = OPERATOR_IDAM
        val service = getIdmAuthService(httpClient)
        Logger2.getInstance().log(TAG, LogLevel.INFO, "getting auth token for userid and password")
        val response = service
                .getAuthTokenFromIdmAuth("authentication", postData).execute()
        if (MobiRestUtility.isErrorResponse(response)) {
            Logger2.getInstance().log(TAG, LogLevel.ERROR,
                    "loginWithUsernamePassword getAccessToken() Reason:" + response.message())
            Logger2.getInstance().log(TAG, LogLevel.ERROR,
                    "loginWithUsernamePassword getAccessToken() Body :" + response.errorBody())
            // Throwing here means login never builds AuthenticationInfo from a failed response.
            throw AuthenticationException(response)
        }
        return response
    }

    override fun logout(httpClient: OkHttpClient, info: AuthenticationInfo?) {
        // do nothing for single pass
    }

    private companion object {
        private const val TAG = "SinglePassAuthPlugin"
        private const val OPERATOR_IDAM = "operator_idam"
        private const val GRANT_TYPE_PASSWORD = "password"
        private const val ROLE_VERIFIED_IDENTIFY = "role_verified_identity"
    }
}
