package com.symerex.client.connect.core.login.mobiidm

import com.symerex.platform.identity.dto.Token
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The identity (IDM) service: OAuth tokens for credentials, their renewal, the user's account
 * info, the exchange for a Mobi token, and logout.
 */
interface IdmAuthAPI {

    /** Exchanges credentials or an IDM assertion for a Mobi token. */
    @POST("/identity/v5/{scope}/{carrierproductversion}/token.json")
    fun getAuthTokenFromIdmAuth(@Path("scope") scope: String, @Body postData: TokenRequestPostData): Call<Token>

    @POST("/idam/v1/oauth/token.json")
    fun getOAuthToken(@Body postData: TokenRequestPostData): Call<Token>

    @POST("/idam/v1/{scope}/oauth/token/renew.json")
    fun getRenewedOAuthToken(@Path("scope") scope: String, @Body postData: TokenRequestPostData): Call<Token>

    @GET("/idam/v1/{scope}/oauth/userinfo.json")
    fun getOAuthUserInfo(@Path("scope") scope: String, @Query("access_token") accessToken: String?): Call<IdmUserData>

    @POST("/idam/v1/oauth/logout.json")
    fun logout(@Header("Authorization") authorization: String, @Query("refresh_token") refreshToken: String?): Call<Void>?
}
