package com.symerex.client.connect.core.media.constants;

/** The media kinds that have seek-thumbnail templates; read by ordinal (0 live, 1 vod, 2 recording). */
public enum SupportedMediaType {
    LIVE,
    VOD,
    RECORDING
}
