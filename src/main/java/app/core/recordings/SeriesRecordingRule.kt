/*
 * Holds one series' recording settings (whether reruns are allowed, post-roll seconds, a channel
 * set and the across-all-channels flag) and merges server-side SeriesRecording entries into them
 * through applyRecording. Channels live in a HashSet, so duplicate ids collapse and comparison
 * ignores their order. equals and hashCode use the same five fields, so two rules compare by
 * value.
 */
package app.core.recordings

import com.symerex.client.rest.data.SeriesRecording

/**
 * Defines a series recording rule.
 */
class SeriesRecordingRule(
    /**
     * The series id which this recording pertains to
     */
    val seriesId: String,
    /**
     * Indicates if reruns are allowed
     */
    var allowReruns: Boolean,
    /**
     * The amount of seconds to extend the program's end time
     */
    var postRoll: Int,
    /**
     * A list of channel identifiers
     */
    channels: Collection<String>,
    /**
     * See [SeriesRecording.is_series_across_all_channels]
     */
    var acrossAllChannels: Boolean = false
) {

    /**
     * The channel identifiers of this rule
     */
    var channelIds: HashSet<String> = HashSet()

    /**
     * Copies the constructor's channels into the set and drops duplicates; for example, ["a", "a",
     * "b"] becomes {"a", "b"}.
     */
    init {
        channelIds.addAll(channels)
    }

    /**
     * Builds an empty rule with no reruns, zero post-roll, no channels and acrossAllChannels
     * false.
     */
    constructor(seriesId: String) : this(seriesId, false, 0, emptyList())

    /**
     * Applies the given series recording to this rule.
     */
    fun applyRecording(seriesRecording: SeriesRecording) {
        // Rejects a recording from another series before any field changes.
        if (seriesId != seriesRecording.series_id) {
            throw IllegalArgumentException("Series Recording does not have matching Series Id!")
        }

        // Channel ids build up over repeated calls, while every other field is overwritten by the
        // latest recording.
        channelIds.add(seriesRecording.channel_id)
        allowReruns = seriesRecording.allow_repeat_recording

        val newPostRoll = seriesRecording.post_roll_duration
        // The duration arrives as text, and anything that doesn't parse as an Int, such as "abc"
        // or an overflowing number, becomes 0 instead of throwing.
        postRoll = newPostRoll.toIntOrNull() ?: 0

        acrossAllChannels = seriesRecording.is_series_across_all_channels
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SeriesRecordingRule

        if (seriesId != other.seriesId) return false
        if (allowReruns != other.allowReruns) return false
        if (channelIds != other.channelIds) return false
        if (postRoll != other.postRoll) return false
        return acrossAllChannels == other.acrossAllChannels
    }

    /**
     * Mixes the same fields that equals compares, so equal rules get equal hash codes.
     */
    override fun hashCode(): Int {
        var result = seriesId.hashCode()
        result = 31 * result + allowReruns.hashCode()
        result = 31 * result + channelIds.hashCode()
        result = 31 * result + postRoll
        result = 31 * result + acrossAllChannels.hashCode()
        return result
    }

    override fun toString(): String {
        val builder = StringBuilder("Recording Rule [")
        builder.append(" seriesId=").append(seriesId)
                .append(" allowReruns=").append(allowReruns)
                .append(" postRoll=").append(postRoll)
                .append(" channelIds=").append(channelIds)
                .append(']')
                .append(" isAcrossAllChannels=").append(acrossAllChannels)
        return builder.toString()
    }

}
