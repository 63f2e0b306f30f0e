/*
 * Loads the recorded episodes through the model. loadRecordings fetches on an I/O thread and hands
 * the result to RefreshSuccessAction or RefreshErrorAction on the main thread. On success,
 * contentList gets the sorted episodes and updateListState either rebuilds the rows and header or
 * shows the empty message. The action callback made in the constructor is installed as
 * actionCallback in onCreate, before the base class builds its list presenter. At most one fetch
 * subscription is held, and it is dropped with the view.
 */
package app.recording.details;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.log.event.EventConstants;
import com.google.common.collect.ImmutableMap;

import app.content.util.ContentUtils;
import app.di.AppComponent2;
import app.core.logging.Logger2;
import app.core.recordings.ActionCallback;
import app.dictionary.StringDictionary;
import app.tvcontroller.StringUtils;
import app.tvcontroller.TvControllerFragment;
import app.tv.cards.RecordingContentRow;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Shows the recorded episodes of a series.
 */
public class RecordedDetailsFragment extends RecordingDetailsFragment {
    public static final String TAG = RecordedDetailsFragment.class.getSimpleName();

    //listeners to handle recording action buttons for this presenter
    private ActionCallback listener;

    // data subscription
    private Subscription subscription2;

    public RecordedDetailsFragment() {
        super();
        // Created here, before onCreate runs, so onCreate can hand it to the base class as
        // actionCallback.
        listener = new RecordedActionCallback(this);
    }

    @Override
    public String getScreenName() {
        return "Series Recording Details/Recorded";
    }

    @Override
    public void onRefreshRequested() {
        loadRecordings();
    }

    @Override
    public boolean handleKeyUp(KeyEvent keyEvent) {
        // Back releases the recording handler before the base key handling runs; the null check
        // covers a key that arrives before onCreate has created it.
        if(keyEvent.getKeyCode() ==  KeyEvent.KEYCODE_BACK) {
            if(recordingDelegate!=null)recordingDelegate.release();
        }
        return super.handleKeyUp(keyEvent);
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public void updateTitle() {
        // Skipped until bindContent has set the model, because seriesTitle is set by the same
        // call.
        if (model != null) {
            StringDictionary stringProvider = ((AppComponent2.ApiComponent) AppManager.dependencies).getSharedStore();
            String title = stringProvider.replaceTokens(R.string.recorded_episode_screen_title,
                    ImmutableMap.of("{SERIES_TITLE}", seriesTitle) );
            titleView.setText(title);
            // The content description joins the title with the localized accessibility-heading
            // text.
            titleView.setContentDescription(StringUtils.join(title, stringProvider.getText(R.string.accessibility_heading)));
        }
    }

    public void loadRecordings() {
        // Cancels any earlier fetch so only the latest result reaches the success or error action.
        if (subscription2 != null) {
            subscription2.unsubscribe();
            subscription2 = null;
        }
        ((TvControllerFragment)channelInterface).showSpinner();
        // fetchRecordings runs on the I/O scheduler, and its completion or error is delivered on
        // the main thread, where the actions touch views.
        subscription2 = model.fetchRecordings()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RefreshSuccessAction(this), new RefreshErrorAction(this));
    }

    public final void updateListState() {
        if (StringUtils.isNotEmpty(contentList)) {
            adapter.clear();
            for (ContentData cData : contentList) {
                adapter.add(new RecordingContentRow(cData));
            }
            super.updateHeader();

            // The list is non-empty in this branch, so the button is always shown here; its
            // listener is set again on each rebuild.
            deleteAllButton.setVisibility(StringUtils.isNotEmpty(contentList) ? View.VISIBLE : View.GONE);
            deleteAllButton.setOnClickListener(new DeleteAllClickListener(this));
        } else {
            adapter.clear();
            // In the empty state the message names the series, and the divider and header are
            // hidden so only the message remains.
            noResultView.setText(StringDictionary.getInstance().replaceTokens(R.string.recorded_episode_empty_state_message,
                    ImmutableMap.of("{SERIES_TITLE}", seriesTitle)));
            setNoResultVisible(true);
            divider.setVisibility(View.GONE);
            detailsHeader.setVisibility(View.GONE);
            //if accessibility is enabled set focus on no result text view
            if (AppManager.coreController.getAccessibility().isEnabled())
                ContentUtils.requestAccessibilityFocus(noResultView);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        layoutMode = 2;
        actionCallback = listener;
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recordings_layout, container, false);
        context = getContext();

        if (flowAction != null) {
            // A deep link whose last segment is blank is only logged, and no fetch starts here.
            if (StringUtils.isBlank(flowAction.getLastSegment())) {
                Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "series id in deeplink is not valid : {}",
                        new Object[]{flowAction.segments});
            } else {
                loadRecordings();
            }
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribing with the view stops a late result from being delivered to views that are
        // gone.
        if (subscription2 != null) {
            subscription2.unsubscribe();
            subscription2 = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds from cached contentList only when not loading and the model is absent;
        // otherwise reloads, so a model flagged stale is fetched again.
        if (!loading && model == null) {
            updateListState();
        } else {
            loadRecordings();
        }
    }
}
