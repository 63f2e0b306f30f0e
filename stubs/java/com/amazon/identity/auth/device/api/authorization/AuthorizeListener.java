/*
 * Stand-in for Amazon's Login with Amazon (LWA) SDK, which no registry serves, under the names
 * that com/amazon/alexa/vsk/clientlib calls. A sign-in service is not rebuilt: this plain stand-in
 * signs nobody in; every token and authorize request ends in an AuthError.
 */
package com.amazon.identity.auth.device.api.authorization;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.Listener;

/** Told how an interactive authorize request ended: a(result), b(error) or g(cancelled). */
public abstract class AuthorizeListener implements Listener {
    public abstract void a(AuthorizeResult result);

    public abstract void b(AuthError error);

    public abstract void g(AuthCancellation cancellation);

    @Override
    public void a(Object result) {
        a((AuthorizeResult) result);
    }

    @Override
    public void b(Object error) {
        b((AuthError) error);
    }
}
