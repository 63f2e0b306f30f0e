/*
 * Shows recording UI on behalf of an ActionPresenter model: progress and blocking progress, series
 * and extra-time dialogs, a storage alert, navigation to a series recording link, and an options
 * overlay. Dialog fragments are not shown directly; they are handed to the model through
 * showDialog. After release sets the model to null, the checked model calls do nothing. Alerts
 * built through the alert builders and the deeplink navigation use the context instead, so they
 * still run.
 */
package app.recording;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.recording.RecordingManager;
import com.google.common.collect.ImmutableMap;

import app.alert2.AlertBuilder;
import app.alert2.InfoAlert;
import app.core.analytics.ScreenViewTracker;
import app.core.recordings.ActionCallback;
import app.core.recordings.ActionPresenter;
import app.core.recordings.DurationListener;
import app.core.recordings.PostRollSettingsModel;
import app.core.recordings.RecordingOptionsView;
import app.core.recordings.SeriesOptionsLoader;
import app.deeplink.DeepLinks;
import app.deeplink.Navigator2;
import app.dictionary.StringDictionary;
import app.overlay.InfoOverlayManager;
import app.overlay.OverlayCloseClickListener;
import app.overlay.OverlayDismissListener;
import app.pager.SeriesRecordingDialog;
import app.recording.seasons.OnErrorAction;
import app.recording.seasons.OnNextAction;
import app.recording.seasons.RecordingRequest;
import app.tvcontroller.StringUtils;
import app.ui.options.ActionOptionsOverlay;
import app.ui.options.OptionsOverlay;
import app.ui.widget.BaseDialog;

import rx.Subscription;

import java.lang.ref.WeakReference;
import java.util.concurrent.LinkedBlockingQueue;

import rx.functions.Actions;

