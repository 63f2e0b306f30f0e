/*
 * A details screen that lists playback options for contentData, with a start-over variant when
 * startOverModel is set. getPresenter and createAdapter both branch on hasStartOverModel, so the
 * model must be set before the fragment builds its rows. Content is loaded through
 * contentProvider, and each resume logs the content and tracks the screen view.
 */
package e.a.a.a.a.playback;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.models.StartOverPlaybackOptionModel;

import app.core.analytics.ScreenViewTracker;
import app.core.logging.Logger2;
import app.recording.seasons.ContentSection;
import app.recording.seasons.PlaybackOptionsModel;
import app.tv.cards.ContentRow;
import app.connect.client.tv.ui.cards.OptionRow;
import app.connect.client.tv.ui.details.DetailsFragment;
import app.connect.client.tv.ui.details.DetailsHeaderPresenter;

public class PlaybackOptionsFragment extends DetailsFragment {

    public StartOverPlaybackOptionModel startOverModel;

    @Override
    public ContentSection getPresenter() {
        // The start-over model is returned as it is; otherwise a new PlaybackOptionsModel is built
        // from contentData on each call.
        if (hasStartOverModel()) {
            return startOverModel;
        }

        return new PlaybackOptionsModel(contentData);
    }

    @Override
    public androidx.leanback.widget.PresenterSelector createAdapter() {
        androidx.leanback.widget.ClassPresenterSelector adapter = new androidx.leanback.widget.ClassPresenterSelector();

        // Content rows get a presenter with an options header, and option rows get their own
        // presenter without one. Both are told whether start-over applies.
        androidx.leanback.widget.RowPresenter listPresenter = new PlaybackOptionsPresenter(rowContext, rowListener, hasStartOverModel());
        listPresenter.setHeaderPresenter(new DetailsHeaderPresenter(this, R.layout.tv_assets_options_header_layout, false));

        adapter.addClassPresenter(ContentRow.class, listPresenter);
        adapter.addClassPresenter(OptionRow.class, new PlaybackOptionsPresenter(rowContext, rowListener, hasStartOverModel()));

        return adapter;
    }

    public final boolean hasStartOverModel() {
        return startOverModel != null;
    }

    @Override
    public rx.Observable<ContentData> getContentObservable() {
        return contentProvider.createLoader();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume refreshes the logger's content info and records a Play Options screen view.
        Logger2.getInstance().contentInfo.updateContentData(contentData);

        ScreenViewTracker.trackScreenView("Play Options");
    }
}
