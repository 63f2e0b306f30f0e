package com.symerex.platform.core.dto;

import com.google.gson.annotations.SerializedName;

/**
 * The error body of the core services: an error code, a message and a detail.
 */
public class ErrorWrapper {
    @SerializedName("code")
    public String f;
    @SerializedName("message")
    public String g;
    @SerializedName("detail")
    public String h;
}
