/*
 * Shows the details screen for one recording, with play, record and info buttons and a
 * discontinuity notice. onCreate subscribes to recording updates for the fragment's whole life.
 * Each onViewCreated loads the recording, either by a fresh fetch on its program id or from
 * contentData as given, off the main thread, and delivers the result on the main thread; onDestroy
 * cancels both subscriptions. bindRecordingDetails fills in the buttons from contentData and picks
 * the focus target. focusedViewId is shared by onStop, bindRecordingDetails and restoreFocus, so
 * focus returns to the same button when the screen comes back.
 */
package app.movie.details;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.recording.RecordingManager;
import com.symerex.client.connect.core.recording.RecordingUtils;
import com.symerex.client.connect.core.ui.AnimatedButton;
import com.symerex.client.connect.core.util.DeviceType;

import app.core.logging.Logger2;
import app.device.DeviceCapabilities2;
import app.core.recordings.ActionButtonBinder;
import app.dictionary.StringDictionary;
import app.tvcontroller.MainUiController;
import app.tvcontroller.StringUtils;
import app.tvcontroller.TvControllerFragment;
import app.tv.fragments.TvBaseFragment;
import app.recording.presenters.RecordingPresenterFactory;

import rx.Subscription;

import rx.schedulers.Schedulers;

public class RecordingDetailsFragment extends TvBaseFragment {
    public static final String TAG = RecordingDetailsFragment.class.getSimpleName();

    public AnimatedButton recordButton;

    public AnimatedButton playButton;

    public AnimatedButton infoButton;

    public TextView discontinuityText;
    /**
     * Id of the view that restoreFocus targets. The value -1 means none has been chosen yet, which
     * lets bindRecordingDetails pick a default; onStop overwrites it with whatever view held
     * focus.
     */
    public int focusedViewId = -1;

    public ContentData contentData;

    /**
     * When true, onViewCreated fetches the recording again by contentData.recording.program_id;
     * when false it uses contentData unchanged.
     */
    public boolean useProgramLookup = true;
    public String title;
    public Subscription recordingSubscription;
    public Subscription contentSubscription;
    public boolean initialFocusDone = true;

    /**
     * Optional callback that onRefreshRequested runs before the screen is popped; when it is null,
     * that step is skipped.
     */
    public rx.functions.Action0 onDismiss;
    public float zoomLevel;

    @Override
    public void onRefreshRequested() {
        if (onDismiss != null) {
            onDismiss.call();
        }
        ((MainUiController) uiFragmentInterface).doPop(true);
    }

    @Override
    public boolean handleKeyUp(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            androidx.fragment.app.FragmentManager manager = getFragmentManager();
            if (manager != null) {
                int backStackCount = manager.getBackStackEntryCount();
                // On back, the fragment tagged with the index of the top back-stack entry is made
                // important for accessibility again; for example, with 3 entries the tag looked up
                // is "2". The event is passed to the base class in every case.
                Fragment detailsFragment = manager.findFragmentByTag(String.valueOf(backStackCount-1));
                if (detailsFragment != null) {
                    View detailsView = detailsFragment.getView();
                    detailsView.setImportantForAccessibility( View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                }
            }
        }
        return super.handleKeyUp(event);
    }

