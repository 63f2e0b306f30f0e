/*
 * Decides which recording action fits a piece of content and carries it out against the recording
 * manager, the options view and alerts. getRecordingAction and resolveRecordingAction map content
 * type, series state and recording status to an action code, and dispatchRecordAction and
 * performAction turn that code into a call such as recordNow, deleteRecording or a menu request on
 * the view. Most actions pass through executeAction and subscribeAction, which apply an optional
 * confirm step, subscribe the Completable with results on the Android main thread and keep one
 * subscription at a time. The view and subscription are shared state cleared by release().
 */
package app.core.recordings;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.featureflags.FeatureFlags;
import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.core.recording.RecordingManager;
import com.symerex.client.connect.core.recording.RecordingUtils;
import com.google.common.collect.ImmutableMap;
import com.symerex.client.rest.data.Recording;
import com.symerex.client.rest.data.RecordingUsageSummary;
import com.symerex.client.rest.data.SeriesRecording;

import app.alert2.InfoAlert;
import app.blackout.BlackoutApi;
import app.content.util.ContentUtils;
import app.core.logging.Logger2;
import app.core.recordings.ui.RecordableChannelSource;
import app.epg.guide.ChannelItem;
import app.guide.ui.ContentErrorHelper;
import app.text.CollectionUtils;
import app.tvcontroller.StringUtils;
import app.util.TimeUtils;
import app.vending.offers.EntitlementChecker;

import java.util.ArrayList;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;

import rx.schedulers.Schedulers;

public abstract class RecordingActionHandler implements Releasable {
    /**
     * Log tag for the error entries written by executeAction and performAction.
     */
    public static final String TAG = "f1";
    /**
     * Set to null by release(); only release, handleRecordingError and confirmDeleteSeries check
     * it before use, so the other methods expect a live view.
     */
    public RecordingOptionsView view;
    /**
     * The action started by subscribeAction; starting another unsubscribes this one first, so at
     * most one is active.
     */
    public rx.Subscription subscription;
    /**
     * Only read in resolveRecordingAction, where the value 3 makes a finished movie that airs now
     * return 4 instead of 5.
     */
    public int mode;

    /**
     * Starts an updateRecording call with no confirm step, RecordCallback on completion and mode
     * 2.
     */
    public final void recordNow(ContentData contentData, ActionCallback recordActionCallback) {
        rx.Completable recording = RecordingManager.INSTANCE.updateRecording(contentData);
        executeAction(contentData, recording, null,
                new RecordCallback(this.view), recordActionCallback, 2);
    }

    /**
     * Unsubscribes the running action so its callbacks stop, then detaches and drops the view; a
     * second call does nothing because both fields are null-checked.
     */
    public void release() {
        if (this.subscription != null) {
            this.subscription.unsubscribe();
            this.subscription = null;
        }
        if (this.view != null) {
            this.view.detach();
            this.view = null;
        }
    }

    /**
     * Deletes every episode of the series and reports one combined result; the count and name are
     * taken here because the success callback empties the episode list.
     */
    public final void deleteAllEpisodes(SeriesEpisodes series, ActionCallback recordActionCallback) {
        view.showDeleteProgress();
        int episodeCount = series.episodes.size();
        String seriesName = series.getSeriesName();
        List<ContentData> list = series.episodes;
        DeleteAllResult result = new DeleteAllResult();
        // Each episode's delete Completable shares the single DeleteAllResult and they are merged
        // by flatMapCompletable; andThen emits that object only after all deletes have finished,
        // and the success or error callback runs on the main thread.
        CollectionUtils.observableFromList(list).flatMapCompletable(new DeleteEpisodeFunction(result)).toCompletable().andThen(rx.Single.just(result))
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(
                    new DeleteSeriesRecordingsCallback(this, series, seriesName, episodeCount, recordActionCallback),
                    new DeleteAllErrorHandler(this, series, recordActionCallback));
    }

    /**
     * RecordingAdapter is the confirm step, so the delete is subscribed only when it calls the
     * Action0 it receives; mode 4 is used.
     */
    public void deleteRecording(ContentData data, ActionCallback caller) {
        rx.Completable recording = RecordingManager.INSTANCE.deleteRecording(data);
        executeAction(data, recording, new RecordAdapter<>(this.view, caller), new RecordActionCallback(this.view), caller, 4);
    }

