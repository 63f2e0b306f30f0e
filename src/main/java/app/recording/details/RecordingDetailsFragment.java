/*
 * Holds the shared views, list and recording wiring for the recorded and scheduled series screens.
 * Subclasses set layoutMode and actionCallback before calling onCreate, which builds the recording
 * handler, the options presenter and a subscription to recording updates. onViewCreated then
 * reuses or adds the child list fragment, builds the adapter with a presenter set up from those
 * fields, and binds the header views. bindContent must run before anything reads model or
 * seriesTitle, and subclasses fill contentList before calling updateHeader.
 */
package app.recording.details;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.RowPresenter;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.recording.RecordingManager;
import com.symerex.client.connect.core.ui.AnimatedButton;

import app.di.AppComponent2;
import app.core.recordings.ActionCallback;
import app.core.recordings.RecordingActionHandler;
import app.core.recordings.SeriesOptionsLoader;
import app.core.recordings.SeriesRecordingModel;
import app.core.recordings.ui.RecordableChannelSource;
import app.guide.ui.ContentErrorHelper;
import app.guide.ui.ContentUtils;
import app.dictionary.StringDictionary;
import app.tvcontroller.MainUiController;
import app.tvcontroller.StringUtils;
import app.tv.cards.RecordingContentRow;
import app.tv.fragments.TvBaseFragment;
import app.tv.fragments.UiFragmentInterface;
import e.a.a.a.a.details.RowsGridFragment;
import app.recording.presenters.RecordOptionsFragment;
import app.recording.presenters.RecordingListPresenter;
import app.recording.presenters.RecordingPresenter;
import app.recording.presenters.RecordingView;
import app.epg.widgets.BrowseUtils;

import rx.Subscription;

import java.util.List;

/**
 * Base screen for the recorded or scheduled episode recordings of a series.
 */
public abstract class RecordingDetailsFragment extends TvBaseFragment {
    //util objects
    public Context context;

    //UI
    public TextView titleView;
    public TextView hourTitle;
    public TextView noResultView;
    public AnimatedButton setSeriesButton;
    public AnimatedButton optionButton;
    public AnimatedButton stopButton;
    public AnimatedButton deleteAllButton;
    public View divider;
    public LinearLayout detailsHeader;

    // presenter data
    public boolean loading = false;
    public String seriesTitle;
    /**
     * The episodes currently listed; updateHeader shows the empty message when StringUtils.isEmpty
     * reports this as empty.
     */
    public List<ContentData> contentList;

    //recording related variables
    public int layoutMode;
    public ActionCallback actionCallback;
    public SeriesRecordingModel model;
    public RecordingPresenter recordingOptions;
    public RecordingActionHandler recordingDelegate;
    /**
     * Recording-update subscription opened in onCreate and closed in onDestroy.
     */
    public Subscription subscription;

    //list fields
    public RowsGridFragment listFragment;
    public ArrayObjectAdapter adapter;
    public RecordingListPresenter adapterHelper;

    /**
     * Package-private, so only subclasses in this package can extend it.
     */
    RecordingDetailsFragment() {
        super();
    }

