/*
 * Describes an audio track by an optional language and a type, which Gson maps from the JSON key
 * "type".
 */
package app.media.tracks

import com.google.gson.annotations.SerializedName
import com.symerex.client.mediaengine.MobiAudioTrackType

data class MobiAudioTrack(
        @JvmField val language: String?,
        @SerializedName("type")
        @JvmField val type: MobiAudioTrackType)