    /**
     * Maps content to a code for performAction: 1 options, 2 record now, 3 recordWithCallback, 4
     * delete, 5 refresh usage then storage check, 6 details, 7 shared-reference asset menu, 8 not
     * recordable, 9 series options. With recording disabled every item gets 8.
     */
    public int getRecordingAction(ContentData contentData) {
        if (FeatureFlags.isRecordingEnabled()) {
            int action;
            // Case labels are ContentData.Type ordinals; any type not listed gives 8.
            switch (contentData.type.ordinal()) {
                case 3:
                case 6:
                    action = resolveRecordingAction(contentData);
                    return action;
                case 5:
                case 7:
                    // A series already recorded opens details (6); otherwise the series options
                    // menu (9) is offered.
                    if (RecordingUtils.INSTANCE.isSeriesRecorded(contentData.getSeriesId())) {
                        return 6;
                    } else {
                        return 9;
                    }
                case 8:
                case 9:
                    action = 8;
                    // Shared-reference items are resolved first. No result gives 8, or 6 when the
                    // series is recorded; a result with children is the parent returned because
                    // several assets are recordable, so the asset menu (7) is used; a single asset
                    // is resolved like a program.
                    ContentData content = findSharedRefContent(contentData);
                    if (content == null) {
                        if (RecordingUtils.INSTANCE.isSeriesRecorded(contentData.getSeriesId())) {
                            action = 6;
                        }
                    } else if (StringUtils.isNotEmpty(content.getChildren())) {
                        action = 7;
                    } else {
                        action = resolveRecordingAction(content);
                    }
                    return action;
                default:
                    return 8;
            }
        }
        return 8;
    }

    /**
     * Derives an action from the recording status of a program or individual recording. A series
     * recorded on this item's channel returns details (6) before anything else. With no stored
     * recording and non-recordable program data the result is 8. Otherwise the status string
     * becomes a status number, which is combined with whether the item is a movie and whether it
     * airs now.
     */
    public final int resolveRecordingAction(ContentData data) {
        RecordingUtils r = RecordingUtils.INSTANCE;
        if (r.isSeriesRecordedOnChannel(data.getSeriesId(), data.getChannelId())) {
            return 6;
        }
        Recording recording;
        if (data.type == ContentData.Type.INDIVIDUAL_RECORDING) {
            recording = RecordingManager.INSTANCE.getRecording(data.contentId);
        } else if (data.type == ContentData.Type.PROGRAM) {
            recording = RecordingManager.INSTANCE.getRecordingForProgram(data.contentId);
        } else {
            recording = null;
        }
        if (recording == null && !r.isRecordable(data.programData)) {
            return 8;
        }
        String recordingStatus;
        // Program data takes precedence over the stored recording's status; with neither, the
        // string matches no case below and the result falls through to the default branch, giving
        // 1.
        if (data.programData != null)
            recordingStatus = r.getRecordingStatus(data.programData);
        else if (recording != null)
            recordingStatus = recording.recording_status;
        else
            recordingStatus = "";
        boolean z;
        if (data.contentKind == ContentData.ContentType.MOVIE) {
            z = true;
        } else {
            z = false;
        }
        boolean isAiringNow = data.isAiringNow();
        int status = 8;
        // pending_recording_deleted keeps status 8 and unknown strings give -1; both reach the
        // default of the next switch and return 1.
        switch (recordingStatus) {
            case "completed":
                status = 0;
                break;
            case "ongoing":
                status = 3;
                break;
            case "recording_completed_cancelled":
                status = 6;
                break;
            case "partial":
                status = 1;
                break;
            case "scheduled":
                status = 4;
                break;
            case "error":
                status = 9;
                break;
            case "discontinuity":
                status = 2;
                break;
            case "pending_recording_initiated":
                status = 5;
                break;
            case "pending_recording_cancelled":
                status = 7;
                break;
            case "pending_recording_deleted":
                break;
            default:
                status = -1;
                break;
        }
        // Example: a movie with status scheduled maps to 4 and returns 2 when not airing, 3 when
        // airing now; a non-movie item with the same status returns 6.
        switch (status) {
            case 0:
            case 1:
            case 2:
                // A finished movie airing now returns 5 unless mode is 3, in which case it returns
                // 4 like one that is not airing.
                if (z) {
                    if (this.mode != 3 && isAiringNow) {
                        return 5;
                    } else {
                        return 4;
                    }
                }
                if (isAiringNow) {
                    return 5;
                } else {
                    return 6;
                }
            case 3:
                if (z) {
                    return 3;
                }
                return 6;
            case 4:
            case 5:
                if (z) {
                    if (isAiringNow) {
                        return 3;
                    } else {
                        return 2;
                    }
                }
                return 6;
            case 6:
            case 7:
                // Cancelled statuses return 5 when the item airs now and 1 otherwise, whatever its
                // kind.
                if (isAiringNow) {
                    return 5;
                }
                return 1;
            default:
                return 1;
        }
    }

