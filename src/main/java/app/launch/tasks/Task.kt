/*
 * Base for startup steps: execute starts the work, which ends by calling taskComplete or
 * taskError; both run onFinished first, then notify the listener if set.
 */
package app.launch.tasks

abstract class Task {

    abstract fun execute()

    open fun cancel() {}

    var listener: TaskListener? = null

    open fun onFinished() {}

    fun taskComplete() {
        onFinished()
        if (listener != null) {
            listener!!.onCompleted()
        }
    }

    fun taskError(throwable: Throwable) {
        onFinished()
        if (listener != null) {
            listener!!.onError(throwable)
        }
    }

    open val taskName: String = javaClass.simpleName

    interface TaskListener {

        fun onCompleted()

        fun onError(ex: Throwable)
    }
}
