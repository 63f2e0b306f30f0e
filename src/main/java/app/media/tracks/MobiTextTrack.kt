/*
 * Describes a text track by an optional language and a type string.
 */
package app.media.tracks

data class MobiTextTrack(
    @JvmField val language: String?,
    @JvmField val type: String)
