/*
 * Adapts a StartupTask to a Completable source: call runs the task on the subscribing thread,
 * blocks on a one-count latch until LatchListener reports, then forwards completion or the stored
 * error. A task whose isCompleted is true is skipped and completes at once.
 */
package app.launch.tasks

import app.core.logging.Logger2
import app.launch.TaskProfiler
import com.symerex.client.connect.core.log.event.EventConstants
import rx.CompletableEmitter
import rx.functions.Action1
import java.util.concurrent.CountDownLatch

class TaskExecutor(val task: StartupTask) : Action1<CompletableEmitter> {

    lateinit var countDownLatch: CountDownLatch

    var error: Throwable? = null

    override fun call(emitter: CompletableEmitter) {
        TaskProfiler.startTask(task.taskName)
        if (!task.isCompleted()) {
            emitter.setSubscription(CancelSubscription(this@TaskExecutor))
            // Latch and listener are set before execute, so a task that finishes synchronously
            // counts down first and await returns at once.
            countDownLatch = CountDownLatch(1)
            task.listener = LatchListener(this@TaskExecutor)
            Logger2.getInstance().log("Sequence", EventConstants.LogLevel.INFO, "Task Executing... [${task.taskName}]")
            task.execute()
            try {
                countDownLatch.await()
                if (error != null) {
                    emitter.onError(error)
                } else {
                    emitter.onCompleted()
                }
            } catch (error: InterruptedException) {
                emitter.onError(error)
            }

        } else {
            Logger2.getInstance().log("Sequence", EventConstants.LogLevel.INFO, "Task Already Completed: [${task.taskName}]")
            TaskProfiler.endTask(task.taskName)
            emitter.onCompleted()
        }
    }
}
