package com.symerex.platform.core.dto;

import com.google.gson.annotations.SerializedName;

/**
 * One profile setting: its name and its Base64-encoded value.
 */
public class Setting {
    @SerializedName("name")
    public String name;
    @SerializedName("value")
    public byte[] value;
}
