package com.symerex.client.connect.core.lifecycle

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import app.session.AppLifecycleListener
import com.symerex.client.connect.core.AppManager
import rx.Completable
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Follows the application's activities: the one in front, whether the application is in the
 * foreground, and the listeners told when that changes. AppManager registers [callbacks] at start.
 */
class AppLifecycle {

    enum class State { FOREGROUND, BACKGROUND }

    @JvmField
    var state = State.BACKGROUND

    /** The start-up sequence the splash screen waits for. */
    lateinit var sequence: AppStartupSequence

    private val activities = mutableListOf<Activity>()
    private val listeners = CopyOnWriteArraySet<AppLifecycleListener>()
    private var current: Activity? = null
    private var started = 0
    private var everForeground = false
    private var restored = false

    val callbacks: Application.ActivityLifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            activities.add(activity)
            current = activity
            restored = savedInstanceState != null
        }

        override fun onActivityStarted(activity: Activity) {
            current = activity
            if (started++ == 0) {
                state = State.FOREGROUND
                val first = !everForeground
                everForeground = true
                listeners.forEach { it.onForeground(first, restored) }
            }
        }

        override fun onActivityResumed(activity: Activity) {
            current = activity
        }

        override fun onActivityPaused(activity: Activity) {}

        override fun onActivityStopped(activity: Activity) {
            if (--started == 0) {
                state = State.BACKGROUND
                listeners.forEach { it.onBackground(activity.isChangingConfigurations) }
            }
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityDestroyed(activity: Activity) {
            activities.remove(activity)
            if (current === activity) current = activities.lastOrNull()
        }
    }

    /** The activity in front, or null when none is open. */
    fun currentActivity(): Activity? = current

    fun addListener(listener: AppLifecycleListener) {
        listeners.add(listener)
    }

    /** Adds a listener that is told at once when the application is already in the foreground. */
    fun addStateListener(listener: AppLifecycleListener) {
        listeners.add(listener)
        if (state == State.FOREGROUND) listener.onForeground(false, restored)
    }

    fun removeListener(listener: AppLifecycleListener) {
        listeners.remove(listener)
    }

    /** Closes the open activities and shows the application's home screen. */
    fun goHome() {
        val context = AppManager.appContext
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        context.startActivity(intent)
    }

    /** Finishes every open activity, [activity] included. */
    fun finishActivities(activity: Activity?) {
        activities.toList().forEach { it.finish() }
        activity?.finish()
    }

    /** Runs the start-up sequence; completes on the main thread once it has run. */
    fun createAsyncWorker(): Completable = sequence.getSequenceOnMainThread()
}
