package app.core.recordings

import com.symerex.client.connect.core.recording.QuotaChangeType
import com.symerex.client.connect.core.recording.QuotaType

/**
 * A change of the subscription's recording storage: up or down, the quota it had before
 * ([previousQuotaType], also [startQuotaType]), whether that earlier quota was not yet known (the
 * first one seen), and the quota it has now ([currentQuotaType]).
 */
class QuotaChangeEvent @JvmOverloads constructor(
    @JvmField val changeType: QuotaChangeType,
    @JvmField val previousQuotaType: QuotaType,
    val isNewQuota: Boolean = false,
    @JvmField val currentQuotaType: QuotaType = previousQuotaType
) {
    @JvmField val startQuotaType: QuotaType = previousQuotaType

    /**
     * The lower of the two quotas, which the screens read: the new one after a downgrade (a plan
     * ended or reduced), the earlier one before an upgrade (an upgrade from none).
     */
    @JvmField val quotaType: QuotaType = if (changeType == QuotaChangeType.DOWNGRADE) currentQuotaType else previousQuotaType

    /** The quota really changed (the two types differ). */
    @JvmField val changed: Boolean = currentQuotaType != previousQuotaType

    /** The storage went down. */
    @JvmField val downgradeDetected: Boolean = changeType == QuotaChangeType.DOWNGRADE
}