    public RecordingOptionsView getView() {
        return this.view;
    }

    /**
     * Finds the concrete item a shared-reference entry stands for, or null when it is not a shared
     * reference or nothing can be recorded. An existing recording for the shared reference id
     * wins. Next comes the first child that is a program, is already recorded (itself or through
     * its series on that channel) and is still recordable. Failing both, recordable children are
     * counted.
     */
    public ContentData findSharedRefContent(ContentData contentData) {
        if (!"shared_ref".equals(contentData.refType)) {
            return null;
        }
        List<ContentData> sharedRefAssets = contentData.getChildren();
        Recording recording = RecordingUtils.INSTANCE.findRecordingBySharedRefId(contentData.getSharedRefId());
        ContentData found = null;
        if (recording != null) {
            found = ContentUtils.fromRecordingOnly(recording);
        } else if (StringUtils.isNotEmpty(sharedRefAssets)) {
            // First program asset that is already recorded and can still be recorded
            for (ContentData currContentData : sharedRefAssets) {
                RecordingUtils r = RecordingUtils.INSTANCE;
                boolean recorded = r.isSeriesRecordedOnChannel(currContentData.getSeriesId(), currContentData.getChannelId())
                        || r.isProgramRecorded(currContentData.programData);
                if (currContentData.type == ContentData.Type.PROGRAM && recorded
                        && r.isRecordable(currContentData.programData)) {
                    found = currContentData;
                    break;
                }
            }
        }
        if (found != null) {
            return found;
        }
        if (StringUtils.isNotEmpty(sharedRefAssets)) {
            ArrayList<ContentData> arrayList = new ArrayList<>();
            for (ContentData contentData3 : sharedRefAssets) {
                if (RecordingUtils.INSTANCE.isRecordable(contentData3.programData)) {
                    arrayList.add(contentData3);
                }
            }
            if (arrayList.isEmpty()) {
                return null;
            }
            // Example: three children with two recordable return contentData itself, whose
            // children make getRecordingAction choose 7; with one recordable that child is
            // returned.
            return arrayList.size() == 1 ? arrayList.get(0) : contentData;
        }
        return null;
    }

    /**
     * Emits false at once for content not airing now or on a channel without blackout; otherwise
     * the blackout check decides. RecordingCheckCallback treats true as a blackout and cancels the
     * action.
     */
    public final rx.Single<Boolean> isRecordingAllowed(ContentData data) {
        if (!data.isAiringNow()) {
            return rx.Single.just(Boolean.FALSE);
        }
        ChannelItem channel = AppManager.coreController.getGuideRepository().getChannel(data.getChannelId());
        if (app.guide.ui.ContentUtils.isBlackoutEnabled(channel)) {
            return new BlackoutApi().checkBlackout(channel, data.getStartTime(), data.getEndTime());
        }
        return rx.Single.just(Boolean.FALSE);
    }

    /**
     * Non-movie items whose series is recorded on this channel go through recordWithChannelNames
     * without the cancel confirm; all others are recorded directly.
     */
    public void handleRecordRequest(ContentData contentData, ActionCallback recordActionCallback) {
        if (contentData.contentKind != ContentData.ContentType.MOVIE
                && RecordingUtils.INSTANCE.isSeriesRecordedOnChannel(contentData.getSeriesId(), contentData.getChannelId())) {
            recordWithChannelNames(contentData, false, recordActionCallback);
        } else {
            recordNow(contentData, recordActionCallback);
        }
    }

