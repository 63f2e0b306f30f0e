package com.symerex.platform.core.dto;

import com.google.gson.annotations.SerializedName;

/**
 * The stream manager's answer: the time until the next heartbeat and the URL signing key.
 */
public class StreamCounterResponse {
    @SerializedName("keep_alive_time")
    public Long keepAliveTime;
    @SerializedName("url_signing")
    public UrlSigning urlSigning;
}
