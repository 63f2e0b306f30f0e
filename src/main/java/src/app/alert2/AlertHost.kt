package app.alert2

/**
 * Marker type for AlertManager2; it declares no members.
 */
interface AlertHost
