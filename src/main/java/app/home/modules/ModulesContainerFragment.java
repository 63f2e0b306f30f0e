/*
 * Shows a screen of content modules as leanback rows, loaded from a content source that each
 * subclass supplies, and sends focus and clicks to an inline playback panel, sub-navigation
 * screens or new fragments pushed on the main UI controller. onCreate builds the row adapter,
 * content source, row factories and view model. onViewCreated attaches or re-wires a child
 * TitledRowFragment tagged "ModulesFragment" and starts loadSections when no modules are held.
 * loadSections streams modules on the main thread, resets modules, allModules and rowAdapter on
 * the first emission, then appends a row for each active module. On completion it hands the module
 * list to the view model. The public lists and adapter are shared state, also edited by
 * SectionsSubscriber.
 */
package app.home.modules;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.BaseGridView;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.core.log.event.payload.ContentInfo;
import com.symerex.client.connect.core.log.event.payload.ReferrerInfo;

import app.tv.cards.FullBleedRowPresenter;
import app.tv.cards.HorizontalButtonRow;
import app.tv.cards.InlineListRowPresenter;
import app.tv.cards.SubNavigationListener;
import app.tv.fragments.TvBaseFragment;
import app.tv.inlineinfo.InfoActionListener;
import app.tvcontroller.MainUiController;
import app.tvcontroller.StringUtils;
import app.recording.presenters.RecordingPresenterFactory;
import app.recordings.list.RecordedMoviesFragment;
import app.recordings.list.RecordedSeriesFragment;
import app.recordings.list.RecordingsBaseFragment;
import app.details.source.ContentSource;
import app.content.buttons.ActionButtonData;
import app.core.content.ContentQuery;
import app.core.content.sections.AggregatorModuleData;
import app.core.logging.Logger2;
import app.dictionary.StringDictionary;
import app.epg.widgets.BrowseUtils;
import app.tvcontroller.subnavigation.SubNavigationScreen;
import app.ui.badges.ContentActionListener;
import app.ui.inline.LoadConfiguration;
import app.ui.widget.ImageLoaders;
import app.ui.widget.ScrollHelper;

import rx.Subscriber;
import rx.Subscription;

import java.util.ArrayList;
import java.util.List;

import androidx.fragment.app.FragmentManager;
import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.BaseOnItemViewSelectedListener;

/**
 * Base fragment that displays a list of {@link ContentQuery} modules as rows.
 * Children of this fragment provide the {@link ContentSource} the modules are
 * loaded from. Each {@link ContentQuery} maps to a row displayed on the fragment.
 */
