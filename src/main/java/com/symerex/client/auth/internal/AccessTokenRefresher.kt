package com.symerex.client.auth.internal

import android.content.Context
import app.client.shared.core.base.device.Environment
import com.symerex.client.auth.NoTokenToRefresh
import com.symerex.client.auth.data.AuthenticationInfo
import com.symerex.client.connect.core.login.mobiidm.MobiAuthPlugin
import com.symerex.client.connect.core.login.mobiidm.TokenRequestPostData
import com.symerex.client.rest.MobiRestConnector
import lib.auth.session.core.AuthRefreshResult
import lib.auth.session.core.TokenStore
import retrofit2.HttpException

/**
 * Renews the stored authentication through the login plugin, for the profile and at the time it
 * is built with.
 */
class AccessTokenRefresher(
        private val context: Context,
        private val authRestConnector: MobiRestConnector,
        private val authService: MobiAuthPlugin,
        private val currentProfileId: String?,
        private val isAdminProfile: Boolean,
        private val idmConnector: MobiRestConnector,
        private val idmService: MobiAuthPlugin,
        private val authInfo: AuthenticationInfo?,
        private val now: Long
) {
    /**
     * Renews the tokens: the plugin fetches new ones from its credentials (two-pass); a plugin
     * with nothing to renew them from (single-pass) answers NoTokenToRefresh.
     */
    fun refreshWithRefreshToken(refreshToken: String?, environment: Environment): AuthRefreshResult {
        if (refreshToken == null && authInfo?.idmCredentialInfo == null) {
            return AuthRefreshResult(error = NoTokenToRefresh())
        }
        return authService.fetchAuthInfo(authRestConnector.getHttpClient(context), authInfo)
    }

    /**
     * Renews the tokens for the address the device now calls from; the server reads the address
     * from the request.
     */
    fun refreshForIpAddress(tokenStore: TokenStore, profileId: String, externalIp: String): AuthRefreshResult =
            authService.fetchAuthInfo(authRestConnector.getHttpClient(context), tokenStore.authenticationInfo())

    /**
     * The tokens are a profile's: switching trades the refresh token at the identity service for
     * the tokens of [toProfileId] (the IDM credential stays), stamped with now.
     */
    fun switchProfile(fromProfileId: String, toProfileId: String): AuthRefreshResult {
        val refreshToken = authInfo?.authTokenResponse?.refreshToken
                ?: return AuthRefreshResult(error = NoTokenToRefresh())
        val postData = TokenRequestPostData()
        postData.grant_type = "refresh_token"
        postData.refresh_token = refreshToken
        postData.profile_id = toProfileId
        postData.scope = "role_verified_identity"
        val response = authService.getIdmAuthService(authRestConnector.getHttpClient(context))
                .getAuthTokenFromIdmAuth("authentication", postData).execute()
        val token = response.body()
        return if (response.isSuccessful && token != null) {
            AuthRefreshResult(authInfo = AuthenticationInfo.CREATOR.create(token, authInfo.idmCredentialInfo), expiresAt = now)
        } else {
            AuthRefreshResult(error = HttpException(response))
        }
    }
}
