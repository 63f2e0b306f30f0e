/*
 * Holds one snapshot of playback statistics for the video, audio, caption and subtitle tracks.
 * Every field is mutable and defaults to an empty string or zero, so it can be filled in field by
 * field.
 */
package app.media.stats

data class MediaStats2 (
    var videoVariant: String = "",
    var bytesReceived: Long = 0,
    var downloadRate: Long = 0,
    var audioVariant: String = "",
    var audioBitrate: Long = 0,
    var audioChannels: Int  = 0,
    var audioSampleRate: Int  = 0,
    var audioLanguage: String  = "",
    var audioCodec: String  = "",
    var videoBitrate: Long = 0,
    var videoCodec: String  = "",
    var videoFrameRate: Double = 0.0,
    var videoWidth: Int = 0,
    var videoHeight: Int = 0,
    var ccLanguage: String  = "",
    var ccType: String  = "",
    var subtitleLanguage : String  = "",
    var subtitleType : String  = "",
    var avgVideoBitrate: Long = 0,
    var totalDroppedFrames: Int  = 0
)
