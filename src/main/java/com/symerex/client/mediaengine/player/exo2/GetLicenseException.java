package com.symerex.client.mediaengine.player.exo2;

import com.symerex.client.mediaengine.MediaException;

/** A DRM licence request that failed; the engine reports it to its observer as an error. */
public class GetLicenseException extends MediaException {
    public GetLicenseException(Throwable cause, String message) {
        super(message, cause);
    }
}
