package com.symerex.client.mediaengine;

/** The stream kind an engine plays: DASH or HLS, through ExoPlayer. */
public enum PlayerType {
    DASH_EXO,
    HLS_EXO
}
