package com.symerex.client.connect.core.recording.seriesoptions

import app.core.recordings.SeriesRecordingRule
import app.core.recordings.ui.ChannelSelectionModel
import app.tvcontroller.StringUtils
import com.symerex.client.rest.data.ChannelData

/**
 * The options of a series recording being set up or changed: the channels it may record on,
 * which of them are chosen, and the rule (new only or reruns, extra time, channels) that is sent.
 * Without an existing rule the series starts on every channel, new episodes only, no extra time.
 */
class SeriesRecordingOptions(
    val seriesId: String,
    channels: List<ChannelData>,
    existingRule: SeriesRecordingRule?
) {
    /** The rule as edited; it starts as the existing one. */
    val rule: SeriesRecordingRule = existingRule?.let {
        SeriesRecordingRule(seriesId, it.allowReruns, it.postRoll, it.channelIds, it.acrossAllChannels)
    }
        ?: SeriesRecordingRule(seriesId, false, 0, channels.mapNotNull { it.id })

    /** The rule as it stood before editing, when the series was already recorded. */
    val postRollRule: SeriesRecordingRule? = existingRule

    var channelSelection = ChannelSelectionModel(channels, rule.channelIds)

    fun hasChannels(): Boolean = channelSelection.availableChannels.isNotEmpty()

    /** The rule records on every channel that carries the series. */
    fun recordsOnAllChannels(): Boolean = rule.acrossAllChannels

    /** The rule the series was recorded with before editing; null for a new series recording. */
    val existingRule: SeriesRecordingRule?
        get() = postRollRule

    /** The rule as edited, to be sent. */
    val newRule: SeriesRecordingRule
        get() = rule

    /** The chosen channels, in the order they were chosen. */
    val selectedChannels: List<ChannelData>
        get() = channelSelection.getSelectedChannels()

    /** The channels by id. */
    val channelLookup: ChannelLookup = ChannelLookup()

    /** True when the edited rule differs from the one the series was recorded with. */
    fun isModified(): Boolean = existingRule != null && rule != existingRule

    /** The names of the channels the edited rule records on, comma-joined. */
    fun channelNames(): String =
        StringUtils.join(rule.channelIds.mapNotNull { channelSelection.getChannel(it)?.name })

    /** Finds the channel data of an id among the series' channels. */
    inner class ChannelLookup {
        fun getChannelData(channelId: String): ChannelData? = channelSelection.getChannel(channelId)
    }
}
