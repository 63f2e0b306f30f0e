package app.core.recordings

import com.symerex.client.connect.core.recording.QuotaChangeType
import com.symerex.client.connect.core.recording.QuotaType

/**
 * A change of the subscription's recording storage: up or down, the quota it had before
 * ([quotaType]), and whether that earlier quota was not yet known (the first one seen).
 */
class QuotaChangeEvent(val changeType: QuotaChangeType, val quotaType: QuotaType, val isNewQuota: Boolean = false)
