package app.postroll.ui

import rx.functions.Action1

/**
 * An action that ignores the errors passed to it.
 */
internal class ErrorIgnoringAction<T> : Action1<T> {
    /**
     * Accepts any value, which lets the shared instance serve as an error handler that swallows
     * the error.
     */
    override fun call(t: T) {
        // Do nothing.
    }

    /**
     * Typed as Any so one stateless object can be reused instead of allocating per subscription.
     */
    companion object {
        /** The shared instance of [ErrorIgnoringAction]. */
        @JvmField
        val instance = ErrorIgnoringAction<Any>()
    }
}
