/*
 * Shows the list of Vid entries for the configured product group and closes itself once a local
 * broadcast says the download task has finished. onCreate registers the download receiver, logs
 * the screen view and starts an RxJava request. The request does its work on the IO scheduler and
 * hands results or errors to VidsLoadedAction or VidLoadErrorAction on the main thread, and both
 * actions receive this activity. The public view fields and the vids list are shared with those
 * actions and with SelteRoHandler. Because results are delivered on the main thread, they cannot
 * arrive before onCreate has finished assigning the views. The alert subscription exists only
 * between onResume and onPause.
 */
package com.symerex.client.connect.mobile.seltero;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.log.event.screen.ViewedScreenEvent;
import com.symerex.client.connect.core.ui.ScrollOnFocusRecyclerView;
import com.symerex.client.connect.core.util.DeviceType;
import com.symerex.client.rest.data.Vid;

import app.tvcontroller.StringUtils;
import app.alert2.AlertManager;
import app.alert2.BaseAlert;
import app.core.analytics.ScreenViewTracker;
import app.dictionary.StringDictionary;
import app.core.logging.Logger2;
import app.selection.VidManager;
import app.platform.connect.client.core.selection.VidMapper;
import app.seltero.VidListAdapter;
import app.seltero.VidLoadErrorAction;
import app.seltero.SelteRoHandler;
import app.seltero.VidSubscriber;
import app.seltero.VidsLoadedAction;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import rx.schedulers.Schedulers;

/**
 * Activity for the VID selection flow.
 */
public class SelteRoActivity extends Activity {
    // constants
    public static final String TAG = SelteRoActivity.class.getSimpleName();

// view variables

    /** list view showing the available VIDs. */
    public ScrollOnFocusRecyclerView recyclerView;

    /** Adapter for the VID list. */
    public VidListAdapter presenter;

    /**
     * Created empty in onCreate before the request starts, so the result handlers holding this
     * activity find a non-null list.
     */
    public List<Vid> vids;

    public TextView emptyMessageView;

    public ProgressBar progressBar;

    /**
     * Created in onResume, then unsubscribed and cleared in onPause, so it is null while the
     * activity is paused.
     */
    public Subscriber<? super BaseAlert> subscription;

    /**
     * Built during field initialisation, so the handler holds this activity before onCreate runs
     * and before any view is bound.
     */
    public VidListAdapter.OnVidSelectedListener listener = new SelteRoHandler(this);

    //==========================================================================
    // helper methods
    //==========================================================================

    /**
     * Displays an empty message in the VID RecyclerView.
     */
    public final void showEmptyMessage() {

        // Swaps the spinner and the list for the message view. The message text is read after
        // this, so it must already be set when this method is called.
        progressBar.setVisibility(View.GONE);
        emptyMessageView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);

        // onResume announces the hint only on non-FIRE_TV devices, so on FIRE_TV the hint and the
        // message are announced here as one string joined with a comma. Other devices show only
        // the message, as a toast with a 2000L duration argument.
        if (AppManager.getDeviceType() == DeviceType.FIRE_TV) {
            AppManager.coreController.getNotifier()
                    .announce(StringUtils.join(StringDictionary.getInstance()
                            .getText(R.string.accessibility_vid_hint), ",", emptyMessageView.getText()));

        } else {
            AppManager.coreController.getNotifier().showToast(emptyMessageView.getText().toString(), 2000L);

        }


    }

    //==========================================================================
    // inner classes
    //==========================================================================

    /**
     * Receives notifications about download completed status.
     */
    public final class DownloadCompletedReceiver extends BroadcastReceiver {
        /**
         * Handles the "action-download-task-completed" local broadcast. It hides the spinner,
         * unregisters itself so a repeated broadcast is not handled again, and then finishes the
         * activity.
         */
        @Override
        public void onReceive(final Context context, final Intent intent) {
            progressBar.setVisibility(View.GONE);
            unregisterDownloadReceiver();
            finish();
        }
    }

    /**
     * Non-null only while the receiver is registered. unregisterDownloadReceiver nulls it, so
     * onDestroy after a broadcast does not unregister it a second time.
     */
    public DownloadCompletedReceiver downloadReceiver;

    //==========================================================================
    // lifecycle methods
    //==========================================================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_provider);
        // views
        emptyMessageView = findViewById(R.id.txt_empty_vid_list_msg);
        progressBar = findViewById(R.id.vid_selection_progress_bar);

        // Registered through the application context, so the same LocalBroadcastManager instance
        // is used here and in unregisterDownloadReceiver.
        downloadReceiver = new DownloadCompletedReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action-download-task-completed");
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(downloadReceiver, filter);

        // The screen is reported twice: once to the screen-view tracker, and once as a
        // ViewedScreenEvent pushed onto the logger's event stream.
        ScreenViewTracker.trackScreenView("VID Selection");
        Logger2 logger = Logger2.getInstance();
        ViewedScreenEvent event = new ViewedScreenEvent("VID Selection");
        logger.eventBus.events.onNext(event);

        // recyclerView
        recyclerView = findViewById(R.id.vid_selection_recycler_view);
        recyclerView.setContentDescription(StringDictionary.getInstance()
                .getText(R.string.accessibility_vid_hint));

        recyclerView.setLayoutManager(
                new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        vids = new ArrayList<>();
        String productGroup = getString(R.string.default_config_product_group);
        // The spinner is shown before the request starts. It is hidden again by showEmptyMessage
        // or by the download receiver.
        progressBar.setVisibility(View.VISIBLE);
        VidManager vidManager = VidManager.getInstance();
        Context context = getApplicationContext();
        // Throws NullPointerException if the manager singleton is null, before any request is
        // sent.
        Objects.requireNonNull(vidManager);
        // Fetches the product group's Vids and maps the result through VidMapper.INSTANCE. The
        // network work runs on the IO scheduler, and the outcome is delivered on the main thread,
        // where the actions may touch views.
        AppManager.coreController.getRestConnector().getCoreServices(context)
                .getVidsForProductGroup(productGroup)
                .map(VidMapper.INSTANCE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new VidsLoadedAction(this), new VidLoadErrorAction(this));
    }

    public final void unregisterDownloadReceiver() {
        if (downloadReceiver != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(downloadReceiver);
            downloadReceiver = null;
        }
    }

    @Override
    public void onDestroy() {
        unregisterDownloadReceiver();
        super.onDestroy();
    }

    /**
     * Consumes the back key release so the base class never sees it; every other key passes
     * through unchanged.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Disable the back button
        if (KeyEvent.KEYCODE_BACK == keyCode)
            return true;

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onPause() {
        // Stops alert delivery while the activity is in the background. Clearing the field lets a
        // later onPause skip the unsubscribe.
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new subscriber is created on each resume, because the one unsubscribed in onPause is
        // not reused.
        subscription = new VidSubscriber(this);
        AlertManager.getInstance().subscribe(subscription);
        // On non-FIRE_TV devices the hint is announced here. On FIRE_TV it is announced together
        // with the empty message in showEmptyMessage.
        if (AppManager.getDeviceType() != DeviceType.FIRE_TV)
        {
            AppManager.coreController.getNotifier().announce(StringDictionary.getInstance()
                    .getText(R.string.accessibility_vid_hint));
        }
    }
}
