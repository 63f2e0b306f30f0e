/*
 * Stand-in for Amazon's Login with Amazon (LWA) SDK, which no registry serves, under the names
 * that com/amazon/alexa/vsk/clientlib calls. A sign-in service is not rebuilt: this plain stand-in
 * signs nobody in; every token and authorize request ends in an AuthError.
 */
package com.amazon.identity.auth.map.device.utils;

import android.util.Log;

/** The sign-in library's log: c() at info level, d() for errors. */
public class MAPLog {
    public static void c(String tag, String message, String detail) {
        Log.i(tag, message + " " + detail);
    }

    public static void d(String tag, String message, String detail, Throwable error) {
        Log.e(tag, message + " " + detail, error);
    }
}
