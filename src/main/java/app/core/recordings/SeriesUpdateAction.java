/*
 * Tells the user that a series recording's post-roll changed, as one dictionary message whose
 * placeholders are filled with the series name, the names of its channels joined together and the
 * post-roll in minutes.
 */
package app.core.recordings;

import com.google.common.collect.ImmutableMap;
import com.itv.tv.platform.R;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.recording.RecordingUtils;

import app.tvcontroller.StringUtils;

import rx.functions.Action0;

/** A series recording's extra time was updated: tells the series, its channels and the new time. */
public final class SeriesUpdateAction implements Action0 {
    public final RecordingOptionsView view;
    public final int postRoll;
    public final ContentData content;

    public SeriesUpdateAction(RecordingOptionsView view, int postRoll, ContentData content) {
        this.view = view;
        this.postRoll = postRoll;
        this.content = content;
    }

    @Override
    public void call() {
        String channels = StringUtils.join(RecordingUtils.INSTANCE.getSeriesChannelNames(content.getSeriesId()));
        // postRoll / 60 is integer division, so 330 shows as 5 and any value under 60 shows as 0.
        view.showMessage(view.dictionary.getStringReplaced(R.string.extend_new_only_series_postroll_message,
                ImmutableMap.of("{SERIES_TITLE}", content.getSeriesName(), "{CHANNEL_LIST}", channels,
                        "{EXTENSION_VALUE}", String.valueOf(postRoll / 60))));
    }
}
