/*
 * Turns recording requests from the options view into pushed fragments, alerts, toasts, spinner
 * calls and login checks. Navigation goes through the screen field cast to MainUiController, and
 * spinner, fullscreen and login calls go through the host cast to TvControllerFragment, so both
 * must be those types. release() nulls both references, so the methods that use them are only
 * usable before it. showDetails, showOptions and showAlreadyRecording complete the listener before
 * doing anything else.
 */
package app.recording.presenters;

import android.content.Context;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.recording.RecordingManager;
import com.symerex.client.connect.core.recording.RecordingUtils;
import com.symerex.client.connect.core.ui.ToastHelper;
import com.google.common.collect.ImmutableMap;

import app.core.recordings.ActionCallback;
import app.core.recordings.DurationListener;
import app.core.recordings.PostRollSettingsModel;
import app.core.recordings.RecordingOptionsView;
import app.core.recordings.SeriesOptionsLoader;
import app.alert2.InfoAlert;
import app.dictionary.StringDictionary;
import app.tvcontroller.MainUiController;
import app.tvcontroller.StringUtils;
import app.tvcontroller.TvControllerFragment;
import app.tvcontroller.UiActionHandler;
import app.recording.details.RecordedDetailsFragment;
import app.recording.details.RecordingDetailsFragment;
import app.recording.details.ScheduledDetailsFragment;
import app.tv.fragments.UiFragmentInterface;

/**
* Recording options view that routes recording actions to screens, dialogs and the controller.
*/
public class RecordingPresenter extends RecordingOptionsView {
    /**
     * Navigation target, cast to MainUiController whenever fragments are pushed or the activity is
     * needed. It is set to null by release().
     */
    public UiFragmentInterface screen;
    /**
     * Host cast to TvControllerFragment for spinner, fullscreen and login calls. It is also handed
     * to the post-roll duration screen.
     */
    public UiActionHandler presenterHost;

    public RecordingPresenter(Context context, UiFragmentInterface uiFragmentInterface, UiActionHandler config) {
        super(context);
        this.screen = uiFragmentInterface;
        this.presenterHost = config;
    }

    @Override
    public void runWhenLoggedIn(rx.functions.Action0 callback) {
        TvControllerFragment controller = (TvControllerFragment)presenterHost;
        // The callback is parked on the controller first. If a profile is selected, it runs at
        // once and is cleared; otherwise it stays parked while a login attempt starts.
        controller.uiSubscription = callback;
        if( controller.loginStatusChangeController.hasSelectedProfile() ) {
            controller.uiSubscription.call();
            controller.uiSubscription = null;
        } else {
            controller.loginController.tryToLogin();
        }
    }

    @Override
    public void showLoading() {
        ((TvControllerFragment)presenterHost).showSpinner();
    }

    @Override
    public void hideLoading() {
        ((TvControllerFragment)presenterHost).hideSpinner();
    }

    @Override
    public void exitFullscreen() {
        ((TvControllerFragment)presenterHost).exitFullscreen();
    }

    @Override
    public void release() {
        // Afterwards both fields are null, so this presenter must not be used for navigation,
        // spinner or login calls again.
        if (screen != null) {
            screen = null;
        }

        if (presenterHost != null) {
            presenterHost = null;
        }

    }

    @Override
    public void showDetails(ContentData content, ActionCallback listener) {
        // The listener is completed before the lookup, so it is finished even for content that has
        // no recording.
        onActionFinished(listener);
        RecordingDetailsFragment recordingDetailsFragment;
        com.symerex.client.rest.data.Recording shown = RecordingUtils.INSTANCE.findByContentId(content.contentId);
        // A recording that exists and is already recorded opens the recorded details screen.
        // Unknown content, or a recording not yet recorded, opens the scheduled details screen.
        if (shown != null && RecordingUtils.INSTANCE.isRecorded(shown)) {
            recordingDetailsFragment = new RecordedDetailsFragment();
        } else {
            recordingDetailsFragment = new ScheduledDetailsFragment();
        }

        recordingDetailsFragment.bindContent(content);
        ((MainUiController)this.screen).pushFragment(recordingDetailsFragment, true);
    }

