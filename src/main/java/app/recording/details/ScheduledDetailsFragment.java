/*
 * Fetches a series' scheduled episodes into the shared recording screen. loadScheduledRecordings
 * holds one subscription, observed on the main thread, and routes the result to
 * ContentLoadedAction or ContentLoadErrorAction. Those actions fill the adapter and header and may
 * toast a fetch error. Series recording results come back through RecordingStateListener, which
 * may reload or call popUi, and the header override hides the delete-all button and hour title
 * that the base header shows.
 */
package app.recording.details;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.core.ui.ToastHelper;
import com.google.common.collect.ImmutableMap;

import app.di.AppComponent2;
import app.core.logging.Logger2;
import app.core.recordings.ActionCallback;
import app.guide.ui.ContentErrorHelper;
import app.guide.ui.ContentUtils;
import app.dictionary.StringDictionary;
import app.tvcontroller.StringUtils;
import app.tvcontroller.TvControllerFragment;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Shows the scheduled episode recordings of a series.
 */
public class ScheduledDetailsFragment extends RecordingDetailsFragment {

    public static final String TAG = ScheduledDetailsFragment.class.getSimpleName();

    //util objects
    private StringDictionary stringProvider = ((AppComponent2.ApiComponent) AppManager.dependencies).getSharedStore();

    //listeners to handle recording action buttons for this presenter
    private ActionCallback listener;

    // data subscription
    private Subscription subscription3;

    public ScheduledDetailsFragment() {
        super();
        // Created in the constructor so onCreate can install it as actionCallback before the base
        // onCreate runs.
        listener = new RecordingStateListener(this);
    }

    @Override
    public boolean handleKeyUp(KeyEvent keyEvent) {
        if(keyEvent.getKeyCode() ==  KeyEvent.KEYCODE_BACK) {
            if(recordingDelegate!=null)recordingDelegate.release();
        }

        return super.handleKeyUp(keyEvent);
    }

    @Override
    public String getScreenName() {
        return "Series Recording Details/Scheduled";
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public void updateTitle() {
        // Needs bindContent first; without a model the title is left unchanged.
        if (model != null) {
            titleView.setText(StringDictionary.getInstance().replaceTokens(R.string.scheduled_episodes_screen_title,
                                                                ImmutableMap.of("{SERIES_TITLE}", seriesTitle) ));
        }
    }

    @Override
    public void updateHeader() {
        super.updateHeader();
        // Applied after the base header logic, overriding the visibility it set for these two
        // views.
        deleteAllButton.setVisibility(View.GONE);
        hourTitle.setVisibility(View.GONE);
        //if the list is empty focus the stop button
        if (adapter.size() == 0) {
            stopButton.requestFocus();
        }
    }

    @Override
    public void recordEpisode() {
        if(ContentUtils.isFeatureEnabled()) {
            ContentErrorHelper.showDisasterRecoveryAlert();
        } else {
            recordingDelegate.recordWithChannelNames(model.contentData, false, actionCallback);
        }
    }

    public void loadScheduledRecordings() {
        // Drops any earlier load so only the latest result reaches the actions.
        if (subscription3 != null) {
            subscription3.unsubscribe();
            subscription3 = null;
        }
        ((TvControllerFragment)channelInterface).showSpinner();
        // There is no subscribeOn, so the work starts on the calling thread unless
        // getScheduledRecordings picks its own scheduler; results are handled on the main thread.
        subscription3 = model.getScheduledRecordings()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ContentLoadedAction(this), new ContentLoadErrorAction(this));
    }

    public final void showFetchError() {
        // Toasts only when the model has flagged a fetch error, so the success path can call this
        // too.
        if (model.fetchError) {
            ToastHelper.show(getContext(), stringProvider.getText(R.string.scheduled_recordings_data_fetch_error),
                    ToastHelper.Duration.LONG);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate because the base onViewCreated copies it into the list
        // presenter.
        layoutMode = 1;
        actionCallback = listener;
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recordings_layout, container, false);
        context = getContext();
        if (flowAction != null) {
            if( StringUtils.isBlank( flowAction.getLastSegment() ) ) {
                Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "series id in deeplink is not valid : {}",
                        new Object[]{flowAction.segments});
            }
            else {
                loadScheduledRecordings();
            }
        }
        return view;
    }

    @Override
    public void onDestroy() {
        // Closed before the base onDestroy closes the recording-update subscription.
        if (subscription3 != null) {
            subscription3.unsubscribe();
            subscription3 = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // needsRefresh only redraws the header from the current model and does not start a fetch.
        if (model.needsRefresh) {
            updateHeader();
        }
        // Reloads when nothing is listed yet or a load is still marked as in progress.
        if (StringUtils.isEmpty(contentList) || loading) {
            loadScheduledRecordings();
        }
    }
}
