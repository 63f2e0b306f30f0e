package com.symerex.client.connect.core.recording

/**
 * The recording storage a subscription gives: none, a fixed number of minutes, or no limit.
 * Ordinals matter: RecordingActionHandler.hasStorageSpace switches on them (0, 1, 2).
 */
enum class QuotaType {
    ZERO,
    FIXED,
    UNLIMITED
}
