/*
 * A grid of recording options for one program. Its data source is a RecordingRequest built from
 * contentData, and createStream returns that source's loader observable. onCreate builds the
 * RecordingView shared by both row presenters and sets six columns. onResume logs the content and
 * tracks a screen view.
 */
package app.recording.presenters;

import android.os.Bundle;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.datasources.ContentData;

import app.core.analytics.ScreenViewTracker;
import app.core.logging.Logger2;
import app.details.BaseGridFragment;
import app.details.SectionHeaderPresenter;
import app.recording.seasons.ContentSection;
import app.recording.seasons.RecordingRequest;
import app.tv.cards.ContentRow;
import app.tv.cards.GroupRow;

/**
 * A grid of recording options for contentData. The ContentRow and GroupRow types each get their
 * own RecordingOptionsPresenter, and only the ContentRow one has a section header.
 */
public class RecordOptionsGridFragment extends BaseGridFragment {
    public RecordingView recordingView;

    @Override
    public ContentSection createDataSource() {
        return new RecordingRequest(this.contentData);
    }

    @Override
    public androidx.leanback.widget.PresenterSelector createPresenterSelector() {
        androidx.leanback.widget.ClassPresenterSelector classPresenterSelector = new androidx.leanback.widget.ClassPresenterSelector();
        // recordingView is read here, so this must run after onCreate has set it; otherwise the
        // presenters receive null.
        androidx.leanback.widget.RowPresenter errorAction = new RecordingOptionsPresenter(this.uiFragmentInterface, this.recordingView);
        errorAction.setHeaderPresenter(new SectionHeaderPresenter(this, R.layout.tv_assets_options_header_layout, false));
        classPresenterSelector.addClassPresenter(ContentRow.class, errorAction);
        classPresenterSelector.addClassPresenter(GroupRow.class, new RecordingOptionsPresenter(this.uiFragmentInterface, this.recordingView));
        return classPresenterSelector;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // uiFragmentInterface and channelInterface must be assigned before onCreate, as
        // RecordAssetOptionsOverlayFragment does before committing the grid.
        this.recordingView = new RecordingView(getContext(), this.uiFragmentInterface, this.channelInterface);
        RecordingView recordingView2 = this.recordingView;
        // The grid uses six columns.
        this.columns = 6;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume republishes contentData to the logger and records the screen view.
        Logger2.getInstance().contentInfo.updateContentData(this.contentData);
        ScreenViewTracker.trackScreenView("Recording Program Options");
    }

    @Override
    public rx.Observable<ContentData> createStream() {
        return this.dataSource.createLoader();
    }
}
