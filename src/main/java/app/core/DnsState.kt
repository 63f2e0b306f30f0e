package app.core

/**
 * The "do not sell my personal information" choices at one moment: for this device (local) and
 * for every device of the profile (global).
 */
data class DnsState(val isLocalDnsEnabled: Boolean, val isGlobalDnsEnabled: Boolean)
