/*
 * Stand-in for Amazon's Login with Amazon (LWA) SDK, which no registry serves, under the names
 * that com/amazon/alexa/vsk/clientlib calls. A sign-in service is not rebuilt: this plain stand-in
 * signs nobody in; every token and authorize request ends in an AuthError.
 */
package com.amazon.identity.auth.device.authorization;

import android.content.Context;

/** The authorization service of an app. */
public class InternalAuthManager {
    public final Context context;

    public InternalAuthManager(Context context) {
        this.context = context;
    }

    public static InternalAuthManager a(Context context) {
        return new InternalAuthManager(context.getApplicationContext());
    }
}