public class RecordingPresenter
extends RecordingOptionsView {
    /**
     * This is null after release. Every dialog and progress call is routed through it, so a null
     * value silently drops those calls.
     */
    public ActionPresenter model;

    /**
     * The context is later cast to Activity in showDetails and showOptions, so it must be an
     * Activity for those calls to work.
     */
    public RecordingPresenter(Context context, ActionPresenter model) {
        super(context);
        this.model = model;
    }

    @Override
    public void runWhenLoggedIn(rx.functions.Action0 cb) {
        // Unlike the other model calls, this one has no null check, so calling it after release
        // throws a NullPointerException.
        this.model.runWhenLoggedIn(cb);
    }

    /** The progress calls are skipped once the model is released, as the dialogs are. */
    @Override
    public void showLoading() {
        if (this.model != null) {
            this.model.showProgress();
        }
    }

    @Override
    public void hideLoading() {
        if (this.model != null) {
            this.model.hideProgress();
        }
    }

    @Override
    public void exitFullscreen() {
        if (this.model != null) {
            this.model.hideBlockingProgress();
        }
    }

    @Override
    public void release() {
        // Only the model reference is dropped; dialogs already handed to the model are not closed
        // here.
        if (this.model != null) {
            this.model = null;
        }
    }

    @Override
    public void showDetails(ContentData content, ActionCallback handler) {
        // The handler is told the action finished before navigation starts, not after the target
        // screen returns.
        this.onActionFinished(handler);
        // The link is the series recording base built from the content's imageUrl, followed
        // directly by the scheduled recording parameter for the same content, with no separator
        // added between them.
        String before = DeepLinks.buildSeriesRecordingUrl(content.imageUrl);
        String after = DeepLinks.scheduledRecordingParam(content);
        Navigator2.openUrl((Activity) this.context, before + after);
    }

    @Override
    public void enterFullscreen() {
        if (this.model != null) {
            this.model.showBlockingProgress();
        }
    }

    @Override
    public void showSeriesOptions(SeriesOptionsLoader model, ActionCallback handler) {
        // The dialog is not shown here; it is handed to the model through showDialog, and that
        // step is skipped once the model is released.
        SeriesRecordingDialog dialog = new SeriesRecordingDialog();
        // These checks throw if model is null, before any field of the dialog is set.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(model, "model");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this, "actionPresenter");
        dialog.seriesRecordingModel = model;
        dialog.actionHandler = handler;
        dialog.actionPresenter = this;
        ActionPresenter actionPresenter = this.model;
        if (actionPresenter != null) {
            actionPresenter.showDialog(dialog);
        }
    }

    @Override
    public void showStorageFullAlert(rx.functions.Action0 confirm, ActionCallback handler) {
        // A negative remaining time from the usage summary is clamped to 0, so the message never
        // shows a negative number: for example, -5 becomes 0 and 30 stays 30.
        long timeAvailable = Math.max(RecordingManager.INSTANCE.getUsageSummary().time_available, 0L);
        AlertBuilder builder = this.createAlert(handler);
        builder.titleId = R.string.are_you_sure_alert_title;
        // The {TIME_AVAILABLE} token gets the clamped value, and {CARRIER_PHONE_NUMBER} gets the
        // dictionary's carrier phone text.
        builder.message = StringDictionary.getInstance().replaceTokens(R.string.time_available_alert_message, ImmutableMap.of("{TIME_AVAILABLE}", String.valueOf(timeAvailable), "{CARRIER_PHONE_NUMBER}", StringDictionary.getInstance().getText(R.string.carrier_phone_number)));
        builder.positiveButtonTextId = R.string.rec_alert_continue;
        builder.negativeButtonTextId = R.string.rec_alert_cancel;
        builder.fromDeeplink = true;
        // The confirm action and handler are wired by the superclass's createButtonListener. This
        // alert does not go through the model, so it still shows after release.
        builder.buttonListener = this.createButtonListener(confirm, handler);
        builder.showDialog();
    }

    @Override
    public void showPostRollSettings(ContentData contentData, boolean isEpisodePinned, PostRollSettingsModel model, DurationListener callback) {
        // The extra-time dialog is built before the branch, so the pinned path can give this same
        // instance to ConfirmDialogListener to show later.
        ExtraTimeDialogFragment request = new ExtraTimeDialogFragment();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(model, "model");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(callback, "callBack");
        request.model = model;
        request.onPostRollSelected = callback;
        // A pinned episode needs confirmation first: the extra-time dialog appears only after the
        // positive answer in the alert. Otherwise it goes straight to the model.
        if (isEpisodePinned) {
            InfoAlert.Builder alertBuilder = new InfoAlert.Builder();
            alertBuilder.titleId = R.string.extend_confirmation_title;
            alertBuilder.messageId = R.string.extend_confirmation_message;
            alertBuilder.setButtonTexts(R.string.yes, -1, R.string.no);
            alertBuilder.fromDeeplink = true;
            alertBuilder.buttonListener = new ConfirmDialogListener(this, request);
            alertBuilder.showDialog();
        } else {
            ActionPresenter actionPresenter = this.model;
            if (actionPresenter != null) {
                actionPresenter.showDialog(request);
            }
        }
    }

    @Override
    public void showOptions(ContentData item, ActionCallback callback) {
        // The activity must contain a main_layout view. It is only the parent used to inflate the
        // overlay and is not attached to it.
        InfoOverlayManager manager = InfoOverlayManager.INSTANCE;
        Activity activity = (Activity) this.context;
        View container = ((Activity) this.context).findViewById(R.id.main_layout);
        ActionPresenter model = this.model;
        // The request's loadedContent and pendingContent become the overlay's subscribed and
        // unsubscribed lists.
        RecordingRequest request = new RecordingRequest(item);
        rx.Observable stream = request.createLoader();
        rx.observables.BlockingObservable blockingObservable = stream.toBlocking();
        OnNextAction onNextAction = OnNextAction.INSTANCE;
        OnErrorAction onErrorAction = OnErrorAction.INSTANCE;
        rx.functions.Action0 onCompleted = Actions.empty();
        // The request's lists are read right after this call, so the request must fill them before
        // its terminal notification.
        // Block until the request has delivered its terminal notification
        blockingObservable.subscribe(onNextAction, onErrorAction, onCompleted);
        // The overlay opens when either list has items. When both are empty nothing is shown, and
        // the callback gets no dismiss event, since that event only comes from the dialog's
        // dismiss listener.
        boolean isEmpty = StringUtils.isEmpty(request.loadedContent) && StringUtils.isEmpty(request.pendingContent);
        if (!isEmpty) {
            // The overlay gets the model as it was read at the start of this call, which is null
            // after release.
            OptionsOverlay overlay = new ActionOptionsOverlay(model, callback);
            Dialog dialog = new BaseDialog(activity);
            View view = LayoutInflater.from(activity).inflate(R.layout.assets_options_overlay, (ViewGroup) container, false);
            OptionsOverlay.ViewHolder viewHolder = new OptionsOverlay.ViewHolder(view);
            dialog.setContentView(view);
            viewHolder.closeButton.setOnClickListener(new OverlayCloseClickListener(manager));
            dialog.setOnDismissListener(new OverlayDismissListener(callback));
            overlay.bindContent(request.loadedContent, request.pendingContent, viewHolder, activity);
            // Any overlay the manager already tracks is closed first. The new dialog is then kept
            // only as a weak reference, so the manager does not keep it alive.
            manager.dismissDialog();
            manager.dialogRef = new WeakReference<>(dialog);
            dialog.show();
            // The screen view is tracked only when the overlay is actually shown.
            ScreenViewTracker.trackScreenView("Recording Program Options");
        }
    }

    @Override
    public void attach(androidx.fragment.app.DialogFragment view) {
        // This is the generic path for any dialog fragment; like the other model calls, it is
        // dropped once the model is released.
        ActionPresenter actionPresenter = this.model;
        if (actionPresenter != null) {
            actionPresenter.showDialog(view);
        }
    }
}
