package com.symerex.client.connect.core.eas.rest;

/**
 * The emergency alert (EAS) service that the EAS controllers are handed; its callers make no
 * call on it yet.
 */
public interface EAS {
}
