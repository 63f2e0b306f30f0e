package com.symerex.platform.core.rest;

/**
 * The DMA (designated market area) service that the IP location manager is handed; its callers
 * make no call on it yet.
 */
public interface DmaServiceApi {
}
