/*
 * Static crash reporting calls usable from Java and Kotlin: each reaches the controller at
 * c.a().a.g and passes a task built from its arguments to that controller's f_3 through b, while
 * log and setUserIdentifier hand the same work to action objects.
 */
package com.symerex.client.crashlytics

import android.content.pm.ApplicationInfo
import e.e.c.g.c
import e.e.c.g.d.b
import e.e.c.g.d.j.h
import e.e.c.g.d.j.l
import e.e.c.g.d.j.n
import java.util.Date

object Crashlytics {
    @JvmStatic
    fun logException(throwable: Throwable) {
        val crashlytics = c.a()
        val exception: Throwable? = throwable
        if (exception == null) {
            b.a.f("Crashlytics is ignoring a request to log a null exception.")
        } else {
            val controller = crashlytics.a.g
            // Thread and time are captured now, on the calling thread, before the task is queued.
            val thread = Thread.currentThread()
            val date = Date()
            val worker = controller.f_3
            val task = l(controller, date, exception, thread)
            worker.b(h(worker, task))
        }
    }

    @JvmStatic
    fun setCustomAttribute(key: String, value: String) {
        val controller = c.a().a.g
        try {
            controller.e_4.c(key, value)
        } catch (e: IllegalArgumentException) {
            val context = controller.b_3
            // Invalid attributes only fail loudly in debuggable builds
            if (context != null && (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                throw e
            }
            // Outside debuggable builds the bad attribute is only logged, and the return skips
            // queuing any task.
            b.a.d("Attempting to set custom attribute with null key, ignoring.")
            return
        }
        // Reached only after e_4.c accepted the pair; the queued task is built from what e_4.a()
        // returns.
        val attributes = controller.e_4.a()
        controller.f_3.b(n(controller, attributes))
    }

    /** Adds a line to the log that goes with the next crash report. */
    @JvmStatic
    fun log(msg: String) {
        CrashlyticsLogAction(msg)()
    }

    /** Names the user that the crash reports go with. */
    @JvmStatic
    fun setUserIdentifier(identifier: String) {
        SetUserIdentifierAction(identifier)()
    }
}
