package com.symerex.platform.identity.dto;

import com.google.gson.annotations.SerializedName;

/**
 * The error body of the identity service.
 */
public class ErrorWrapper {
    @SerializedName("errorCode")
    public String errorCode;
    @SerializedName("errorMessage")
    public String errorMessage;
}
