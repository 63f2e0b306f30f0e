/*
 * Stand-in for Amazon's Login with Amazon (LWA) SDK, which no registry serves, under the names
 * that com/amazon/alexa/vsk/clientlib calls. A sign-in service is not rebuilt: this plain stand-in
 * signs nobody in; every token and authorize request ends in an AuthError.
 */
package com.amazon.identity.auth.device.api.authorization;

import android.content.Context;

import com.amazon.identity.auth.device.AuthError;

import java.util.Set;

/** Hands the end of an authorize request to the listeners its context registered. */
public class AuthorizationManager$2 {
    public final Context context;
    public final AuthorizeRequest request;

    public AuthorizationManager$2(Context context, AuthorizeRequest request) {
        this.context = context;
        this.request = request;
    }

    public void onError(AuthError error) {
        Set listeners = request.f.c.get("com.amazon.identity.auth.device.authorization.request.authorize");
        if (listeners != null) {
            for (Object listener : listeners) {
                ((AuthorizeListener) listener).b(error);
            }
        }
    }
}
