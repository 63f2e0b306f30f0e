/*
 * Stand-in for Amazon's Login with Amazon (LWA) SDK, which no registry serves, under the names
 * that com/amazon/alexa/vsk/clientlib calls. A sign-in service is not rebuilt: this plain stand-in
 * signs nobody in; every token and authorize request ends in an AuthError.
 */
package com.amazon.identity.auth.device.api.authorization;

/** An authorize request the user cancelled. */
public class AuthCancellation {
    public final String description;

    public AuthCancellation(String description) {
        this.description = description;
    }
}