    @Override
    public void showPostRollSettings(ContentData content, boolean bFromSelectDialog, PostRollSettingsModel callbackInfo,
                  DurationListener callback) {
        // From a select dialog, the user first confirms in a yes/no alert and ExtendDialogListener
        // then opens the duration screen. Otherwise the duration screen opens directly. The
        // duration listener is not called here.
        if (bFromSelectDialog) {
            InfoAlert.Builder dialog = new InfoAlert.Builder();
            dialog.titleId = R.string.extend_confirmation_title;
            dialog.messageId = R.string.extend_confirmation_message;
            dialog.setButtonTexts(R.string.yes, -1, R.string.no);
            dialog.fromDeeplink = true;
            dialog.buttonListener = new ExtendDialogListener(this, content, callbackInfo, callback);
            dialog.showDialog();
        } else {
            PostRollDurationFragment.showPostRollDuration(content, callbackInfo, this.screen, this.presenterHost, callback);
        }

    }

    @Override
    public void showOptions(ContentData content, ActionCallback listener) {
        onActionFinished(listener);
        // With no children, the method returns right after finishing the listener and shows no
        // options screen.
        if(StringUtils.isEmpty(content.getChildren())) {
            return ;
        }

        RecordAssetOptionsOverlayFragment assetOptionsFragment = new RecordAssetOptionsOverlayFragment();
        assetOptionsFragment.content = content;
        ((MainUiController)this.screen).pushFragment(assetOptionsFragment, true);
    }

    @Override
    public void enterFullscreen() {
        ((TvControllerFragment)presenterHost).enterFullscreen();
    }

    @Override
    public void showStorageFullAlert(rx.functions.Action0 callback, ActionCallback listener) {
        // A negative available time is clamped to 0, so the message never shows a negative value.
        // Example: a summary reporting -5 shows 0.
        long timeAvaliable = Math.max(RecordingManager.INSTANCE.getUsageSummary().time_available, 0L);
        InfoAlert.Builder dialog = createAlert(listener);
        dialog.titleId = R.string.are_you_sure_alert_title;
        String dictionaryCarrierNumberString = StringDictionary.getInstance().getText(R.string.carrier_phone_number);
        // Both placeholders are replaced in the dictionary message, and the phone number text also
        // comes from the dictionary.
        ImmutableMap substitutionMap = ImmutableMap.of("{TIME_AVAILABLE}",
                String.valueOf(timeAvaliable), "{CARRIER_PHONE_NUMBER}", dictionaryCarrierNumberString);
        String message = StringDictionary.getInstance().getFormattedText(R.string.time_available_alert_message, substitutionMap);
        dialog.message = message;
        dialog.setButtonTexts(R.string.rec_alert_continue, R.string.rec_alert_cancel, R.string.manage_recording_button_title);
        dialog.fromDeeplink = true;
        // The action and listener go to RecordAlertDialogListener, which uses the button result to
        // decide whether to run the action or finish the listener.
        dialog.buttonListener = new RecordAlertDialogListener(this, callback, listener);
        dialog.showDialog();
    }

    @Override
    public void showSeriesOptions(SeriesOptionsLoader model, ActionCallback listener) {
        // The listener is not finished here. It is handed to the options fragment along with the
        // loader.
        RecordOptionsFragment recordOptionsFragment = new RecordOptionsFragment();

        recordOptionsFragment.model = model;
        recordOptionsFragment.callback = listener;
        ((MainUiController)this.screen).pushFragment(recordOptionsFragment, true);
    }

    /**
     * Shows a toast on the screen's activity, then completes the listener.
     */
    public void showAlreadyRecording(ActionCallback listener) {
        String programScheduledString = StringDictionary.getInstance().getText(R.string.program_is_already_being_recorded);
        ToastHelper.show(((MainUiController)screen).activity, programScheduledString);
        onActionFinished(listener);
    }

    @Override
    public void attach(androidx.fragment.app.DialogFragment callback) {
        // Attaching a dialog is not supported, and every call throws.
        throw new UnsupportedOperationException();
    }
}
