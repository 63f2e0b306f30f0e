/*
 * Stand-in for Amazon's Login with Amazon (LWA) SDK, which no registry serves, under the names
 * that com/amazon/alexa/vsk/clientlib calls. A sign-in service is not rebuilt: this plain stand-in
 * signs nobody in; every token and authorize request ends in an AuthError.
 */
package com.amazon.identity.auth.device.interactive;

import android.content.Context;

/** A request started from a Context. */
public class RequestSourceContextWrapper implements RequestSource {
    public final android.content.Context source;

    public RequestSourceContextWrapper(android.content.Context source) {
        this.source = source;
    }

    @Override
    public Context getContext() {
        return source;
    }
}