    /**
     * Shows a delete-all confirmation and deletes only from its positive button; does nothing if
     * the view was released or series is null. The episode list must be non-empty because the
     * title uses the first episode's series title, and a single episode selects the singular title
     * text.
     */
    public void confirmDeleteSeries(SeriesEpisodes series, ActionCallback recordActionCallback) {
        RecordingOptionsView optionsView = this.view;
        if (optionsView != null && series != null) {
            List<ContentData> episodes = series.episodes;
            rx.functions.Action0 onConfirm = () -> deleteAllEpisodes(series, recordActionCallback);
            // While this check is on, the disaster-recovery alert replaces the confirmation and no
            // deletion is offered.
            if (app.guide.ui.ContentUtils.isFeatureEnabled()) {
                ContentErrorHelper.showDisasterRecoveryAlert();
            } else {
                String title = optionsView.dictionary.getStringReplaced(episodes.size() > 1
                        ? R.string.delete_all_recordings_alert_title_text
                        : R.string.delete_all_recordings_alert_title_text_for_single_recording,
                        ImmutableMap.of("{EPISODE_COUNT}", String.valueOf(episodes.size()), "{SERIES_TITLE}",
                        episodes.get(0).getSeriesTitle()));
                InfoAlert.Builder alert = new InfoAlert.Builder();
                alert.title = title;
                alert.messageRes = R.string.delete_all_recordings_alert_message_text;
                alert.setButtons(R.string.delete_all_button_text, -1, R.string.rec_alert_no);
                alert.cancelable = true;
                alert.positiveListener = new DeleteAllClickListener(onConfirm);
                alert.show();
            }
        }
    }

    /**
     * Opens post-roll settings with the current value as both model values. The value comes from
     * the series recording when the series has one, else from the recording found by the program's
     * id, else by the id stored in the item's recording. Blank means 0; otherwise it is parsed as
     * an int, so "15" gives a model of 15 and 15, and non-numeric text throws
     * NumberFormatException.
     */
    public void setPostRoll(ContentData contentData, ActionCallback recordActionCallback) {
        RecordingUtils r = RecordingUtils.INSTANCE;
        boolean seriesRecorded = r.isSeriesRecorded(contentData.getSeriesId());
        String postRollDuration = "";
        if (r.hasSeriesRecording(contentData.getSeriesId())) {
            SeriesRecording seriesRecording = r.findSeriesRecording(contentData.getSeriesId());
            if (seriesRecording != null) {
                postRollDuration = seriesRecording.post_roll_duration;
            }
        } else if (contentData.programData != null) {
            Recording first = r.findRecordingByProgramId(contentData.programData.id);
            if (first != null) {
                postRollDuration = first.post_roll_duration;
            }
        } else if (contentData.recording != null) {
            Recording second = r.findRecordingByProgramId(contentData.recording.program_id);
            if (second != null) {
                postRollDuration = second.post_roll_duration;
            }
        }
        int postRollValue = 0;
        if (StringUtils.isNotBlank(postRollDuration)) {
            postRollValue = Integer.parseInt(postRollDuration);
        }
        this.view.showPostRollSettings(contentData, seriesRecorded, new PostRollSettingsModel(postRollValue, postRollValue), new RecordingDurationUpdater(this, contentData, recordActionCallback));
    }

    public void recordEpisodeOrMenu(ContentData contentData, ActionCallback callback) {
        dispatchRecordAction(getRecordingAction(contentData), contentData, callback);
    }

