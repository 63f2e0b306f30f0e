/*
 * Stand-in for Amazon's Login with Amazon (LWA) SDK, which no registry serves, under the names
 * that com/amazon/alexa/vsk/clientlib calls. A sign-in service is not rebuilt: this plain stand-in
 * signs nobody in; every token and authorize request ends in an AuthError.
 */
package com.amazon.identity.auth.device.thread;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** The thread that runs sign-in work (b). */
public class ThreadUtils {
    public static final Executor b = Executors.newSingleThreadExecutor();
}
