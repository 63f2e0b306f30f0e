/*
 * Forwards each Logger.Log call to android.util.Log at the matching level, passing the tag and
 * message unchanged.
 */
package com.symerex.client.auth

import android.util.Log
import lib.auth.session.core.Logger

class LogcatLogger : Logger.Log {
    override fun v(tag: String, msg: String) {
        Log.v(tag, msg)
    }

    override fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    override fun i(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    override fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
