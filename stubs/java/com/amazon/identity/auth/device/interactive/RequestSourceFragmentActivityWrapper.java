/*
 * Stand-in for Amazon's Login with Amazon (LWA) SDK, which no registry serves, under the names
 * that com/amazon/alexa/vsk/clientlib calls. A sign-in service is not rebuilt: this plain stand-in
 * signs nobody in; every token and authorize request ends in an AuthError.
 */
package com.amazon.identity.auth.device.interactive;

import android.content.Context;

/** A request started from a FragmentActivity. */
public class RequestSourceFragmentActivityWrapper implements RequestSource {
    public final androidx.fragment.app.FragmentActivity source;

    public RequestSourceFragmentActivityWrapper(androidx.fragment.app.FragmentActivity source) {
        this.source = source;
    }

    @Override
    public Context getContext() {
        return source;
    }
}
