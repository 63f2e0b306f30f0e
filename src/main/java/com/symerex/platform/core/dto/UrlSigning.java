package com.symerex.platform.core.dto;

import com.google.gson.annotations.SerializedName;

/**
 * The key the player signs stream URLs with.
 */
public class UrlSigning {
    @SerializedName("key")
    public String key;
}
