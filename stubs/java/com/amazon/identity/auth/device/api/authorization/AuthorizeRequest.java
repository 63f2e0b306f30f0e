/*
 * Stand-in for Amazon's Login with Amazon (LWA) SDK, which no registry serves, under the names
 * that com/amazon/alexa/vsk/clientlib calls. A sign-in service is not rebuilt: this plain stand-in
 * signs nobody in; every token and authorize request ends in an AuthError.
 */
package com.amazon.identity.auth.device.api.authorization;

import com.amazon.identity.auth.device.api.workflow.RequestContext;

import java.util.ArrayList;
import java.util.List;

/** An interactive authorize request: its context (f), scopes (g), grant type (h) and options (i, j). */
public class AuthorizeRequest {
    public enum GrantType {
        ACCESS_TOKEN, AUTHORIZATION_CODE
    }

    public final RequestContext f;
    public final List<Scope> g = new ArrayList<>();
    public GrantType h = GrantType.ACCESS_TOKEN;
    /** Show a progress dialog. */
    public boolean i = true;
    /** Let the workflow choose how to sign in. */
    public boolean j = true;

    public AuthorizeRequest(RequestContext context) {
        this.f = context;
    }
}