    public final void restoreFocus() {
        if (getView() == null) {
            return;
        }
        View viewToFocus = getView().findViewById(focusedViewId);

        // The saved id is used only if that view exists and is visible; otherwise the root view
        // takes focus, so focus never lands on a hidden button.
        if (viewToFocus != null && viewToFocus.getVisibility() == View.VISIBLE) {
            viewToFocus.requestFocus();
        } else {
            getView().requestFocus();
        }
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This subscription lasts from onCreate to onDestroy, across view recreation, unlike
        // contentSubscription, which is renewed in each onViewCreated.
        recordingSubscription = RecordingManager.INSTANCE.observeRecordings().subscribe( new RecordingsSubscriber(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.tv_movies_recording_details, container, false);
        // The root is made focusable only on mobile builds with the Fire TV device type; elsewhere
        // the layout's own focusability stands.
        if (AppManager.isMobile() && AppManager.getDeviceType() == DeviceType.FIRE_TV) {
            layout.setFocusable(true);
        }
        return layout;
    }

    @Override
    public void onDestroy() {
        if (recordingSubscription != null) {
            recordingSubscription.unsubscribe();
        }

        if (contentSubscription != null) {
            contentSubscription.unsubscribe();
        }

        super.onDestroy();
    }

    @Override
    public void onStart() {
        // The logger's content info is refreshed each time the screen starts, before the base
        // onStart runs.
        Logger2.getInstance().contentInfo.updateContentData(contentData);
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Remembers the focused view's id so restoreFocus can return to it; if nothing has focus,
        // the earlier id is kept.
        View viewWithFocus = getView().findFocus();
        if (viewWithFocus != null ) {
            focusedViewId = viewWithFocus.getId();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These lookups must happen before bindRecordingDetails runs, because it dereferences each
        // of these fields.
        recordButton = view.findViewById(R.id.movie_recording_details_record_button);
        playButton = view.findViewById(R.id.movie_recording_details_play_button);
        discontinuityText = view.findViewById(R.id.discontinuity_recording_text);
        infoButton = view.findViewById(R.id.movie_recording_details_info_button);

        ((TvControllerFragment)channelInterface).showSpinner();

        // Cancels any load started for an earlier view, so only one result binds to the current
        // views.
        if (contentSubscription != null) {
            contentSubscription.unsubscribe();
        }

        // subscribeOn(io) moves the fetch off the main thread and observeOn(mainThread) delivers
        // the result where the views can be touched. With lookup on, RecordingSubscriber runs on
        // success before RecordingRefreshSubscriber receives the value.
        ContentData data = contentData;
        // Either look the recording up again or use the content data as it is
        contentSubscription = (useProgramLookup
                ? RecordingManager.INSTANCE.fetchRecording(data.recording.program_id).doOnSuccess(new RecordingSubscriber(this))
                : rx.Single.just(data))
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new RecordingRefreshSubscriber(this));
    }

    /**
     * Must run on the main thread after onViewCreated has looked up the buttons, with contentData
     * set. The play button is shown and labelled only when the device capabilities allow recording
     * for this content. The click listeners, the info button and the record button are set up in
     * every case.
     */
    public static void bindRecordingDetails(RecordingDetailsFragment fragment) {
        if (DeviceCapabilities2.supportsRecording(fragment.contentData)) {
            fragment.playButton.setVisibility(View.VISIBLE);

            // The play button becomes the default focus only if no id was saved from onStop or set
            // earlier.
            if (fragment.focusedViewId == -1) {
                fragment.focusedViewId = fragment.playButton.getId();
            }
            // Discontinuity notice for the recording
            if ( RecordingUtils.INSTANCE.hasDiscontinuity(fragment.contentData.recording)) {
                fragment.discontinuityText.setVisibility(View.VISIBLE);
            }

            Button button = fragment.playButton;
            // The spoken label joins the button text, the content title and the recording
            // accessibility string.
            button.setContentDescription(StringUtils.join(button.getText(), fragment.contentData.title, StringDictionary.getInstance().getText(R.string.accessibility_recording)));
            fragment.playButton.setOnFocusChangeListener(new TextZoomFocusListener(fragment));
        }

        fragment.playButton.setOnClickListener(new PlayButtonClickListener(fragment));

        fragment.infoButton.setVisibility(View.VISIBLE);
        Button button = fragment.infoButton;
        button.setContentDescription(StringUtils.join(button.getText(), fragment.contentData.title, StringDictionary.getInstance().getText(R.string.accessibility_recording)));
        fragment.infoButton.setOnClickListener(new InfoButtonClickListener(fragment));

        // The record button is bound by the recording presenter with mode 3 and a
        // PlaybackStateListener callback. Its label is read after binding, so the content
        // description reflects any text that bind applied.
        ActionButtonBinder presenter = new RecordingPresenterFactory(fragment.uiFragmentInterface, fragment.channelInterface);
        PlaybackStateListener callback = new PlaybackStateListener(fragment);
        presenter.bind(fragment.recordButton, fragment.contentData, 3, callback);
        // isShown also checks parent visibility, so the record button takes the default focus
        // whenever the play button is not on screen and no focus was saved.
        if ( !fragment.playButton.isShown()  && fragment.focusedViewId == -1) {
            fragment.focusedViewId = fragment.recordButton.getId();
        }
        button = fragment.recordButton;
        button.setContentDescription(StringUtils.join(button.getText(), fragment.contentData.title, StringDictionary.getInstance().getText(R.string.accessibility_recording)));
        // Restore the saved focus, deferred through the handler when enabled
        if (AppManager.isMobile()) {
            fragment.handler.post(() -> fragment.restoreFocus());
        } else {
            fragment.restoreFocus();
        }
    }
}
