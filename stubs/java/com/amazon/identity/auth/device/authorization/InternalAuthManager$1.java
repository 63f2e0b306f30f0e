/*
 * Stand-in for Amazon's Login with Amazon (LWA) SDK, which no registry serves, under the names
 * that com/amazon/alexa/vsk/clientlib calls. A sign-in service is not rebuilt: this plain stand-in
 * signs nobody in; every token and authorize request ends in an AuthError.
 */
package com.amazon.identity.auth.device.authorization;

import android.content.Context;
import android.os.Bundle;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.authorization.AuthorizationManager$2;
import com.amazon.identity.auth.device.api.authorization.AuthorizeRequest;

/** An authorize request run off the main thread: with no Amazon sign-in here it fails. */
public class InternalAuthManager$1 implements Runnable {
    public final InternalAuthManager manager;
    public final Context context;
    public final AuthorizationManager$2 callback;
    public final Bundle options;
    public final AuthorizeRequest request;
    public final String[] scopes;

    public InternalAuthManager$1(InternalAuthManager manager, Context context, AuthorizationManager$2 callback,
                                 Bundle options, AuthorizeRequest request, String[] scopes) {
        this.manager = manager;
        this.context = context;
        this.callback = callback;
        this.options = options;
        this.request = request;
        this.scopes = scopes;
    }

    @Override
    public void run() {
        callback.onError(new AuthError("Amazon sign-in is not available"));
    }
}
