package com.symerex.platform.identity.dto;

import com.google.gson.annotations.SerializedName;

/**
 * An OAuth token answer of the identity service.
 */
public class Token {
    @SerializedName("access_token")
    public String accessToken;
    @SerializedName("expires_in")
    public int expiresIn;
    @SerializedName("refresh_token")
    public String refreshToken;
    @SerializedName("scope")
    public String scope;
    @SerializedName("token_type")
    public String tokenType;
}
