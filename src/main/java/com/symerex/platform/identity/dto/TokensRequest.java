package com.symerex.platform.identity.dto;

import com.google.gson.annotations.SerializedName;

/**
 * The body of a PIN validation: the PIN, and the refresh token and device the new tokens are for.
 */
public class TokensRequest {
    @SerializedName("pin")
    public String pin;
    @SerializedName("refresh_token")
    public String refreshToken;
    @SerializedName("device_id")
    public String deviceId;
}