public abstract class ModulesContainerFragment extends TvBaseFragment
        implements OnItemViewClickedListener, BaseOnItemViewSelectedListener, ContentActionListener, InfoActionListener {

    /** Tag for logging */
    public static final String TAG = ModulesContainerFragment.class.getSimpleName();

    /** The inline info playback controller */
    public InlineInfoModule playbackController;
    /** Modules in the container */
    public List<ContentQuery> modules = new ArrayList<ContentQuery>();
    /**
     * Every module emitted by the latest load, active or not, in emission order; modules keeps
     * only the active ones, in the same order.
     */
    public List<ContentQuery> allModules = new ArrayList<ContentQuery>();
    /** The source used to fetch data for this fragment */
    public ContentSource contentSource;

    /**
     * Builds a ListRow for each active module that is neither a full-bleed row nor a horizontal
     * button row; presenterFactory is passed to each createRow call.
     */
    public RowBuilder rowFactory;
    public RecordingPresenterFactory presenterFactory;

    /** The referrer info structure for tracking the path for each action */
    public final ReferrerInfo referrerInfo = new ReferrerInfo();
    /** The fragment used for displaying the module rows */
    public TitledRowFragment modulesFragment;
    /** the array adapter for the container to display modules in rows */
    public ArrayObjectAdapter rowAdapter;

    /** The section or module that is currently selected */
    public ContentQuery selectedModule;
    /** The selected item position index */
    public int selectedItemPosition;
    /** The selected row position index */
    public int selectedRowIndex;

    /**
     * The running load; loadSections cancels any earlier one first, so only one load it started is
     * live at a time.
     */
    public Subscription subscription;
    /** Any empty or error state. */
    public View noResultsView;

    /**
     * Read from the "network" argument and null without arguments; it narrows inline panel loads
     * and is handed to aggregator screens.
     */
    public String network;
    /** The content the screen is about (e.g. its network), logged while no item is selected. */
    public ContentData content;
    /** The item focused last. */
    public ContentData selectedContent;
    /**
     * Read from the "network_title" argument, null without arguments.
     */
    public String networkTitle;

    /**
     * Both listeners point at this fragment after onCreate, and onViewCreated installs them on the
     * modules fragment.
     */
    public OnItemViewClickedListener itemSelectedListener;
    public BaseOnItemViewSelectedListener itemViewSelectedListener;
    /**
     * Moves the rows grid a page up or down for the page keys in handleKeyUp.
     */
    public ScrollHelper scrollHelper = new ScrollHelper();
    /**
     * Scoped to this fragment; it receives the active module list each time a load completes.
     */
    public RecordingListViewModel viewModel;

    // OVERRIDDEN METHODS
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are read first, so network is set before any row or panel load uses it.
        super.onCreate(savedInstanceState);

        readArguments();

        itemSelectedListener = this;
        itemViewSelectedListener = this;

        Context context = getContext();
        // The row adapter renders its rows through this selector, with row animations turned off
        // by BrowseUtils.
        RowPresenterSelector selector = new RowPresenterSelector(context, this);
        BrowseUtils.disableRowAnimations(selector);
        rowAdapter = new ArrayObjectAdapter(selector);

        // Created here, so getPageName, onViewCreated and loadSections all need onCreate to have
        // run first.
        contentSource = createContentSource();
        rowFactory = new RowBuilder();
        presenterFactory = new RecordingPresenterFactory(uiFragmentInterface, channelInterface);

        // ViewModelProvider keyed on this fragment returns the same view model across
        // configuration changes.
        viewModel = new androidx.lifecycle.ViewModelProvider(this).get(RecordingListViewModel.class);
        // The observer follows this fragment's lifecycle and reacts to each value set on the
        // query, including the empty string set when a load completes.
        viewModel.query.observe(this, new SearchQueryHandler(this));
    }

    public void readArguments() {
        // Without arguments, network and networkTitle stay null.
        if(getArguments() != null){
            network = getArguments().getString("network");
            networkTitle = getArguments().getString("network_title");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.module_container_layout, container, false);
        // Looked up on every inflation; the load callbacks hide it and handleSectionsLoaded shows
        // it.
        noResultsView = view.findViewById(R.id.no_results);
        // create inline info module for overlay
        if( playbackController == null ){
            // Created only while no controller exists, so a re-created view keeps the controller
            // this fragment already holds.
            playbackController = StringUtils.createInlineInfoModule(uiFragmentInterface, channelInterface,
                    new RowNavigationCallbacks(this));
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels a pending load so that no load callback touches the destroyed fragment.
        unsubscribeSections();
    }

    @Override
    public void onSubNavigationSelected(androidx.leanback.widget.Action rowHeader, ContentData contentData) {
        // Only action-button items reached through the header action whose id is 2 open a
        // sub-navigation screen; every other combination is ignored.
        if( ContentData.Type.ACTION_BUTTON == contentData.type
            && rowHeader.getId() == 2L) {
            if (contentData.getActionButtonData() != null) {
                Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG,
                        "Sub-navigation Selected - " + contentData.getActionButtonData().name, new Object[]{});
                ActionButtonData actionButtonData = contentData.getActionButtonData();
                SubNavigationScreen subNavigationScreen = new SubNavigationScreen(actionButtonData);
                ((MainUiController) uiFragmentInterface).pushFragment(subNavigationScreen, true);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // When the modules fragment reports a selected row past index 1, its vertical grid is made
        // invisible on start.
        if(modulesFragment != null && modulesFragment.getSelectedPosition() > 1){
            modulesFragment.getRowsSupportFragment().getVerticalGridView().setVisibility(View.INVISIBLE);
        }


    }

    @Override
    @SuppressLint("CommitTransaction")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FragmentManager fragmentManager = getChildFragmentManager();
        // create modules fragment
        if(fragmentManager.findFragmentByTag("ModulesFragment") == null) {
            modulesFragment = createModulesFragment();
            // The click listener goes on both the titled fragment and its inner rows fragment, but
            // only when it is not already the one set.
            if (modulesFragment.getOnItemViewClickedListener() != itemSelectedListener) {
                modulesFragment.setOnItemViewClickedListener(itemSelectedListener);
                RowsSupportFragment rowsFragment = modulesFragment.getRowsSupportFragment();
                if (rowsFragment != null) {
                    rowsFragment.setOnItemViewClickedListener(itemSelectedListener);
                }
            }
            modulesFragment.setOnItemViewSelectedListener(itemViewSelectedListener);
            modulesFragment.setAdapter(rowAdapter);
            String title = (String) contentSource.getTitle();
            modulesFragment.setTitle(title);
            androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.module_fragment_container, modulesFragment, "ModulesFragment");
            // commitAllowingStateLoss lets the commit run even after the state is saved, at the
            // cost of the transaction being lost if the state is then restored.
            transaction.commitAllowingStateLoss();
        } else if (modulesFragment == null) {
            // A recreated screen takes the restored modules fragment and wires it up.
            modulesFragment = (TitledRowFragment) fragmentManager.findFragmentByTag("ModulesFragment");
            // The restored child fragment still carries another instance's listeners and adapter,
            // so this instance's ones are set again.
            modulesFragment.setOnItemViewClickedListener(itemSelectedListener);
            modulesFragment.setOnItemViewSelectedListener(itemViewSelectedListener);
            modulesFragment.setAdapter(rowAdapter);
        }

        // Loads only when no modules are held, so a view re-created while modules are kept does
        // not fetch again.
        if(StringUtils.isEmpty(modules)){
            loadSections();
        }
    }

    /**
     * Create the fragment that shows the titled rows of {@link ListRow}s.
     **/
    public TitledRowFragment createModulesFragment() {
        return new TitledRowFragment();
    }

    /**
     * Return the source which will feed data into this fragment.
     */
    public abstract ContentSource createContentSource();


    @Override
    public String getPageName() {
        // The page name comes from the content source; addFullBleedRow compares it with "Network
        // Page".
        return contentSource.getPageName();
    }

    @Override
    public boolean handleKeyUp(KeyEvent event) {
        // Back always hides the spinner, but it is consumed only when the inline panel was visible
        // and gets closed; otherwise the parent handles it.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            setOverlayActive(false);
            if( playbackController.isPlaybackInfoVisible() ){
                stopPlaybackIfActive();
                return true;
            }
        }
        else if (event.getKeyCode() == KeyEvent.KEYCODE_PAGE_UP) {
            // Page up and page down close the inline panel before scrolling, and they are always
            // consumed.
            stopPlaybackIfActive();
            scrollHelper.scrollUp(modulesFragment.getRowsSupportFragment().getVerticalGridView());
            return true;
        }
        else if (event.getKeyCode() == KeyEvent.KEYCODE_PAGE_DOWN) {
            stopPlaybackIfActive();
            scrollHelper.scrollDown(modulesFragment.getRowsSupportFragment().getVerticalGridView());
            return true;
        }
        return super.handleKeyUp(event);
    }

    @Override
    public void setPlaybackVisible(boolean b) {
        // Every call reloads all sections, whatever the flag.
        loadSections();
    }

    /**
     * Returns the item adapter of the row at position only if that row is a ListRow backed by an
     * ArrayObjectAdapter; for example, position 3 with 3 rows returns null, and so does any other
     * row type.
     */
    public final ArrayObjectAdapter getModuleRowAdapter(int position){
        if(rowAdapter != null && rowAdapter.size() > position && rowAdapter.get(position) instanceof ListRow) {
            ObjectAdapter moduleRowsAdapter = ((ListRow) rowAdapter.get(position)).getAdapter();
            if(moduleRowsAdapter instanceof ArrayObjectAdapter){
                return (ArrayObjectAdapter)moduleRowsAdapter;
            }
        }
        return null;
    }

    @Override
    public void onRefreshRequested() {
        // A refresh only reschedules hiding of a visible inline panel; nothing is reloaded.
        if (playbackController.isPlaybackInfoVisible()) {
            playbackController.scheduleHide();
        }
    }

    @Override
    public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item,
                  RowPresenter.ViewHolder rowViewHolder, Object row) {
        Row itemRow = (Row) row;
        if (item instanceof ContentData) {
            // The focused item is remembered in selectedContent before the row type is checked.
            ContentData content = selectedContent = (ContentData) item;
            // In inline rows the item is made clickable again, undoing what onItemClicked does,
            // and the controller is told that focus moved.
            if (rowViewHolder instanceof InlineListRowPresenter.InlineRowViewHolder) {
                itemViewHolder.view.setClickable(true);
                playbackController.onFocusChanged();
            }
            // Focusing the item the panel already shows runs the click handling again for it.
            if (playbackController.matchesContent(content)) {
                onItemClicked(itemViewHolder, item, rowViewHolder, itemRow);
            }
        } else {
            // Focusing anything that is not content hides the panel.
            if (playbackController != null) {
                playbackController.hide();
            }
        }
        // Each selection re-applies the focus scroll strategy, since the first module can change
        // with every load.
        updateFocusScrollStrategy();
    }

    /** The inline panel's load, narrowed to the screen's network (none for null). */
    public static LoadConfiguration loadConfigurationFor(String network) {
        // A new configuration is made on each call and carries only the network, null included.
        LoadConfiguration configuration = new LoadConfiguration();
        configuration.network = network;
        return configuration;
    }

    /** Shows the loading overlay (spinner) while sections load, hides it after. */
    public void setOverlayActive(boolean active) {
        // Shows the spinner for true and hides it for false; loadSections shows it and each load
        // callback hides it again.
        if (active) {
            showSpinner();
        } else {
            hideSpinner();
        }
    }

    public final void unsubscribeSections(){
        // A second call finds the field null and does nothing.
        if(subscription != null){
            subscription.unsubscribe();
            subscription = null;
        }
    }

    @Override
    public void onContentSelected(final ContentData contentData, String contentImageURL) {
        // Does nothing without a UI controller or content.
        if( uiFragmentInterface == null || contentData == null ) return;

        Bundle bundle = new Bundle();

        String imageUrl = ImageLoaders.getImageUrl(contentData, contentImageURL);
        // For network items the contentId replaces the image URL, so the "network" entry then
        // holds the network's contentId.
        if (contentData.type == ContentData.Type.NETWORK) {
            imageUrl = contentData.contentId;
        }
        // The "network" entry is left out when the value is blank.
        if (StringUtils.isNotBlank(imageUrl)) {
            bundle.putString("network", imageUrl);
        }

        TvBaseFragment fragment = ((MainUiController) uiFragmentInterface)
                                    .createUiFragment(contentData, bundle);
        // When the controller returns no fragment for the content, nothing is pushed.
        if( fragment != null ){
            ((MainUiController) uiFragmentInterface).pushFragment(fragment, true);
        }
    }

    public final void stopPlaybackIfActive() {
        if( playbackController.isPlaybackInfoVisible() ){
            // Focus moves to the controller before the panel is hidden.
            playbackController.requestFocus();
            playbackController.hide();
        }
    }

    @SuppressLint("RestrictedApi")
    public final void updateFocusScrollStrategy() {
        // Only a screen whose first active module is full-bleed switches the grid to
        // FOCUS_SCROLL_ITEM; other screens keep the grid's current strategy.
        if (StringUtils.isNotEmpty(modules) && isFullBleed(modules.get(0))) {
            RowsSupportFragment rowsFragment = modulesFragment.getRowsSupportFragment();
            BaseGridView gridView = null;
            if (rowsFragment != null) {
                gridView = rowsFragment.getVerticalGridView();
            }
            if (gridView != null) {
                gridView.setFocusScrollStrategy(BaseGridView.FOCUS_SCROLL_ITEM);
            }
        }
    }

    public final boolean isFullBleed(ContentQuery section){
        // Calling equals on the literal makes a null templateId count as not full-bleed.
        return "full_bleed".equals(section.templateId);
    }

    /**
     * Adds a full bleed row for the given module.
     * @return true if the row was added.
     */
    public final boolean addFullBleedRow(ContentQuery moduleData) {
        if (isFullBleed(moduleData)) {
            // On the "Network Page" the module itself is flagged before its row is built.
            if ("Network Page".equals(getPageName())) {
                moduleData.networkPage = true;
            }
            FullBleedRowPresenter.FullBleedRowData fullBleedRowData = new FullBleedRowPresenter.FullBleedRowData(moduleData);
            // Full-bleed rows are added after every existing row.
            rowAdapter.add(rowAdapter.size(), fullBleedRowData);
            return true;
        }
        return false;
    }

    public final boolean addHorizontalButtonRow(ContentQuery moduleData){
        // Needs the "button_horizontal" template and at least one item; an empty button module
        // falls through to a plain ListRow in loadSections.
        if ("button_horizontal".equals(moduleData.templateId) && StringUtils.isNotEmpty(
                moduleData.items)) {

            // Each item becomes one button, in item order, and the row is built with a null
            // header.
            ArrayObjectAdapter buttonsAdapter = new ArrayObjectAdapter(
                    new SubNavigationListener(this));
            for (ContentData data : moduleData.items) {
                buttonsAdapter.add(data);
            }

            HorizontalButtonRow horizontalButtonRow = new HorizontalButtonRow(
                    null, buttonsAdapter);
            rowAdapter.add(rowAdapter.size(), horizontalButtonRow);
            return true;
        }
        return false;
    }

    public final void loadSections(){
        // Cancels the previous load and shows the spinner before subscribing again.
        unsubscribeSections();
        setOverlayActive(true);

        // Results come on the Android main thread, so every list and adapter change below runs
        // there.
        subscription = contentSource.load()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ContentQuery>() {
                    // started turns true after the first emission; firstModuleSeen turns true
                    // after the first active module.
                    boolean started = false;
                    boolean firstModuleSeen = false;

                    @Override
                    public void onNext(ContentQuery module) {
                        // Old data is cleared only when the first new module arrives, so the old
                        // rows stay on screen until then.
                        if(!started) {
                            allModules.clear();
                            modules.clear();
                            rowAdapter.clear();
                            setOverlayActive(false);
                        }

                        allModules.add(module);

                        // Inactive modules stay in allModules but get no row and are not added to
                        // modules.
                        if(module.isActive()){
                            boolean fullBleedAdded = addFullBleedRow(module);
                            boolean horizontalButtonRowAdded = addHorizontalButtonRow(module);
                            // Exactly one row is added for each active module, so a ListRow gets
                            // the same index in rowAdapter as its module in modules.
                            if (!fullBleedAdded && !horizontalButtonRowAdded) {
                                ListRow row = rowFactory.createRow(module, presenterFactory);
                                rowAdapter.add(rowAdapter.size(), row);
                            }
                            modules.add(module);

                            // A full-bleed first row sets the rows fragment's alignment to 0; a
                            // button first row gets the action row offset instead.
                            if (!firstModuleSeen && isFullBleed(module)) {
                                RowsSupportFragment rowsFragment = modulesFragment.getRowsSupportFragment();
                                if (rowsFragment != null) {
                                    rowsFragment.setAlignment(0);
                                }
                            }
                            if (!firstModuleSeen && "button_horizontal".equals(module.templateId)) {
                                modulesFragment.setActionRowOffset();
                            }
                            firstModuleSeen = true;
                        }

                        // The first emission, active or not, hides the no-results view and gives
                        // focus to the rows while this fragment is visible.
                        if( !started ){
                            noResultsView.setVisibility(View.GONE);
                            if( isVisible() && modulesFragment.getView() != null ){
                                modulesFragment.getView().requestFocus();
                            }
                        }
                        started = true;
                    }

                    @Override
                    public void onError(Throwable t) {
                        // On error the spinner is hidden; rows already shown stay unless no active
                        // module was received.
                        setOverlayActive(false);
                        handleSectionsLoaded(ModulesContainerFragment.this, t);
                    }

                    @Override
                    public void onCompleted() {
                        // A load that ends without any emission clears everything, so
                        // handleSectionsLoaded then shows the empty state.
                        if(!started) {
                            allModules.clear();
                            modules.clear();
                            rowAdapter.clear();
                        }
                        handleSectionsLoaded(ModulesContainerFragment.this, null);
                        setOverlayActive(false);

                        //always set modules to Recording viewModel
                        viewModel.recordingModules = modules;
                        // The view model gets the modules list object itself, and setting the
                        // query notifies the observer added in onCreate.
                        viewModel.query.setValue("");
                    }
                });
    }

    /**
     * Called after all sections have been loaded. If there are no sections at the end
     * of loading, the rows are cleared and an informational notification is shown.
     */
    public static void handleSectionsLoaded(ModulesContainerFragment fragment, Throwable error) {
        // Acts only when no active module is held; the error is logged only in that case as well.
        if (StringUtils.isEmpty(fragment.modules)) {
            fragment.rowAdapter.clear();
            fragment.noResultsView.setVisibility(View.VISIBLE);
            AppManager.coreController.getNotifier().show(
                StringDictionary.getInstance().getText(R.string.full_tv_empty_state_text), 1000L);
            if( error != null ){
                Logger2.getInstance().log(TAG, EventConstants.LogLevel.ERROR,
                        "Error occurs on onAllSectionsLoaded() : {}", new Object[]{error});
            }
        }
    }

    public final boolean isPlaybackRowSelected(ArrayObjectAdapter adapter) {
        // Returns false for a null adapter, an index outside 0 to size minus 1, or a non-content
        // item; for example, index 5 in an adapter of 5 gives false.
        if (adapter == null
            || adapter.size() <= selectedItemPosition
            || selectedItemPosition <= -1
            || !(adapter.get(selectedItemPosition) instanceof ContentData)) {
            return false;
        }
        ContentData selectedContent = (ContentData)adapter.get(selectedItemPosition);
        return playbackController.matchesContent(selectedContent);
    }

    @Override
    public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                   RowPresenter.ViewHolder rowViewHolder, Row row) {
        // Cleared first, so it stays null for clicks on items that are not content.
        selectedModule = null;
        if (item instanceof ContentData && uiFragmentInterface != null) {
            ContentData content = (ContentData) item;
            ListRow moduleRow = (ListRow) row;
            ReferrerInfo referrerInfo = this.referrerInfo;
            // For the third item of the second row, selectedItemPosition is 2, selectedRowIndex is
            // 1, ReferrerRowPosition is "2" and ReferrerSourceListItemPosition is "3".
            selectedItemPosition = BrowseUtils.indexOfContent(content, moduleRow);
            selectedRowIndex = rowAdapter.indexOf(row);
            // The module is found by the row's index, which relies on modules and rowAdapter
            // keeping the same order.
            selectedModule = selectedRowIndex < modules.size() ? modules.get(selectedRowIndex) : null;
            referrerInfo.ReferrerCategory = ContentInfo.ReferrerCategoryType.IN_APP.mValue;
            referrerInfo.ReferrerSourceTitle = selectedModule.heading;
            referrerInfo.ReferrerSourceQuery = selectedModule.searchQuery;
            referrerInfo.ReferrerRowPosition = Integer.toString(rowAdapter.indexOf(moduleRow) + 1);
            referrerInfo.ReferrerSourceTemplateId = selectedModule.templateId;
            referrerInfo.ReferrerSourceListItemPosition =
                    Integer.toString(BrowseUtils.indexOfContent(content, moduleRow) + 1);
            // The referrer fields are copied into the logger's shared referrer before any
            // navigation.
            Logger2.getInstance().referrerInfo.fillWith(referrerInfo);
            // A "See More" item opens recorded movies or recorded series for those two module ids,
            // and an aggregator screen for this module and network otherwise.
            if ("See More".equals(content.contentId)) {
                if (selectedModule.moduleId.equals("recently_recorded_movies")) {
                    RecordingsBaseFragment fragment = new RecordedMoviesFragment();
                    fragment.useDetailsNavigation = false;
                    ((MainUiController) uiFragmentInterface).pushFragment(fragment, true);
                } else if (selectedModule.moduleId.equals("recently_recorded_series")) {
                    RecordingsBaseFragment fragment = new RecordedSeriesFragment();
                    fragment.useDetailsNavigation = false;
                    ((MainUiController) uiFragmentInterface).pushFragment(fragment, true);
                } else {
                    AggregatorRowFragment navigationFragment = new AggregatorRowFragment();
                    navigationFragment.uiTag = "home";
                    navigationFragment.moduleData = new AggregatorModuleData(selectedModule);
                    navigationFragment.network = network;
                    ((MainUiController) uiFragmentInterface).pushFragment(navigationFragment, true);
                }
            } else if (rowViewHolder instanceof InlineListRowPresenter.InlineRowViewHolder) {
                InlineListRowPresenter.InlineRowViewHolder inlineHolder =
                        (InlineListRowPresenter.InlineRowViewHolder) rowViewHolder;
                // The clicked item stays unclickable until it is selected again in onItemSelected.
                itemViewHolder.view.setClickable(false);
                // Networks and services open their own screens, and action buttons push a
                // sub-navigation screen as onSubNavigationSelected does.
                if (ContentData.Type.NETWORK == content.type) {
                    openNetworkScreen(content);
                } else if (ContentData.Type.SERVICE == content.type) {
                    openServiceScreen(content.getServiceData());
                } else if (ContentData.Type.ACTION_BUTTON == content.type) {
                    new ArrayList<>();
                    if(ContentData.Type.ACTION_BUTTON == content.type && 2L == 2L) {
                        if (content.getActionButtonData() != null) {
                            Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG,
                                    "Sub-navigation Selected - " + content.getActionButtonData().name, new Object[]{});
                            ActionButtonData actionButtonData = content.getActionButtonData();
                            SubNavigationScreen subNavigationScreen = new SubNavigationScreen(actionButtonData);
                            ((MainUiController) uiFragmentInterface).pushFragment(subNavigationScreen, true);
                        }
                    }
                } else {
                    // Any other content shows the inline panel in the row's container, loaded for
                    // this screen's network.
                    playbackController.showForItem(
                            inlineHolder.inlineContainer,
                            content,
                            itemViewHolder.view,
                            loadConfigurationFor(network));
                }
            }
        }
    }
}
