/*
 * Applies a finished scheduled-recordings load: it pushes series data to the logger, refreshes the
 * screen name and hides the spinner. It then rebuilds the adapter from the model's episodes or
 * shows the empty state, updates the header and clears the loading flag.
 */
package app.recording.details;

import com.symerex.client.connect.core.datasources.ContentData;

import app.core.logging.Logger2;
import app.tvcontroller.StringUtils;
import app.tvcontroller.TvControllerFragment;
import app.tv.cards.RecordingContentRow;

import rx.functions.Action0;

import java.util.List;

public final class ContentLoadedAction implements Action0 {
    public final ScheduledDetailsFragment presenter;

    public ContentLoadedAction(ScheduledDetailsFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call() {
        ScheduledDetailsFragment p = presenter;
        List<ContentData> data = p.model.episodes;
        Logger2.getInstance().contentInfo.updateSeriesData(p.model.contentData);
        ((TvControllerFragment) p.channelInterface).refreshScreenName();
        ((TvControllerFragment) p.channelInterface).hideSpinner();
        p.showFetchError();

        // contentList is the model's episode list itself, not a copy, so a later change to either
        // is seen by both.
        p.contentList = data;
        if (StringUtils.isNotEmpty(data)) {
            p.adapter.clear();
            for (ContentData item : p.contentList) {
                p.adapter.add(new RecordingContentRow(item));
            }
        } else {
            p.adapter.clear();
            p.setNoResultVisible(true);
        }
        p.updateHeader();
        ((TvControllerFragment) p.channelInterface).hideSpinner();
        p.loading = false;
    }
}
