/*
 * Applies a finished recorded-episodes fetch. It sorts the model's recordings with
 * ContentStartComparator, copies them into contentList and rebuilds the list through
 * updateListState, then updates the logged series data and the screen name.
 */
package app.recording.details;

import com.symerex.client.connect.core.datasources.ContentData;

import app.core.logging.Logger2;
import app.episodes.sort.ContentStartComparator;
import app.tvcontroller.StringUtils;
import app.tvcontroller.TvControllerFragment;

import rx.functions.Action0;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RefreshSuccessAction implements Action0 {
    public final RecordedDetailsFragment fragment;

    public RefreshSuccessAction(RecordedDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call() {
        RecordedDetailsFragment f = fragment;
        ((TvControllerFragment) f.channelInterface).hideSpinner();
        f.loading = false;

        List<ContentData> episodes = f.model.recordings;
        if (StringUtils.isNotEmpty(episodes)) {
            // The sort is in place, so model.recordings itself is reordered.
            Collections.sort(episodes, new ContentStartComparator());
        }

        ((TvControllerFragment) f.channelInterface).hideSpinner();
        // A fresh list, so later changes to contentList leave model.recordings untouched.
        f.contentList = new ArrayList<>();
        f.contentList.addAll(episodes);
        f.updateListState();

        ContentData series = f.model.contentData;
        Logger2.getInstance().contentInfo.updateSeriesData(series);
        ((TvControllerFragment) f.channelInterface).refreshScreenName();
    }
}
