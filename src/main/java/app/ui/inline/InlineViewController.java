/*
 * Controls an inline detail view in the guide, using a handler on the main looper. show and select
 * record the anchor view, the selection and its provider. They post either InlineViewShowTask at
 * once or InlineViewUpdateTask after 300 ms. Each task loads artwork for the selected program,
 * keeps the subscription in pendingSubscription, and delivers the result on the main thread to
 * InlineViewShowAction or InlineViewUpdateAction. Each new post, and hide, first cancels
 * pendingSubscription so an older load cannot render over a newer selection.
 */
package app.ui.inline;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.symerex.client.rest.data.ProgramData;

import app.tvcontroller.StringUtils;
import app.core.analytics.ScreenViewTracker;
import app.core.logging.Logger2;
import app.content.util.ContentUtils;
import app.epg.ContentController;
import app.epg.guide.AssetHolder;
import app.util.TimeUtils;

import rx.Subscription;
import rx.Single;

import java.util.List;
import java.util.Objects;

public class InlineViewController {
    public static final String TAG = "i";
    public InlineView dialog;
    /**
     * Bound to the main looper in the constructor, so both posted tasks run on the UI thread.
     */
    public Handler handler;
    public AssetHolder programSelection;
    public String providerName;
    public View selectedView;
    /**
     * Holds the artwork load in flight; it is cancelled before each new post and by hide.
     */
    public Subscription pendingSubscription;
    public final Runnable showRunnable = new InlineViewShowTask(this);
    public final Runnable updateRunnable = new InlineViewUpdateTask(this);
    public InlineViewContract viewUpdater;
    public InlineViewCallback callback;

    public InlineViewController(InlineViewContract updator, InlineViewCallback sdkContext) {
        this.viewUpdater = updator;
        this.callback = sdkContext;
        handler = new Handler(Looper.getMainLooper());
    }

    public void show(InlineView inlineView, View anchor, AssetHolder selection, String providerName) {

        // On first show the load is posted rather than run inline, and the task reads the fields
        // assigned at the end of this method. If the view is already showing, only a pending
        // update is applied.
        if (!isShowing()) {
            Runnable showTask = showRunnable;
            if (pendingSubscription != null) {
                pendingSubscription.unsubscribe();
                pendingSubscription = null;
            }
            handler.removeCallbacks(showTask);
            // Removing the callback first keeps at most one show task queued.
            handler.postDelayed(showTask, 0);
        } else if (inlineView.hasPendingUpdate()) {
            inlineView.applyPendingUpdate();
        }

        // A program selection is rebuilt from its name, the provider, the start time and the
        // duration before it is stored.
        if (selection.isProgram()) {
            ProgramData program = selection.program;
            selection = new AssetHolder(program.name, providerName, program.start_time, program.duration);
        }
        dialog = inlineView;
        selectedView = anchor;
        programSelection = selection;
        this.providerName = providerName;
    }

    /**
     * Debounces reloads. Each call cancels the load in flight and restarts a 300 ms delay, so
     * several selections within 300 ms lead to one load, for the last one.
     */
    public void scheduleUpdate() {
        Runnable updateTask = updateRunnable;
        if (pendingSubscription != null) {
            pendingSubscription.unsubscribe();
            pendingSubscription = null;
        }
        handler.removeCallbacks(updateTask);
        handler.postDelayed(updateTask, 300);
    }

