/*
 * Stand-in for Amazon's Login with Amazon (LWA) SDK, which no registry serves, under the names
 * that com/amazon/alexa/vsk/clientlib calls. A sign-in service is not rebuilt: this plain stand-in
 * signs nobody in; every token and authorize request ends in an AuthError.
 */
package com.amazon.identity.auth.device.api.authorization;

import android.content.Context;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.Listener;

/** Token requests: there is no signed-in Amazon account here, so each one fails. */
public class AuthorizationManager {
    public static void a(Context context, Scope[] scopes, Listener listener) {
        listener.b(new AuthError("No Amazon account is signed in"));
    }

    public static void getToken(Context context, Scope[] scopes, Listener listener) {
        a(context, scopes, listener);
    }
}