    @Override
    public boolean handleKeyUp(KeyEvent keyEvent) {
        // The record key shows the already-recording prompt when the series is being recorded, and
        // otherwise opens the options screen; either way the key is consumed.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_RECORD) {
            if (model.isSeriesRecording()) {
                recordingOptions.showAlreadyRecording(null);
            } else {
                openSeriesDetails();
            }
            return true;
        } else {
            return super.handleKeyUp(keyEvent);
        }
    }

    public abstract String getFragmentTag();

    public void bindContent(ContentData contentData) {
        // Each call builds a new model from the content's image URL and the shared services,
        // replacing any earlier model and its state.
        model = new SeriesRecordingModel(contentData.imageUrl,
                ((AppComponent2.ApiComponent) AppManager.dependencies).getContentRepository(),
                ((AppComponent2.ApiComponent) AppManager.dependencies).getGuideApi(),
                ((AppComponent2.ApiComponent) AppManager.dependencies).getRecordingManager(),
                ((AppComponent2.ApiComponent) AppManager.dependencies).getSharedStore());
        model.contentData = contentData;
        seriesTitle = contentData.getLocalizedName();
    }

    public abstract void updateTitle();

    public void setNoResultVisible(boolean visible) {
        // Moves accessibility between the message and the grid, so a screen reader reaches only
        // the one that is visible.
        noResultView.setVisibility(visible ? View.VISIBLE : View.GONE);
        noResultView.setImportantForAccessibility(
                visible ? View.IMPORTANT_FOR_ACCESSIBILITY_YES : View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        listFragment.gridView.setImportantForAccessibility(
                visible ? View.IMPORTANT_FOR_ACCESSIBILITY_NO : View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
    }

    public void updateHeader() {
        hourTitle.setVisibility(View.VISIBLE);
        hourTitle.setText(model.getHourTitle());

        // A series recording shows the stop and options buttons, and otherwise only set-series is
        // shown; click listeners are attached again on each call.
        if (model.isSeriesRecording()) {
            setSeriesButton.setVisibility(View.GONE);
            stopButton.setVisibility(View.VISIBLE);
            optionButton.setVisibility(View.VISIBLE);
            stopButton.setOnClickListener(new StopClickListener(this));
            optionButton.setOnClickListener(new OptionClickListener(this));
        } else {
            stopButton.setVisibility(View.GONE);
            optionButton.setVisibility(View.GONE);
            setSeriesButton.setVisibility(View.VISIBLE);
            setSeriesButton.setOnClickListener(new SetSeriesClickListener(this));
        }
        // Message visibility follows contentList, so contentList must be set before this runs.
        setNoResultVisible(StringUtils.isEmpty(contentList));
    }

    /**
     * Opens the series recording options screen for the model's content.
     */
    public void openSeriesDetails() {
        // While ContentUtils.isFeatureEnabled() is true, the alert is shown in place of the
        // options screen.
        if(ContentUtils.isFeatureEnabled()) {
            ContentErrorHelper.showDisasterRecoveryAlert();
        } else {
            ContentData contentData = model.contentData;
            if (contentData != null) {
                RecordableChannelSource channelSource = new RecordableChannelSource(AppManager.dependencies);
                // This local model shadows the field and is what the options screen loads its
                // series options from.
                SeriesOptionsLoader model = new SeriesOptionsLoader(contentData, channelSource);

                UiFragmentInterface uiInterface = this.uiFragmentInterface;
                StringDictionary.getInstance();
                ActionCallback callback = actionCallback;
                //open recording options for a given model
                RecordOptionsFragment optionsFragment = new RecordOptionsFragment();
                optionsFragment.model = model;
                optionsFragment.callback = callback;
                ((MainUiController) uiInterface).pushFragment(optionsFragment, true);
            }
        }
    }

    /**
     * Records the model's content through the recording handler.
     */
    public void recordEpisode() {
        if(ContentUtils.isFeatureEnabled()) {
            ContentErrorHelper.showDisasterRecoveryAlert();
        } else {
            recordingDelegate.recordWithChannelNames(model.contentData, false, actionCallback);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        initialized = true;
        // Must exist before onViewCreated, which passes it to the list presenter as its recording
        // handler.
        recordingDelegate = new RecordingView(getContext(), uiFragmentInterface, channelInterface);
        // Observes recording changes for the whole life of the fragment, not only while its view
        // exists.
        subscription = RecordingManager.INSTANCE.observeRecordings().subscribe(new RecordingsUpdateAction(this));
        recordingOptions = new RecordingPresenter(getContext(), uiFragmentInterface, channelInterface);
    }

    @Override
    public void onDestroy() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        FragmentManager manager = getChildFragmentManager();
        String tag = getFragmentTag();
        // Reuses a list fragment already restored under this tag; the adapter is built once per
        // fragment instance.
        listFragment = (RowsGridFragment) manager.findFragmentByTag(tag);
        // Null on first creation; after a restore the child manager already holds the list
        // fragment under this tag, so it must not be added a second time.
        boolean addFragment = listFragment == null;
        if( addFragment ){
            listFragment = new RowsGridFragment();
        }

        // The presenter reads layoutMode, actionCallback and recordingDelegate here, so all three
        // must be set by the end of onCreate.
        if (adapter == null) {
            ClassPresenterSelector classPresenterSelector = new ClassPresenterSelector();
            adapterHelper = new RecordingListPresenter(uiFragmentInterface, channelInterface, recordingDelegate, actionCallback);
            adapterHelper.displayMode = layoutMode;
            classPresenterSelector.addClassPresenter(RecordingContentRow.class, adapterHelper);
            BrowseUtils.disableRowAnimations(classPresenterSelector);
            //set up adapter for recording fragment
            adapter = new ArrayObjectAdapter(classPresenterSelector);
            listFragment.setAdapter(adapter);
        }

        // Added only after the adapter is attached, so a new list fragment starts with its data
        // source set.
        if( addFragment ){
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(R.id.recording_list_frag_container, listFragment,tag);
            transaction.commit();
        }

        //initialize views
        titleView = view.findViewById(R.id.episode_recording_header_title);
        noResultView = view.findViewById(R.id.recording_no_result);
        hourTitle = view.findViewById(R.id.recorded_hour_title);
        setSeriesButton = view.findViewById(R.id.episode_recording_header_set_series);
        optionButton = view.findViewById(R.id.episode_recording_header_option);
        stopButton = view.findViewById(R.id.episode_recording_header_stop);
        deleteAllButton = view.findViewById(R.id.episode_recording_header_delete_all);
        divider = view.findViewById(R.id.divider);
        detailsHeader = view.findViewById(R.id.recording_details_header);

        deleteAllButton.setFocusable(true);

        // Runs last so titleView is bound; the subclass implementations leave the title alone when
        // no model is bound.
        updateTitle();
    }

    @Override
    public boolean handleSeekKey(KeyEvent keyEvent) {
        // Skipped while accessibility is on, so focus moves by the default handling.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && !AppManager.coreController.getAccessibility().isEnabled()) {
            if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && (setSeriesButton.hasFocus() || stopButton.hasFocus() || optionButton.hasFocus() || deleteAllButton.hasFocus())) {
                // The key is reported as handled even when the list is empty, and then no row is
                // selected.
                if (adapter.size() > 0) {
                    // move the selection from the header buttons to the first row
                    RowPresenter.ViewHolder holder = listFragment.getRowViewHolder(0);
                    adapterHelper.setRowViewSelected(holder, true);
                }
                return true;
            }
        }
        // Other keys go to the base handling, but false is returned whatever the base method
        // returns.
        super.handleSeekKey(keyEvent);
        return false;
    }
}
