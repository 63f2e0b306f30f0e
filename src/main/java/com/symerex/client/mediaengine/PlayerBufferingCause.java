package com.symerex.client.mediaengine;

/** Why an engine buffers: a session starting, or the network falling behind. */
public enum PlayerBufferingCause {
    NEW_SESSION,
    NETWORK
}
