package app.core

/**
 * The "do not sell my personal information" choices at one moment: for this device (local) and
 * for the whole account (global).
 */
data class DnsState(val isLocalDnsEnabled: Boolean, val isGlobalDnsEnabled: Boolean)
