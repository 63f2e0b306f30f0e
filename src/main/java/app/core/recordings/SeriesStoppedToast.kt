/*
 * Shows a long toast that says a series stopped recording and names the series and its channels.
 */
package app.core.recordings

import com.itv.tv.platform.R
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.ui.ToastHelper
import com.google.common.collect.ImmutableMap
import rx.functions.Action0

/**
 * An [Action0] for throwing up a Toast indicating that the series has stopped
 * recording.
 */
class SeriesStoppedToast(
    private val context: RecordingOptionsView,
    private val contentData: ContentData,
    private val channelNames: String
) : Action0 {
    override fun call() {
        // Looks up the series_recording_stopped_text string with a map that links the
        // {SERIES_TITLE} and {CHANNEL_LIST} placeholders to the series name and the given channel
        // names, then shows the result through the view's Android context.
        ToastHelper.show(
            context.androidContext,
            context.dictionary.getStringReplaced(
                R.string.series_recording_stopped_text,
                ImmutableMap.of(
                    "{SERIES_TITLE}",
                    contentData.seriesName,
                    "{CHANNEL_LIST}",
                    channelNames
                )
            ),
            ToastHelper.Duration.LONG
        )
    }
}
