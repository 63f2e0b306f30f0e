/*
 * A "See All" list of recordings. The data_source_id intent extra picks both the screen name and
 * the ManageRecordingsModel source. A subscription to RecordingManager's recordings lives from
 * onCreate to onDestroy and feeds SeeAllRefreshAction. RecordingManager updates run only from
 * onStart to onStop. When needsReload is true, onResume rebuilds the source from the current
 * intent, empties the list and loads it again.
 */
package com.symerex.client.connect.mobile.recordings;

import android.content.Intent;
import android.os.Bundle;

import app.core.content.ContentResult;
import app.core.logging.Logger2;
import app.detail.child.ChildModuleActivity;
import app.recording.SeeAllRefreshAction;

import com.symerex.client.connect.core.recording.ManageRecordingsModel;
import com.symerex.client.connect.core.recording.RecordingManager;

import rx.Subscription;

/**
 * Reuses {@link ChildModuleActivity} with a recordings data source from
 * {@link #createDataSource(String)}. Also overrides {@link #getScreenName()}
 */
public class RecordingsSeeAllActivity extends ChildModuleActivity {
    public boolean needsReload = false;
    public Subscription loadSubscription;

    @Override
    public String getScreenName() {
        // The class's simple name is used when there is no intent or the id matches none of the
        // five known ids.
        String screenName = getClass().getSimpleName();
        Intent intent = getIntent();
        if(intent != null) {
            String module = intent.getStringExtra("data_source_id");
            if("recorded_series".equals(module)) {
                screenName = "Recorded Series";
            } else if("recorded_movies".equals(module)) {
                screenName = "Recorded Movies";
            } else if("scheduled_series".equals(module)) {
                screenName = "Scheduled Series";
            } else if("scheduled_individual".equals(module)) {
                screenName = "Scheduled Episodes";
            } else if("scheduled_movies".equals(module)) {
                screenName = "Scheduled Movies";
            }
        }
        return screenName;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any earlier subscription is cancelled before it is replaced, so at most one observer of
        // the recordings is held.
        if (loadSubscription != null) {
            loadSubscription.unsubscribe();
        }
        loadSubscription = RecordingManager.INSTANCE.observeRecordings().subscribe(new SeeAllRefreshAction(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadSubscription != null) {
            loadSubscription.unsubscribe();
            loadSubscription = null;
        }
        // The logger's current content data is cleared once the screen is torn down.
        Logger2.getInstance().contentInfo.updateContentData(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needsReload) {
            Intent intent = getIntent();
            if (intent != null) {
                // With no intent, the previous contentResult is kept, but the list is still
                // cleared and reloaded from it.
                contentResult = createDataSource(intent.getStringExtra(
                        "data_source_id"));
            }

            // The list is emptied and the adapter told before loading, so stale rows are not shown
            // next to the reloaded ones. needsReload is not reset here, so once it is true every
            // later resume reloads.
            items.clear();
            adapter.notifyDataSetChanged();
            loadContent();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Updates are started and stopped in the matching onStop, tying them to the time the
        // screen is visible.
        RecordingManager.INSTANCE.startUpdates();
    }

    @Override
    public void onStop() {
        super.onStop();
        RecordingManager.INSTANCE.stopUpdates();
    }

    @Override
    public ContentResult createDataSource(String dataSourceId) {
        return ManageRecordingsModel.createDataSource(dataSourceId);
    }
}
