/*
 * Stand-in for Amazon's Login with Amazon (LWA) SDK, which no registry serves, under the names
 * that com/amazon/alexa/vsk/clientlib calls. A sign-in service is not rebuilt: this plain stand-in
 * signs nobody in; every token and authorize request ends in an AuthError.
 */
package com.amazon.identity.auth.device.api.workflow;

import com.amazon.identity.auth.device.interactive.RequestSource;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/** The context of interactive requests: its id (a_4), source (b) and listeners by request type (c). */
public class RequestContext {
    public final String a_4 = UUID.randomUUID().toString();
    public final RequestSource b;
    public final Map<String, Set> c = new HashMap<>();

    public RequestContext(RequestSource source) {
        this.b = source;
    }

    public static RequestContext a(RequestSource source) {
        return new RequestContext(source);
    }
}
