package app.launch

import android.os.SystemClock
import app.core.logging.Logger2
import com.symerex.client.connect.core.log.event.EventConstants.LogLevel

/**
 * Times the startup tasks: each task's start and end, by name, in a named profiler ("default"
 * unless another is given).
 */
object TaskProfiler {

    /** The profilers by name, each a map of task name to its timing. */
    @JvmField
    val profilers: MutableMap<String, Any> = mutableMapOf()

    /** One task's timing: its start and, once ended, its duration (milliseconds). */
    class Timing(val start: Long) {
        var duration: Long = -1
    }

    @Suppress("UNCHECKED_CAST")
    private fun profiler(profilerName: String): MutableMap<String, Timing> =
        synchronized(profilers) {
            profilers.getOrPut(profilerName) { mutableMapOf<String, Timing>() } as MutableMap<String, Timing>
        }

    @JvmStatic
    @JvmOverloads
    fun startTask(taskName: String, profilerName: String = "default") {
        val timings = profiler(profilerName)
        synchronized(timings) {
            timings[taskName] = Timing(SystemClock.elapsedRealtime())
        }
    }

    @JvmStatic
    @JvmOverloads
    fun endTask(taskName: String, profilerName: String = "default") {
        val timings = profiler(profilerName)
        val timing = synchronized(timings) { timings[taskName] } ?: return
        timing.duration = SystemClock.elapsedRealtime() - timing.start
        Logger2.getInstance().log("TaskProfiler", LogLevel.DEBUG, "Task [$taskName] took ${timing.duration} ms")
    }
}
