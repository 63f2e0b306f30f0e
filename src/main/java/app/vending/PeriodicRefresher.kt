package app.vending

import com.symerex.client.vending.VendingManager
import org.slf4j.Logger

/**
 * Periodically refreshes the subscriptions
 */
class PeriodicRefresher
/**
 * @param manager the vending refresher
 */
(val manager: VendingRefresher) {
    var refreshSubscription: rx.Subscription? = null
    val log: Logger = org.slf4j.LoggerFactory.getLogger(VendingManager::class.java.name)

    /**
     * Stops the Periodic Refresh
     */
    fun stop() {
        // Safe to call repeatedly: once stopped the subscription is null and later calls do
        // nothing.
        if (refreshSubscription != null) {
            log.info("Periodic Refresher: Stopping Periodic Refresh")

            refreshSubscription!!.unsubscribe()
            refreshSubscription = null
        }
    }

    /** Back to no periodic refresh (as [stop]), e.g. when the user signs out. */
    fun reset() = stop()
}
