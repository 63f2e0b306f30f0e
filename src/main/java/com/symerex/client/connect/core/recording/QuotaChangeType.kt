package com.symerex.client.connect.core.recording

/** How a subscription's recording storage changed: more storage, or less. */
enum class QuotaChangeType {
    UPGRADE,
    DOWNGRADE
}
