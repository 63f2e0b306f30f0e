/*
 * Stand-in for Amazon's Login with Amazon (LWA) SDK, which no registry serves, under the names
 * that com/amazon/alexa/vsk/clientlib calls. A sign-in service is not rebuilt: this plain stand-in
 * signs nobody in; every token and authorize request ends in an AuthError.
 */
package com.amazon.identity.auth.device.api;

/** The result of a request: a(result) on success, b(error) on failure. */
public interface Listener {
    void a(Object result);

    void b(Object error);
}
