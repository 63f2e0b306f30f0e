/*
 * Stand-in for Amazon's Login with Amazon (LWA) SDK, which no registry serves, under the names
 * that com/amazon/alexa/vsk/clientlib calls. A sign-in service is not rebuilt: this plain stand-in
 * signs nobody in; every token and authorize request ends in an AuthError.
 */
package com.amazon.identity.auth.device.api.authorization;

/** A successful authorization: f is the access token. */
public class AuthorizeResult {
    public final String f;

    public AuthorizeResult(String accessToken) {
        this.f = accessToken;
    }
}
