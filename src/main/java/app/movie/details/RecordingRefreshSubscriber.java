/*
 * Handles one refresh result for RecordingDetailsFragment. An error hides the spinner, logs the
 * failure with the network state and binds the details again. A non-null success replaces the
 * fragment's contentData and binds it. A null success means the recording is gone: an alert is
 * shown if initialFocusDone is set, and otherwise the fragment is popped. After a success is
 * handled, initialFocusDone is cleared and the subscriber unsubscribes.
 */
package app.movie.details;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.util.NetworkUtil;

import app.alert2.AlertBuilder;
import app.alert2.BaseAlert;
import app.alert2.InfoAlert;
import app.core.logging.Logger2;
import app.tvcontroller.MainUiController;
import app.tvcontroller.TvControllerFragment;

import rx.SingleSubscriber;

/**
 * Subscriber for refreshing recording and updating any details of the recording state that
 * has changed. If the recording no longer exists, it shows a not-found alert or pops the
 * fragment.
 */
public class RecordingRefreshSubscriber extends SingleSubscriber<ContentData> {
    public final RecordingDetailsFragment fragment;

    public RecordingRefreshSubscriber(RecordingDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(Throwable e) {
        ((TvControllerFragment) fragment.channelInterface).hideSpinner();
        Logger2.getInstance().log(RecordingDetailsFragment.TAG, EventConstants.LogLevel.ERROR,
                "Error in Refreshing Recording", e.getMessage());
        Logger2.getInstance().log("NET003DEBUG", EventConstants.LogLevel.DEBUG,
                "error in MovieRecordingDetailsFragment refreshing recording: {}," +
                        " network available: {}", e, NetworkUtil.isNetworkAvailable(fragment.getContext()));
        // contentData is not changed on error, so binding uses whatever the fragment already
        // holds.
        RecordingDetailsFragment.bindRecordingDetails(fragment);
        unsubscribe();
    }

    @Override
    public void onSuccess(ContentData contentData) {
        // A result for a fragment that is leaving is ignored, and the spinner is not hidden.
        if (fragment.isDetached() || fragment.isRemoving()) {
            return;
        }
        ((TvControllerFragment) fragment.channelInterface).hideSpinner();
        if (contentData != null) {
            fragment.contentData = contentData;
            RecordingDetailsFragment.bindRecordingDetails(fragment);
        } else {
            // Because the flag is cleared below, only a missing recording found while it is set
            // gets the alert; later ones pop the fragment.
            if (fragment.initialFocusDone) {
                BaseAlert.resetQueue();
                AlertBuilder alertBuilder = new InfoAlert.Builder();
                alertBuilder.positiveButtonTextId = R.string.ok;
                alertBuilder.titleId = R.string.rec_not_found_alert_title;
                alertBuilder.messageId = R.string.movie_rec_not_found_alert_msg;
                alertBuilder.cancelListener = new CancelNotFoundListener(fragment);
                alertBuilder.buttonListener = new ButtonNotFoundListener(fragment);
                alertBuilder.show(fragment.getActivity());
            } else {
                // With no UI controller, a missing recording on this path shows nothing and pops
                // nothing.
                if (fragment.uiFragmentInterface != null) {
                    ((MainUiController) fragment.uiFragmentInterface).doPop(true);
                }
            }
        }
        //set initial focus false so that alert is not displayed next time
        fragment.initialFocusDone = false;
        unsubscribe();
    }
}
