/*
 * Handles a tap on a record option row, guarded by the binder's static isNavigating flag so that
 * taps are ignored while an action is pending. Content that is not entitled clears the flag and
 * stops. Otherwise a recording delegate picks the action for the content and dispatches it,
 * passing a PlayerStateListener that clears the flag on completion.
 */
package app.recordings.ui.options;

import android.app.Activity;
import android.view.View;

import com.symerex.client.connect.core.datasources.ContentData;

import app.core.recordings.RecordingActionHandler;
import app.recording.ActivityRecordingDelegate;
import app.vending.offers.EntitlementChecker;

public final class AssetClickListener implements View.OnClickListener {
    public final ContentData data;
    public final RecordAssetBinder binder;
    public final Activity activity;

    public AssetClickListener(RecordAssetBinder recordAssetBinder, ContentData contentData, Activity activity) {
        this.binder = recordAssetBinder;
        this.data = contentData;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (!RecordAssetBinder.isNavigating) {
            RecordAssetBinder.isNavigating = true;
            if (!EntitlementChecker.isEntitled(this.data)) {
                RecordAssetBinder.isNavigating = false;
                return;
            }
            RecordingActionHandler activityRecordingDelegate = new ActivityRecordingDelegate(this.activity, this.binder.presenter);
            PlayerStateListener playerStateListener = new PlayerStateListener(this.binder);
            // The flag stays true from here until onActionComplete is called back.
            activityRecordingDelegate.dispatchRecordAction(activityRecordingDelegate.getRecordingAction(this.data), this.data, playerStateListener);
        }
    }
}