    /**
     * Code 6 (details) runs at once, skipping shared-reference resolution and the feature check.
     * Other codes first swap a shared-reference item for its resolved asset; if there is none the
     * user sees a cannot-record message and the action is cancelled.
     */
    public void dispatchRecordAction(int action, ContentData contentData, ActionCallback callback) {
        if (action == 6) {
            performAction(contentData, action, callback);
            return;
        }
        if ("shared_ref".equals(contentData.refType)) {
            contentData = findSharedRefContent(contentData);
            if (contentData == null) {
                this.view.showMessage(R.string.cannot_record_content_message);
                this.view.cancelAction(callback);
                return;
            }
        }
        // With the check on, the action does not run: the callback, if present, gets false with
        // code 0 and the disaster-recovery alert is shown.
        if (!app.guide.ui.ContentUtils.isFeatureEnabled()) {
            performAction(contentData, action, callback);
        } else {
            if (callback != null) {
                callback.onActionComplete(false, 0);
            }
            ContentErrorHelper.showDisasterRecoveryAlert();
        }
    }

    /**
     * Logs at debug level and, if the view still exists, hides loading and shows a dialog holding
     * the retry and completed actions; after release nothing is shown.
     */
    public void handleRecordingError(Throwable e, rx.functions.Action0 retry, rx.functions.Action0 completed) {
        Logger2.getInstance().log("NET003DEBUG", EventConstants.LogLevel.DEBUG, "RecordingActionHandler.handleRecordingError: {}", new Object[]{e});
        if (this.view != null) {
            this.view.hideLoading();
            new RecordingErrorDialog(e, retry, completed, this.view.dictionary).show();
        }
    }

    /**
     * Same branching as handleRecordRequest, but the series case uses the cancel confirm and other
     * items go through recordWithCallback.
     */
    public void handleCancelAction(ContentData contentData, ActionCallback recordActionCallback) {
        if (contentData.contentKind != ContentData.ContentType.MOVIE
                && RecordingUtils.INSTANCE.isSeriesRecordedOnChannel(contentData.getSeriesId(), contentData.getChannelId())) {
            recordWithChannelNames(contentData, true, recordActionCallback);
        } else {
            recordWithCallback(contentData, recordActionCallback);
        }
    }

    /**
     * The series cancel Completable is built in both modes and only the confirm step depends on
     * cancelRecording. The series' channel names are joined into one string for the toast shown on
     * completion, and mode 6 is used.
     */
    public final void recordWithChannelNames(ContentData contentData, boolean cancelRecording, ActionCallback callback) {
        rx.functions.Action1 confirmAction;
        String channelNames = StringUtils.join(RecordingUtils.INSTANCE.getSeriesChannelNames(contentData.getSeriesId()));
        rx.Completable series = RecordingManager.INSTANCE.cancelSeriesRecording(contentData.getSeriesId());
        if (cancelRecording) {
            confirmAction = ConfirmCancelAction.INSTANCE;
        } else {
            confirmAction = ConfirmRecordAction.INSTANCE;
        }
        executeAction(contentData, series, confirmAction, new SeriesStoppedToast(this.view,
                contentData, channelNames), callback, 6);
    }

    /**
     * Items with no program, recording or series recording data are rejected unless they are
     * channels or series; rejection only logs, so no callback is called. With a confirm step,
     * subscribing is wrapped in an Action0 and happens only if that step calls it; without one it
     * starts at once.
     */
    public void executeAction(ContentData contentData, rx.Completable subscriber, rx.functions.Action1<rx.functions.Action0> confirmAction, rx.functions.Action0 completedAction, ActionCallback recordActionCallback, int mode) {
        if (contentData.programData == null && contentData.recording == null && contentData.seriesRecording == null) {
            if (contentData.type != ContentData.Type.CHANNEL && contentData.type != ContentData.Type.SERIES) {
                Logger2.getInstance().log(TAG, EventConstants.LogLevel.ERROR, "Tried to handle recording action for non-recording ContentData", new Object[0]);
                return;
            }
        }
        if (confirmAction != null) {
            confirmAction.call((rx.functions.Action0) () -> subscribeAction(contentData, subscriber, confirmAction, completedAction, recordActionCallback, mode));
        } else {
            subscribeAction(contentData, subscriber, confirmAction, completedAction, recordActionCallback, mode);
        }
    }

