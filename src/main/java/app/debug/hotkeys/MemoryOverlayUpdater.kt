/*
 * Refreshes a DebugOverlay with memory and thread figures on each tick, ignoring the tick value,
 * and tints it red with a leak warning when MemoryStats flags low memory or too many threads.
 */
package app.debug.hotkeys

import android.graphics.Color
import app.guide.ui.MemoryStats
import com.symerex.client.connect.core.trickery.DebugOverlay
import rx.functions.Action1

class MemoryOverlayUpdater<T> (val overlay: DebugOverlay) : Action1<Long>  {
    override fun call(t: Long) {
        val rt = Runtime.getRuntime()
        val allocated = (rt.totalMemory() - rt.freeMemory()) / (1024 * 1024)
        val max = rt.maxMemory() / (1024 * 1024)
        // Free here is max minus used, the headroom left before the heap limit, not
        // Runtime.freeMemory; e.g. 512 MB max with 200 MB used shows 312.
        val stats = MemoryStats(allocated, max, max - allocated, Thread.activeCount())

        overlay.freeMemText.text = "Free mem: " + stats.freeMemory + " MB"
        overlay.threadsText.text = "Threads: " + stats.threadCount

        if (stats.isLowMemory || stats.hasTooManyThreads) {
            overlay.setBackgroundColor(Color.parseColor("#55FF0000"))
            overlay.leakWarning.text = "!!!POTENTIAL LEAK!!!!"
        }
    }
}
