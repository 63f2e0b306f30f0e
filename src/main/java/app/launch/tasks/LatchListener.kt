/*
 * Connects a task's outcome to its TaskExecutor: each outcome ends profiling and counts down the
 * latch, storing any error first.
 */
package app.launch.tasks

import app.launch.TaskProfiler

class LatchListener(private val owner: TaskExecutor) : Task.TaskListener {

    override fun onCompleted() {
        TaskProfiler.endTask(owner.task.taskName)
        owner.countDownLatch.countDown()
    }

    override fun onError(ex: Throwable) {
        TaskProfiler.endTask(owner.task.taskName)
        owner.error = ex
        owner.countDownLatch.countDown()
    }
}
