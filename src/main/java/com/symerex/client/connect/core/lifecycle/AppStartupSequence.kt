package com.symerex.client.connect.core.lifecycle

import app.client.connect.shared.core.di.schedulers.SchedulerProvider
import app.client.connect.shared.core.launch.tasks.SequenceProvider
import rx.Completable
import rx.Subscription
import rx.subjects.PublishSubject

class AppStartupSequence(
    private val sequenceProvider: SequenceProvider,
    private val schedulerProvider: SchedulerProvider
) {

    /**
     * The subject and cachedSequence are built once, so every caller shares the same sequence.
     */
    private var sequenceSubject = PublishSubject.create<Unit>()

    private var cachedSequence: Completable =
        sequenceSubject
            .asObservable()
            .toCompletable()

    private var subscription: Subscription? = null

    enum class SequenceState {
        /**
         * Uninitialized: the sequence has not been run yet AND the previous request to run the sequence was canceled OR has completed
         * Initializing:  the sequence is being run
         * Initialized: the sequence has run
         */
        UNINITIALIZED, INITIALIZING, INITIALIZED
    }

    var state = SequenceState.UNINITIALIZED
        private set

    fun unsubscribeSequence() {
        // We have not run the sequence yet.
        if (state != SequenceState.INITIALIZED) {
            // Mark the sequence as uninitialized so that anyone who asks will re-run the sequence.
            state = SequenceState.UNINITIALIZED
        }
        // Cancel the current sequence if any.
        subscription?.unsubscribe()
        subscription = null
    }

    /**
     * Unlike unsubscribeSequence alone, this drops INITIALIZED too, so the next
     * getSequenceOnMainThread runs the sequence again.
     */
    fun reset() {
        unsubscribeSequence()
        /**
         * Reset restarts the sequence even if it has already run.
         */
        state = SequenceState.UNINITIALIZED
    }

    /**
     * The sequence has run: INITIALIZED, its waiters released, and a fresh subject ready for a
     * later run (after [reset]).
     */
    fun markInitialized() {
        state = SequenceState.INITIALIZED
        sequenceSubject.onCompleted()
        sequenceSubject = PublishSubject.create()
        cachedSequence = sequenceSubject.asObservable().toCompletable()
    }

    /**
     * Once INITIALIZED, callers get an already-completed Completable and nothing runs again.
     * Otherwise they get the shared cachedSequence. Either way, results arrive on the main thread.
     */
    fun getSequenceOnMainThread(): Completable =
        (if (state == SequenceState.INITIALIZED) Completable.complete() else cachedSequence)
            .observeOn(schedulerProvider.mainThreadScheduler())

}