    /**
     * Runs the series record request on the IO scheduler and delivers success or failure on the
     * main thread; this path bypasses subscribeAction, so the stored subscription is left alone.
     */
    public final void recordSeries(ContentData contentData, ActionCallback recordActionCallback) {
        this.view.showLoading();
        SeriesRecordRequest request = new SeriesRecordRequest(contentData, new RecordableChannelSource(AppManager.dependencies));
        request.execute().subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new SeriesRecordSuccessAction(this, request, recordActionCallback), new SeriesRecordErrorAction(this, recordActionCallback, contentData));
    }

    public void showDetails(ContentData contentData, ActionCallback recordActionCallback) {
        this.view.showDetails(contentData, recordActionCallback);
    }

    /**
     * Runs a code from getRecordingAction; codes outside 1 to 9 do nothing.
     */
    public void performAction(ContentData contentData, int action, ActionCallback recordActionCallback) {
        switch (action) {
            case 1:
                this.view.requestAction(new ShowOptionsRequest(this, contentData, recordActionCallback));
                return;
            case 2:
                recordNow(contentData, recordActionCallback);
                return;
            case 3:
                recordWithCallback(contentData, recordActionCallback);
                return;
            case 4:
                deleteRecording(contentData, recordActionCallback);
                return;
            case 5:
                // Errors from refreshing usage are turned into completion, so CheckStorageCallback
                // still runs.
                rx.Completable recOptions = RecordingManager.INSTANCE.refreshUsage().onErrorComplete();
                executeAction(contentData, recOptions, new ActionOptionsCallback<>(this.view, recordActionCallback),
                        new CheckStorageCallback(this, contentData, recordActionCallback), null, 1);
                return;
            case 6:
                showDetails(contentData, recordActionCallback);
                return;
            case 7:
                // Keeps only children that are recordable and that the user is entitled to.
                List<ContentData> shareRefAssets = contentData.getChildren();
                ArrayList<ContentData> sharedRefAssetsRecording = new ArrayList<>();
                for (ContentData assetData : shareRefAssets) {
                    if (RecordingUtils.INSTANCE.isRecordable(assetData.programData)) {
                        if (EntitlementChecker.isEntitled(assetData)) {
                            sharedRefAssetsRecording.add(assetData);
                        }
                    }
                }
                // When unsubscribed content is hidden and exactly one candidate is left, that
                // child is handled directly through recordEpisodeOrMenu; otherwise the view shows
                // the asset menu.
                if (!app.guide.ui.ContentUtils.shouldShowUnsubscribedContent() && sharedRefAssetsRecording.size() == 1) {
                    recordEpisodeOrMenu(sharedRefAssetsRecording.get(0), recordActionCallback);
                    return;
                } else {
                    this.view.requestAction(new ActionSink(this, contentData, recordActionCallback));
                    return;
                }
            case 8:
                // Code 8 only logs; the callback is not informed.
                Logger2.getInstance().log(TAG, EventConstants.LogLevel.ERROR, "Tried to handle recording action for non-recording ContentData", new Object[0]);
                return;
            case 9:
                this.view.requestAction(new SeriesOptionsRequest(this, contentData, recordActionCallback));
                return;
            default:
                return;
        }
    }

    /**
     * Shows loading and replaces any running action; the error handler gets the same Completable,
     * confirm step and completion action as this call.
     */
    public final void subscribeAction(ContentData contentData, rx.Completable subscriber, rx.functions.Action1<rx.functions.Action0> confirmAction, rx.functions.Action0 completedAction, ActionCallback recordActionCallback, int mode) {
        this.view.showLoading();
        if (this.subscription != null) {
            this.subscription.unsubscribe();
        }
        this.subscription = subscriber.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new RecordingCompleteAction(this, completedAction, recordActionCallback, mode), new RecordingErrorHandler(this, recordActionCallback, mode, contentData, subscriber, confirmAction, completedAction));
    }

    /**
     * Records one program with no confirm step; the completion toast takes whether the program is
     * in the future.
     */
    public final void recordEpisode(ContentData contentData, ActionCallback recordActionCallback) {
        rx.Completable recording = RecordingManager.INSTANCE.recordProgram(contentData);
        executeAction(contentData, recording, null, new RecordEpisodeCallback(
                this.view, contentData.isFuture()), recordActionCallback, 1);
    }

    /**
     * Movies are recorded at once. For episodes an alert offers the whole series as the positive
     * button and only this episode as the negative one, with text chosen by whether the episode is
     * upcoming or live.
     */
    public final void confirmRecordSeries(ContentData data, ActionCallback recordActionCallback) {
        if (ContentData.ContentType.MOVIE == data.contentKind) {
            rx.Completable recording = RecordingManager.INSTANCE.recordProgram(data);
            executeAction(data, recording, null, new RecordMovieCallback(
                    this.view, data.isFuture()), recordActionCallback, 1);
        } else {
            rx.functions.Action0 recordEpisodeOnly = () -> recordEpisode(data, recordActionCallback);
            RecordSeriesAction recordSeriesAction = new RecordSeriesAction(this, data, recordActionCallback);
            String message = this.view.dictionary.getStringReplaced(data.isFuture()
                    ? R.string.manage_recording_upcoming_episode_recording_set_alert_message
                    : R.string.manage_recording_live_episode_recording_set_alert_message,
                    ImmutableMap.of("{SERIES_TITLE}", data.getSeriesTitle()));
            InfoAlert.Builder alert = new InfoAlert.Builder();
            alert.titleRes = R.string.manage_recording_episode_recording_set_alert_title;
            alert.message = message;
            alert.setButtons(R.string.manage_recording_recording_set_alert_all, -1,
                    R.string.manage_recording_recording_set_alert_episode);
            alert.cancelable = true;
            alert.negativeListener = new RecordEpisodeClickListener(recordEpisodeOnly);
            alert.positiveListener = new RecordSeriesClickListener(recordSeriesAction, recordEpisodeOnly);
            alert.show();
        }
    }

    /**
     * Same update request as recordNow, but RecordSetCallback is the confirm step and
     * RecordOptionsCallback handles completion.
     */
    public final void recordWithCallback(ContentData contentData, ActionCallback recordActionCallback) {
        rx.Completable recording = RecordingManager.INSTANCE.updateRecording(contentData);
        executeAction(contentData, recording, new RecordSetCallback<>(this.view, recordActionCallback), new RecordOptionsCallback(
                this.view), recordActionCallback, 2);
    }

    /**
     * Returns whether the item fits the recording quota and shows an alert when it does not. Quota
     * ordinal 2 passes, ordinals other than 1 and 2 show storage unavailable, and only ordinal 1
     * reaches the switch below.
     */
    public final boolean hasStorageSpace(ContentData contentData, ActionCallback recordActionCallback) {
        RecordingManager manager = RecordingManager.INSTANCE;
        int ordinal = RecordingManager.quotaType.ordinal();
        if (ordinal != 1) {
            if (ordinal != 2) {
                view.showStorageUnavailable(recordActionCallback);
                return false;
            }
            return true;
        }
        boolean isStorageAvailable;
        switch (RecordingManager.quotaType.ordinal()) {
            case 0:
                isStorageAvailable = false;
                break;
            case 1:
                if (contentData.type != ContentData.Type.SERIES) {
                    RecordingUsageSummary summary = manager.getUsageSummary();
                    // Live items count from server time so elapsed time is excluded. Example: 3600
                    // seconds left need 60 minutes, and time_available 45 fails; series items are
                    // not measured.
                    long start = contentData.isAiringNow() ? TimeUtils.serverTimeSeconds() : contentData.getStartTime();
                    long durationMinutes = (contentData.getEndTime() - start) / 60;
                    isStorageAvailable = summary.time_available >= durationMinutes;
                } else {
                    isStorageAvailable = true;
                }
                break;
            case 2:
                isStorageAvailable = true;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        if (isStorageAvailable) {
            return true;
        }
        // The alert is given an action that continues to confirmRecordSeries, while false stops
        // the caller's own path.
        view.showStorageFullAlert(() -> confirmRecordSeries(contentData, recordActionCallback), recordActionCallback);
        return false;
    }

    /**
     * One instance is shared by every episode delete in deleteAllEpisodes and then emitted to
     * DeleteSeriesRecordingsCallback, which shows the error message when hasError is true.
     */
    public static class DeleteAllResult {
        public boolean hasError = false;

        public DeleteAllResult() {}
    }
}
