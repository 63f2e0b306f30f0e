/*
 * Holds one process-wide integer counter, starting at zero, as a static field.
 */
package app.core.logging

object LogCounter {
    @JvmField
    var count = 0
}