    /**
     * Moves the selection within the view. A new selection from the same provider starts a
     * debounced reload. The same selection on another view only moves the highlight and the
     * focus-up target. A different provider, or a program whose range check against server time
     * fails, hides the view.
     */
    public void select(View anchorView, AssetHolder selection, String providerName) {
        // Continues if the view is showing, or if the current selection is a program and the view
        // has children but zero height. Otherwise the call is ignored.
        if ((this.programSelection == null || !this.programSelection.isProgram() || dialog.getView().getChildCount() <= 0 || dialog.getView().getHeight() != 0)
                && !isShowing()) {
            return;
        }
        if (selection.isProgram()) {
            // When the server time is not in range of the program's start and end, the view is
            // hidden instead of selecting.
            if (!ContentUtils.isInRange(TimeUtils.serverTimeSeconds(), selection.program.start_time, selection.program.end_time)) {
                hide(false);
                return;
            } else {
                ProgramData program = selection.program;
                selection = new AssetHolder(program.name, providerName, program.start_time, program.duration);
            }
        }
        // Relies on providerName having been set by show; a change of provider hides the view.
        if (this.providerName.equals(providerName)) {
            if (!selection.equals(programSelection)) {
                // Checks the previous selection, before the next line replaces it.
                if (programSelection.isProgram()) {
                    anchorView.requestFocus();
                }
                programSelection = selection;
                selectedView.setSelected(false);
                selectedView = anchorView;
                anchorView.setSelected(true);
                // Marks the view stale until InlineViewUpdateAction renders the new load and
                // clears the flag.
                dialog.setPendingUpdate(true);

                scheduleUpdate();
            } else if (anchorView != selectedView) {
                selectedView.setSelected(false);
                selectedView = anchorView;
                selectedView.setSelected(true);

                dialog.setFocusUpView(selectedView);
            }
        } else {
            hide(false);
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isVisible();
    }

    public void hide(boolean returnFocus) {
        // The subscription is cancelled even when the view is not showing. Queued tasks are not
        // removed, but they skip the load once dialog is null.
        if (pendingSubscription != null) {
            pendingSubscription.unsubscribe();
            pendingSubscription = null;
        }
        if (isShowing()) {
            selectedView.setSelected(false);
            if (returnFocus) {
                selectedView.requestFocus();
            }
            ((ContentController) viewUpdater).clear(dialog);
            // The callback receives the view before the fields below are nulled.
            callback.onHidden(dialog);

            dialog = null;
            selectedView = null;
            programSelection = null;
            providerName = null;
            // After the view closes, the content info is cleared and a screen view is recorded for
            // the guide.
            Logger2.getInstance().contentInfo.updateContentData(null);
            ScreenViewTracker.trackScreenView("Guide");
        }
    }

    /**
     * Posted by show; it starts the first artwork load and routes the result to
     * InlineViewShowAction.
     */
    static final class InlineViewShowTask implements Runnable {
        final InlineViewController controller;

        InlineViewShowTask(InlineViewController controller) {
            this.controller = controller;
        }

        @Override
        public void run() {
            // Does nothing if hide ran before the task, because dialog and programSelection are
            // then null.
            if (controller.dialog != null && controller.programSelection != null && controller.programSelection.getProgram() != null) {
                Single<InlineViewUpdate> loader = ContentUtils.loadArtwork(
                        ContentUtils.fromProgram(controller.programSelection.getProgram()),
                        createFilter(controller, controller.programSelection)
                );
                // A null loader leaves nothing subscribed.
                if (loader != null) {
                    controller.pendingSubscription = loader
                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new InlineViewShowAction(this), InlineViewLoadErrorHandler.INSTANCE);
                }
            }
        }
    }

    /**
     * Posted by scheduleUpdate after 300 ms. It runs the same load as the show task but routes the
     * result to InlineViewUpdateAction.
     */
    static final class InlineViewUpdateTask implements Runnable {
        final InlineViewController controller;

        InlineViewUpdateTask(InlineViewController controller) {
            this.controller = controller;
        }

        @Override
        public void run() {
            if (controller.dialog != null && controller.programSelection != null && controller.programSelection.getProgram() != null) {
                Single<InlineViewUpdate> loader = ContentUtils.loadArtwork(
                        ContentUtils.fromProgram(controller.programSelection.getProgram()),
                        createFilter(controller, controller.programSelection)
                );
                if (loader != null) {
                    controller.pendingSubscription = loader
                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new InlineViewUpdateAction(this), InlineViewUpdateErrorHandler.INSTANCE);
                }
            }
        }
    }

    public static LoadConfiguration createFilter(InlineViewController controller, AssetHolder selection) {
        Objects.requireNonNull(controller);
        // Only a single provider network narrows the load
        List<String> provider_networks = selection.getProgram().provider_networks;
        // Example: ["A"] gives network "A". ["A","B"] or an empty list gives null, so no network
        // is set.
        String location = StringUtils.isNotEmpty(provider_networks) && provider_networks.size() == 1
                ? provider_networks.get(0) : null;

        LoadConfiguration configuration = new LoadConfiguration();
        configuration.network = location;
        // Every configuration built here has applyFilter set.
        configuration.applyFilter = true;
        return configuration;
    }
}
