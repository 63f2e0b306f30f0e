package app.core.recordings

import com.symerex.client.connect.core.recording.QuotaChangeType
import com.symerex.client.connect.core.recording.QuotaType

/**
 * A change of the subscription's recording storage: up or down, the quota it had before
 * ([quotaType]), the quota it has now ([currentQuotaType]), and whether that earlier quota was not
 * yet known (the first one seen).
 */
class QuotaChangeEvent @JvmOverloads constructor(
    @JvmField val changeType: QuotaChangeType,
    @JvmField val quotaType: QuotaType,
    val isNewQuota: Boolean = false,
    @JvmField val currentQuotaType: QuotaType = quotaType
) {
    /** The quota before the change (as [quotaType]), under the names some screens read. */
    @JvmField val previousQuotaType: QuotaType = quotaType
    @JvmField val startQuotaType: QuotaType = quotaType

    /** The quota really changed (the two types differ). */
    @JvmField val changed: Boolean = currentQuotaType != quotaType

    /** The storage went down. */
    @JvmField val downgradeDetected: Boolean = changeType == QuotaChangeType.DOWNGRADE

    /** Getters as well as the fields, for the Java callers that use them. */
    fun getChangeType(): QuotaChangeType = changeType

    fun getQuotaType(): QuotaType = quotaType

    fun isNewQuota(): Boolean = isNewQuota
}
