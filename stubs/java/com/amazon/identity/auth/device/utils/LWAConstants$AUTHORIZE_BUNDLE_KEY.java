/*
 * Stand-in for Amazon's Login with Amazon (LWA) SDK, which no registry serves, under the names
 * that com/amazon/alexa/vsk/clientlib calls. A sign-in service is not rebuilt: this plain stand-in
 * signs nobody in; every token and authorize request ends in an AuthError.
 */
package com.amazon.identity.auth.device.utils;

/** Option keys of an authorize request. */
public enum LWAConstants$AUTHORIZE_BUNDLE_KEY {
    RETURN_ACCESS_TOKEN("com.amazon.identity.auth.device.authorization.return_access_token"),
    SHOW_PROGRESS("com.amazon.identity.auth.device.authorization.show_progress");

    public final String val;

    LWAConstants$AUTHORIZE_BUNDLE_KEY(String val) {
        this.val = val;
    }
}
