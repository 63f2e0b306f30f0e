/*
 * Snapshot of memory and thread counts that flags free memory below 2% of max or more than 200
 * threads.
 */
package app.guide.ui

data class MemoryStats(val usedMemory: Long, val maxMemory: Long, val freeMemory: Long, val threadCount: Int) {
    /**
     * Float division; with maxMemory 0 the ratio is Infinity or NaN, so the flag is false.
     */
    val isLowMemory = freeMemory.toFloat() * 100 / maxMemory < 2
    val hasTooManyThreads: Boolean = threadCount > 200
}
