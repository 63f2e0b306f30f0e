package com.symerex.client.connect.core

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import rx.functions.Action0

/**
 * Class ActivityLifeCycleActionHandler is responsible for triggering the pending callbacks once the Activity
 * lifecycle reaches the resumed state. Pending callbacks are dropped when the Activity is destroyed.
 */
class ActivityLifeCycleActionHandler(val lifecycle: Lifecycle) : LifecycleObserver {

    val pendingActions = ArrayList<Action0>()

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        synchronized(this) {
            // Actions run in insertion order, and the list is cleared only after every action has
            // run; an action that throws leaves the remaining ones queued.
            for (action in pendingActions) {
                action.call()
            }

            pendingActions.clear()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Dropped without running, so nothing queued before destruction fires on a later activity
        // instance.
        pendingActions.clear()
    }

}
