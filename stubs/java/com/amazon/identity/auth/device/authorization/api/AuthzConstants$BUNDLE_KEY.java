/*
 * Stand-in for Amazon's Login with Amazon (LWA) SDK, which no registry serves, under the names
 * that com/amazon/alexa/vsk/clientlib calls. A sign-in service is not rebuilt: this plain stand-in
 * signs nobody in; every token and authorize request ends in an AuthError.
 */
package com.amazon.identity.auth.device.authorization.api;

/** Option keys of an authorize request. */
public enum AuthzConstants$BUNDLE_KEY {
    SCOPE_DATA("com.amazon.identity.auth.device.authorization.scope.data"),
    GET_AUTH_CODE("com.amazon.identity.auth.device.authorization.return_code");

    public final String val;

    AuthzConstants$BUNDLE_KEY(String val) {
        this.val = val;
    }
}
