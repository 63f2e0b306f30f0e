/*
 * Shows an info panel under the focused card and loads its artwork on demand. showForItem records
 * the panel, item, load options and anchor card, and posts showTask on a main-looper Handler.
 * showTask subscribes to ContentUtils.loadArtwork and delivers the result on the main thread to
 * InlineModelSuccess or InlineInjectErrorHandler. injectInlineView takes a loaded model, binds it,
 * wires navigation and posts a ShowViewRunnable. A focus change, reset or hide cancels the pending
 * show, cancels the running load, unbinds the panel and posts a HideViewRunnable.
 */
package app.home.modules;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.VisibleForTesting;
import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.widget.BaseGridView;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.Presenter;

import app.content.util.ContentUtils;
import app.core.logging.Logger2;
import app.epg.ContentController;
import app.epg.widgets.SelectionDecorated;
import app.guide.ui.FragmentProvider;
import app.tv.cards.CardPresenter;
import app.ui.inline.InlineView;
import app.ui.inline.InlineViewModelFactory;
import app.ui.inline.InlineViewUpdate;
import app.ui.inline.LoadConfiguration;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.tv.presenters.DraweeCardView;

import rx.Single;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class InlineInfoModule {
    public static final String TAG = "t";

    @VisibleForTesting
    public Runnable showTask = new Runnable() {
        @Override
        public void run() {
            if (infoView == null || content == null) {
                return;
            }
            Single<InlineViewUpdate> loader = ContentUtils.loadArtwork(content, options);
            if (loader != null) {
                Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "Creating & Loading Inline Info Model");
                // The subscription is kept so that hide() and onFocusChanged() can cancel a load
                // that is still running before its result reaches the panel.
                subscription = loader.observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new InlineModelSuccess(InlineInfoModule.this), new InlineInjectErrorHandler(InlineInfoModule.this));
            }
        }
    };
    /**
     * Unlike showTask it needs only the view; hide() itself then checks that the panel is visible.
     */
    public final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            if (infoView == null) {
                return;
            }
            hide();
        }
    };
    @VisibleForTesting
    public String contentKey;
    @VisibleForTesting
    public InlineView infoView;
    @VisibleForTesting
    public InlineViewUpdate model;
    public InlineViewModelFactory modelFactory;
    public FragmentProvider<RowsSupportFragment> provider;
    public ContentData content;
    public ContentController binder;
    public Subscription subscription;
    public boolean selected;
    /**
     * Bound to the main looper in the constructor, so every posted task runs on the UI thread in
     * the order it was posted.
     */
    public Handler handler;
    /**
     * The card the panel belongs to: upward focus from the panel goes to it, and hide() restores
     * its accessibility importance and selection.
     */
    public View anchorView;
    public LoadConfiguration options;
    public ListRow row;

    public InlineInfoModule(ContentController binder, InlineViewModelFactory modelFactory,
                            FragmentProvider<RowsSupportFragment> provider) {
        this.binder = binder;
        this.handler = new Handler(Looper.getMainLooper());
        this.modelFactory = modelFactory;
        this.provider = provider;
    }

    /**
     * Expects the module's infoView, anchorView and binder to be already set by showForItem, or
     * these calls throw NullPointerException.
     */
    public static void injectInlineView(InlineInfoModule module, InlineViewUpdate model) {
        Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "Injecting Inline View");
        module.model = model;
        module.infoView.setFocusUpView(module.anchorView);
        module.binder.bind(module.infoView, model);
        module.infoView.setPendingUpdate(false);
        module.infoView.applyPendingUpdate();
        module.infoView.setOnNavigateUpListener(new NavigateUpListener(module));
        // Moving down out of the panel turns grid scrolling back on through enableGridScroll.
        module.infoView.setOnNavigateDownListener(() -> module.enableGridScroll());

        InlineView view = module.infoView;
        // ShowViewRunnable is posted, so it runs only after this method has made the view visible
        // and marked the anchor card as selected.
        module.handler.post(new ShowViewRunnable(module, view));
        module.infoView.getView().setVisibility(View.VISIBLE);
        module.anchorView.setClickable(true);
        if (module.anchorView instanceof SelectionDecorated) {
            ((SelectionDecorated)module.anchorView).select();
        }
    }

    /**
     * Does nothing if the provider has no fragment yet or the fragment has no vertical grid view.
     */
    public final void enableGridScroll() {
        RowsSupportFragment fragment = provider.get();
        BaseGridView gridView = null;
        if (fragment != null) {
            gridView = fragment.getVerticalGridView();
        }

        if (gridView != null) {
            gridView.setScrollEnabled(true);
        }
    }

    public void hide() {
        Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "Hiding Inline Info Module");
        // A panel that is absent or not visible is left alone, so calling hide twice is harmless.
        if (!isShowing()) {
            return;
        }
        anchorView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
        if (anchorView instanceof SelectionDecorated) {
            ((SelectionDecorated) anchorView).deselect();
        }
        // Cancelling the load here keeps a late artwork result from rebinding the panel after it
        // has been hidden.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        infoView.setPendingUpdate(false);
        binder.unbind(infoView);
        // The view itself is hidden by the posted HideViewRunnable, after the model has already
        // been unbound.
        handler.post(new HideViewRunnable(this, infoView));
    }

    public boolean isShowing() {
        return infoView != null && infoView.isVisible();
    }

    /** True while the panel shows an item's info (under its card). */
    public boolean isPlaybackInfoVisible() {
        return isShowing();
    }

    /** Takes the panel down and forgets its item, e.g. before the rows are rebuilt. */
    public void reset() {
        // The pending show is removed first, so a show that is already posted cannot reopen the
        // panel after it is hidden.
        handler.removeCallbacks(showTask);
        hide();
        content = null;
        contentKey = null;
        model = null;
    }

    /** The row the selected item is in; its presenter gets the item's badge updates. */
    public void setRow(ListRow row) {
        this.row = row;
        // If there is no selection yet, the row is only stored and badge updates are not bound.
        if (row != null && anchorView != null && content != null) {
            bindPresenter(row);
        }
    }

    /** Focus reached a row again: the panel of the earlier item goes (as on any focus change). */
    public void init() {
        onFocusChanged();
    }

    /**
     * User has moved focus away from the Item that the inline info was activated for. We
     * will need to hide the view if it is showing.
     * <p>
     * The view is hidden through a task posted to the Handler. Any scheduled show task
     * is cancelled.
     */
    public void onFocusChanged() {
        Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "Focus on item is changed");
        if (subscription != null) {
            subscription.unsubscribe();
        }
        handler.removeCallbacks(showTask);
        hide();
    }

    /**
     * Shows the inline info for the given item with a default load configuration.
     */
    public void onItemSelected(InlineView inlineView, ContentData data,
                               View recyclerView) {
        showForItem(inlineView, data, recyclerView, new LoadConfiguration());
    }

    public void showForItem(InlineView view, ContentData data, View anchorView,
                            LoadConfiguration options) {
        Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "Item selected for Inline Module.");
        // Keeps the card out of accessibility while it has a panel; hide() sets it back to AUTO.
        anchorView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        // isShowing() still looks at the previous panel here, because infoView is replaced below.
        if (!isShowing()) {
            Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "Schedule Show Inline Info Module");
            // The task is posted rather than run, so by the time it runs it reads the infoView,
            // content and options assigned below.
            scheduleTask(showTask, 0);
        } else if (view.isPendingUpdate()) {
            // A panel that is already visible is not loaded again; only an update waiting on the
            // new view is applied.
            view.applyPendingUpdate();
        }

        infoView = view;
        content = data;
        this.options = options;
        this.anchorView = anchorView;
    }

    public void bindPresenter(ListRow tag) {
        // The cast below assumes that any card drawn by a CardPresenter is a DraweeCardView,
        // otherwise it throws ClassCastException.
        Presenter presenter = tag.getAdapter().getPresenter(anchorView);
        if (presenter instanceof CardPresenter) {
            DraweeCardView cardView = (DraweeCardView) anchorView;
            ((CardPresenter) presenter).bindBadgeUpdates(content, cardView);
        }
    }

    public void requestFocus() {
        if (anchorView != null) {
            anchorView.requestFocus();
        }
    }

    @VisibleForTesting
    public final void scheduleTask(Runnable task, long delay) {
        // Removing before posting keeps at most one pending copy of each task, so repeated
        // selections start one load.
        handler.removeCallbacks(task);
        handler.postDelayed(task, delay);
    }

    public void scheduleHide() {
        scheduleTask(hideTask, 0);
    }

    /** Loads the shown item again and rebuilds the panel from the result. */
    public void update() {
        // Runs the load again with the current content and options, then rebuilds the panel
        // through the usual success path.
        scheduleTask(showTask, 0);
    }

    public boolean matchesContent(ContentData data) {
        // Throws NullPointerException if data or its contentId is null.
        return data.contentId.equals(contentKey);
    }
}
