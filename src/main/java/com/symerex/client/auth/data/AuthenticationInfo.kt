package com.symerex.client.auth.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.symerex.platform.identity.dto.Token

/**
 * Holds data relevant to the current authentication session.
 * This includes: the most up to date auth and access token, refresh token, their info and external idm credential info
 *
 * Positive expiry overrides from [Overrides] are applied on construction.
 */
class AuthenticationInfo(
        authTokenResponse: Token,
        idmCredentialInfo: IdmCredentialInfo?
) : Parcelable {
    @SerializedName("authtoken")
    val authTokenResponse: Token = authTokenResponse.apply {
        Overrides.AUTH_TOKEN_EXPIRES_IN.invoke()?.let { override ->
            if (override > 0) {
                expiresIn = override
            }
        }
    }

    @SerializedName("idmcredential")
    val idmCredentialInfo: IdmCredentialInfo? = idmCredentialInfo?.let { info ->
        Overrides.EXT_ASSERTION_EXPIRES_IN_SECS.invoke()
                ?.takeIf { it > 0 }
                ?.let { info.copy(extAssertionExpiresInSecs = it) }
                ?: info
    }

    /**
     * Produces a copy of this object.
     * This copy the nested token and idm credential fields into entirely new objects.
     */
    fun copy(): AuthenticationInfo {
        val thisToken = authTokenResponse
        // Token is rebuilt field by field so the copy shares no mutable token with this instance.
        val newToken = Token().apply {
            accessToken = thisToken.accessToken
            expiresIn = thisToken.expiresIn
            refreshToken = thisToken.refreshToken
            scope = thisToken.scope
            tokenType = thisToken.tokenType
        }

        val thisCredential = idmCredentialInfo
        val newCredential = thisCredential?.copy()

        // Goes through the constructor, so expiry overrides are applied again to the copy.
        return AuthenticationInfo(newToken, newCredential)
    }

    /**
     * Do we have a token? Returns false if the access token is null or empty
     */
    fun hasAccessToken(): Boolean {
        return !authTokenResponse.accessToken.isNullOrEmpty()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AuthenticationInfo) return false
        // Equality relies on Token's own equals, and both fields must match.
        return authTokenResponse == other.authTokenResponse && idmCredentialInfo == other.idmCredentialInfo
    }

    override fun hashCode(): Int {
        return authTokenResponse.hashCode() * 31 + (idmCredentialInfo?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "AuthenticationInfo(authTokenResponse=$authTokenResponse, idmCredentialInfo=$idmCredentialInfo)"
    }

    /**
     * Parcel read order must match writeToParcel: token first, then the nullable credential.
     */
    companion object CREATOR : Parcelable.Creator<AuthenticationInfo> {
        override fun createFromParcel(parcel: Parcel): AuthenticationInfo {
            return create(
                    authTokenResponse = parcel.readParcelable<Token>(Token::class.java.classLoader)
                            ?: throw IllegalArgumentException("expected valid token instance in parcel"),
                    idmCredentialInfo = parcel.readParcelable<IdmCredentialInfo>(IdmCredentialInfo::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<AuthenticationInfo?> {
            return arrayOfNulls(size)
        }

        fun create(
                authTokenResponse: Token,
                idmCredentialInfo: IdmCredentialInfo?
        ) = AuthenticationInfo(
                authTokenResponse = authTokenResponse,
                idmCredentialInfo = idmCredentialInfo
        )
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(authTokenResponse, flags)
        dest.writeParcelable(idmCredentialInfo, flags)
    }
}
