/*
 * Shows a detail page for a series or one of its episodes as a stack of leanback rows in a
 * SparseArrayObjectAdapter, keyed 0 for the series or episode header, 1 for the seasons, 2 for
 * playable episodes, 3 for upcoming episodes, 4 for related content and 5 for the footer. onCreate
 * builds the DetailsLoader and its params, onCreateView wires the presenters and listeners, and
 * onViewCreated starts a load through loadEpisodes. The loader then calls back into the populate,
 * select and related-content methods, which fill or clear their keyed rows. loadPending links a
 * load to the one content-info log entry that applyContentInfo writes for it. Key handling skips
 * the seasons row when it holds a single entry and keeps focus off the footer.
 */
package app.details.series;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.datasources.ContentDataSource;
import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.core.log.event.payload.NavigationInfo;
import com.symerex.client.rest.RestUtil;
import com.symerex.client.util.NetworkUtil;

import app.core.content.SeasonItem;
import app.core.details.DetailsLoader;
import app.core.details.DetailsParams;
import app.core.details.SeriesSelectionListener;
import app.core.logging.Logger2;
import e.a.a.a.a.details.BaseDetailsFragment2;
import app.di.AppComponent2;
import app.dictionary.StringDictionary;
import app.epg.widgets.BrowseUtils;
import app.error.codes.ErrorCodeBuilder;
import app.error.ui.ErrorAlert;
import app.error.ui.ErrorRetryAction;
import app.home.modules.ModuleDataSource;
import app.recording.presenters.RecordingPresenterFactory;
import app.recording.seasons.ChannelContentLoader;
import app.recording.seasons.EpisodeLoader;
import app.recording.seasons.EpisodeQueue;
import app.recording.seasons.SeasonSource;
import app.recording.seasons.SeriesContentLoader;
import app.tv.cards.CardPresenter;
import app.tv.cards.CardPresenterConfig;
import app.tv.cards.FooterRow;
import app.tv.cards.FooterRowPresenter;
import app.tv.cards.InlineListRow;
import app.tv.cards.InlineListRowPresenter;
import app.tv.fragments.TvBaseFragment;
import app.tv.inlineinfo.EpisodeCardPresenter;
import app.tv.inlineinfo.EpisodeInlinePresenter;
import app.tv.inlineinfo.RowItemEventListener;
import app.tv.inlineinfo.SeasonHeaderPresenter;
import app.tv.inlineinfo.SeriesInlinePresenter;
import app.tvcontroller.MainUiController;
import app.tvcontroller.TvControllerFragment;
import app.tvcontroller.StringUtils;
import app.ui.inline.InlineViewUpdate;
import app.ui.widget.ImageLoaders;

import java.util.List;

import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.PresenterSelector;
import androidx.leanback.widget.SparseArrayObjectAdapter;

/**
 * {@link BaseDetailsFragment2} implementation showing a series or one of its episodes,
 * together with its seasons, episode rows and related content.
 */
public class SeriesEpisodeDetailsFragment extends BaseDetailsFragment2
        implements SeriesSelectionListener, SeasonHeaderPresenter.SeasonSelectionListener, RowItemEventListener {

    /**
     * Resolved once from the application dependency graph when the fragment is constructed;
     * supplies the localized "full episodes" title for seasons that have no name.
     */
    public StringDictionary stringDictionary = ((AppComponent2.ApiComponent) AppManager.dependencies).getSharedStore();

    /**
     * A distinct ListRow subclass so the presenter selector can map the playable and upcoming
     * episode rows to posterPresenter, while plain ListRows keep the default row presenter.
     */
    public class EpisodeRow extends ListRow {
        public EpisodeRow(ObjectAdapter episodeAdapter) {
            super(episodeAdapter);
        }
    }

    public SeasonHeaderPresenter rowFactory;
    public InlineListRowPresenter posterPresenter;
    public EpisodeCardPresenter contentPresenter;
    public DetailsParams detailsParams;
    public DetailsLoader detailsLoader;
    /**
     * Assigned in createRowsAdapter; keys 0 to 5 fix the row order whatever order the rows arrive
     * in, because the sparse adapter sorts by key.
     */
    public SparseArrayObjectAdapter rowsAdapter2;
    /**
     * Set by loadEpisodes and cleared by the first applyContentInfo with non-null data, so each
     * load logs its content info once.
     */
    public boolean loadPending;

    /**
     * Null whenever the matching episode list is empty, which lets onRowFocused skip the refresh
     * for that row.
     */
    public EpisodeRow episodesRow = null;
    public EpisodeRow upcomingRow = null;
    public ListRow fullEpisodesRow = null;
    /** The seasons row as the season headers read it (the same row as fullEpisodesRow). */
    public ListRow seasonsRow = null;
    public FooterRow footerRow = new FooterRow();

    /** The season whose episodes are shown (the first one until another is chosen). */
    public String selectedSeasonTitle;

    /** The content shown in the header (see applyContentInfo). */
    public ContentData currentData;

    /** Series name, taken from the first season when not yet known */
    public String seriesName;

    /** {@inheritDoc} */
    @Override
    public void onRelatedContentLoaded(List<ContentData> related) {
        // A null or empty list removes any earlier related row at key 4 rather than showing an
        // empty one.
        if (StringUtils.isNotEmpty(related)) {
            CardPresenterConfig config = new CardPresenterConfig(2);
            RecordingPresenterFactory recordingFactory =
                    new RecordingPresenterFactory(uiFragmentInterface, channelInterface);
            config.setPresenterFactory(recordingFactory);
            CardPresenter fancyPresenter = new CardPresenter(config);
            rowsAdapter2.set(4, StringUtils.createRow(related, fancyPresenter));
        } else {
            rowsAdapter2.clear(4);
        }
    }

    /**
     * Reloads the selected episode while the header row is selected and updates the
     * action helper when it is showing.
     */
    @Override
    public void refreshContent() {
        // Position 0 is the header row; the selected episode is reloaded only while it has focus,
        // and only when an episode loader exists and holds content.
        if (rowsFragment.getSelectedPosition() == 0) {
            EpisodeLoader episodeLoader = detailsParams.episodeLoader;
            ContentData episode;
            if (episodeLoader != null) {
                episode = episodeLoader.getContent();
            } else {
                episode = null;
            }
            if (episode != null) {
                detailsLoader.reload(episode);
            }
        }
        if (actionHelper.isShowing()) {
            actionHelper.update();
        }
    }

    /**
     * Back hides the action helper while it is showing.
     */
    @Override
    public boolean handleKeyUp(KeyEvent event) {
        // Back is consumed only while the action helper is open; focus goes back to the helper,
        // and every other key goes to the base class.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && actionHelper.isShowing()) {
            actionHelper.hide();
            actionHelper.requestFocus();
            return true;
        }
        return super.handleKeyUp(event);
    }

    /**
     * Clears all rows and loads the data again.
     *
     * @param visible unused
     */
    @Override
    public void setPlaybackVisible(boolean visible) {
        // Drops every row, header included, before reloading; with no network loadEpisodes shows
        // an error and the page stays empty.
        rowsAdapter2.clear();
        this.loadEpisodes();
    }

    /**
     * Creates the season row when there are episodes and removes the episode rows.
     *
     * @param allSeasons {@inheritDoc}
     * @param allEpisodes {@inheritDoc}
     */
    @Override
    public void populateSeriesRows(SeasonSource allSeasons, EpisodeQueue allEpisodes) {
        List<SeasonItem> seasonList = allSeasons.getSeasons();
        // The seasons row is rebuilt only when at least one playable or upcoming episode exists;
        // otherwise key 1 keeps whatever it held.
        if (StringUtils.isNotEmpty(allEpisodes.playableEpisodes)
                || StringUtils.isNotEmpty(allEpisodes.upcomingEpisodes)) {
            SeasonHeaderPresenter seasonPresenter = rowFactory;
            ArrayObjectAdapter seasonListAdapter = new ArrayObjectAdapter(seasonPresenter);
            if (StringUtils.isNotEmpty(seasonList)) {
                for (SeasonItem season : seasonList) {
                    // Mutates the SeasonItem itself, so an unnamed season shows the localized
                    // "full episodes" title everywhere it is shared, including the seriesName
                    // fallback below.
                    if (season.getName().isEmpty()) {
                        String fullEpisodes = stringDictionary.getText(R.string.full_episodes_title);
                        season.setName(fullEpisodes);
                    }
                    seasonListAdapter.add(seasonListAdapter.size(), season);
                }
            } else {
                // With no season data the row still gets one synthetic season, number 0, so the
                // episodes have a header entry; handleSeekKey then treats the row as single-entry.
                String fullEpisodes = stringDictionary.getText(R.string.full_episodes_title);
                SeasonItem seasonItem = new SeasonItem(fullEpisodes, 0, false);
                seasonListAdapter.add(seasonListAdapter.size(), seasonItem);
            }
            fullEpisodesRow = new ListRow(seasonListAdapter);
            seasonsRow = fullEpisodesRow;
            // Only the first population picks a season; later reloads keep the season the user
            // chose.
            if (selectedSeasonTitle == null && StringUtils.isNotEmpty(seasonList)) {
                selectedSeasonTitle = seasonList.get(0).seasonNumber;
            }
            rowsAdapter2.set(1, fullEpisodesRow);
            // Uses the name after any substitution above, so a nameless first season yields the
            // "full episodes" title.
            if (StringUtils.isNotEmpty(seasonList) && StringUtils.isEmpty(seriesName)) {
                seriesName = seasonList.get(0).getName();
            }
        }
        // Both episode rows are always dropped here, even when no episodes were found, so
        // populateEpisodeRows has to run afterwards to show episodes again.
        rowsAdapter2.clear(2);
        rowsAdapter2.clear(3);
    }

    /**
     * Creates the rows adapter on top of the custom presenter selector.
     *
     * @return adapter with custom layout arrangement
     */
    @Override
    public ObjectAdapter createRowsAdapter() {
        PresenterSelector selector = createPresenterSelector();
        BrowseUtils.disableRowAnimations(selector);
        // The assignment makes this adapter the one every other method in the fragment writes rows
        // into.
        return rowsAdapter2 = new SparseArrayObjectAdapter(selector);
    }

    /**
     * Create custom presenters for some rows.
     *
     * @return presenter selector for custom rows
     */
    @Override
    public PresenterSelector createPresenterSelector() {
        ClassPresenterSelector all = new ClassPresenterSelector();
        // Header items are the loaders themselves, so the loader class picks the inline presenter
        // for key 0; both share the recording presenter factory created in onCreate.
        all.addClassPresenter(ChannelContentLoader.class,
                new SeriesInlinePresenter(((MainUiController) uiFragmentInterface).activity, presenter, this.rowListener, false));
        all.addClassPresenter(EpisodeLoader.class,
                new EpisodeInlinePresenter(((MainUiController) uiFragmentInterface).activity, presenter, this.rowListener, false));
        // Needs onCreateView to have run first so posterPresenter is already set when the selector
        // is built.
        all.addClassPresenter(EpisodeRow.class, posterPresenter);
        // Zoom factor 0 is leanback's ZOOM_FACTOR_NONE and false turns off the focus dimmer; this
        // covers the seasons row and the related-content row.
        all.addClassPresenter(ListRow.class, new ListRowPresenter(0, false));
        // getContext needs the fragment to be attached when the selector is created.
        int itemSpacing = getContext().getResources().getDimensionPixelSize(R.dimen.poster_row_margin);
        InlineListRowPresenter rowPresenter = new InlineListRowPresenter();
        rowPresenter.horizontalSpacing = itemSpacing;
        all.addClassPresenter(InlineListRow.class, rowPresenter);
        all.addClassPresenter(FooterRow.class, new FooterRowPresenter());
        return all;
    }

    /**
     * Creates the data source that opens clicked items and refreshes the episode rows.
     *
     * @return data source for the rows
     */
    @Override
    public ModuleDataSource createDataLoader() {
        return new ModuleDataSource() {
            @Override
            public RowsSupportFragment getFragment() {
                return rowsFragment;
            }

            @Override
            public Object get() {
                return rowsFragment;
            }

            @Override
            public void onItemClicked(ContentData item) {
                Bundle extras = new Bundle();
                // The resolved network id is passed as the "network" extra only when one is found,
                // so the next page can use it.
                String payId = ImageLoaders.resolveNetwork(item, network);
                if (payId != null) {
                    extras.putString("network", payId);
                }
                TvBaseFragment fragment =
                        ((MainUiController) uiFragmentInterface).createUiFragment(item, extras);
                ((MainUiController) uiFragmentInterface).replaceUiFragment(fragment);
                // The item's index in the selected row is logged as its tile position.
                int index = BrowseUtils.indexOfContent(item, selectedRow);
                // Log selected content info
                Logger2.getInstance().navigationInfo.resetNavigationInfo();
                Logger2.getInstance().navigationInfo.TileType = NavigationInfo.getTileType(item);
                Logger2.getInstance().navigationInfo.TileName = item.title;
                Logger2.getInstance().navigationInfo.ItemPosition = String.valueOf(index);
                Logger2.getInstance().contentInfo.fillTileSelectedContentInfo(item);
                // Log Related Content entry point
                if (item.sourceType == ContentDataSource.Type.RELATED_CONTENT) {
                    Logger2.getInstance().contentInfo.update(item, "Recommendation Tile");
                }
            }

            @Override
            public void onRowFocused() {
                // Notifying the whole range makes every episode card rebind when the row gains
                // focus; the casts hold because populateEpisodeRows always builds
                // ArrayObjectAdapters.
                if (episodesRow != null) {
                    ObjectAdapter episodeAdapter = episodesRow.getAdapter();
                    int size = episodeAdapter.size();
                    ((ArrayObjectAdapter) episodeAdapter).notifyArrayItemRangeChanged(0, size);
                }
                if (upcomingRow != null) {
                    ObjectAdapter upcomingAdapter = upcomingRow.getAdapter();
                    int size = upcomingAdapter.size();
                    ((ArrayObjectAdapter) upcomingAdapter).notifyArrayItemRangeChanged(0, size);
                }
            }
        };
    }

    /**
     * Sets or removes the playable and upcoming episode rows.
     *
     * @param allEpisodes complete list of all available episodes
     */
    @Override
    public void populateEpisodeRows(EpisodeQueue allEpisodes) {
        // Each of keys 2 and 3 is set or cleared on its own, so a series with only upcoming
        // episodes shows only the upcoming row.
        if (StringUtils.isNotEmpty(allEpisodes.playableEpisodes)) {
            ArrayObjectAdapter episodeAdapter = new ArrayObjectAdapter(contentPresenter);
            episodeAdapter.addAll(0, allEpisodes.playableEpisodes);
            episodesRow = new EpisodeRow(episodeAdapter);
            rowsAdapter2.set(2, episodesRow);
        } else {
            // The field is nulled together with the row so onRowFocused does not touch a removed
            // adapter.
            episodesRow = null;
            rowsAdapter2.clear(2);
        }

        if (StringUtils.isNotEmpty(allEpisodes.upcomingEpisodes)) {
            ArrayObjectAdapter reminderAdapter = new ArrayObjectAdapter(contentPresenter);
            reminderAdapter.addAll(0, allEpisodes.upcomingEpisodes);
            upcomingRow = new EpisodeRow(reminderAdapter);
            // The upcoming row gets a localized header whose accessibility description joins the
            // title with the localized heading word; the playable row has no header item.
            StringDictionary strings = ((AppComponent2.ApiComponent) AppManager.dependencies).getSharedStore();
            String upcoming = strings.getText(R.string.upcoming_episodes_title);
            HeaderItem newHeader = new HeaderItem(upcoming);
            newHeader.setContentDescription(StringUtils
                    .join(upcoming, strings.getText(R.string.accessibility_heading)));
            upcomingRow.setHeaderItem(newHeader);
            rowsAdapter2.set(3, upcomingRow);
        } else {
            rowsAdapter2.clear(3);
            upcomingRow = null;
        }
    }

    /**
     * Nothing to do when content is selected.
     *
     * @param item selected row item
     */
    @Override
    public void onContentSelected(ContentData item) {
    }

    /** {@inheritDoc} */
    @Override
    public void onSeriesSelected(ChannelContentLoader series) {
        bindHeaderRow(series);
        applyContentInfo(series.content);
    }

    /**
     * Shows the selected episode in the header row.
     *
     * @param episode selected episode
     */
    @Override
    public void onEpisodeSelected(EpisodeLoader episode) {
        bindHeaderRow(episode);
        applyContentInfo(episode.getContent());
    }

    /**
     * Sets the {@link InlineViewUpdate} series or episode information card as the first row
     * and adds the footer row.
     *
     * @param header row item
     */
    public final void bindHeaderRow(InlineViewUpdate header) {
        if (channelInterface != null) {
            ((TvControllerFragment) channelInterface).hideSpinner();
        }
        // Key 0 takes the series or episode loader; the footer is put at key 5 each time so it
        // stays below the other rows.
        rowsAdapter2.set(0, header);
        rowsAdapter2.set(5, footerRow);
    }

    /**
     * Returns the series content for an episode when it is loaded, otherwise the item itself.
     *
     * @param item selected content
     * @return content suitable for showing in the header row
     */
    @Override
    public ContentData toDisplayData(ContentData item) {
        ContentData displayData = item;
        // Example: for an EPISODE item whose series loader already holds content, the series
        // content is returned; for any other kind, or before the series loads, the item itself is.
        if (item.contentKind == ContentData.ContentType.EPISODE) {
            SeriesContentLoader seriesLoader = detailsParams.seriesLoader;
            if (seriesLoader != null) {
                ContentData newData = seriesLoader.content;
                if (newData != null) {
                    displayData = newData;
                }
            }
        }
        return displayData;
    }

    @Override
    public String getPageName() {
        // The page is named after the presence of an episode loader in the params.
        return detailsParams.episodeLoader != null ? "Episode Details" : "Series Details";
    }

    /**
     * Performs global initialization that does not depend on view properties.
     *
     * @param savedInstanceState {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        detailsLoader = new DetailsLoader();
        // The user's preferred regions, as CSV, are passed to the details params together with the
        // reference ids and network taken from the base fragment.
        String tuningType = ((AppComponent2.ApiComponent) AppManager.dependencies).getEpgDmaManager().getPreferredUserRegionsCsv();
        detailsParams = new DetailsParams(refId, refType,
                sharedId, network, tuningType);
        detailsLoader.params = detailsParams;
        // This factory is shared by the header presenters in createPresenterSelector and by the
        // episode cards built in onCreateView.
        presenter = new RecordingPresenterFactory(uiFragmentInterface, channelInterface);
    }

    /**
     * Initializes view-based instance fields for this fragment, returning the eventual root
     * view for this fragment.
     *
     * @param inflater {@inheritDoc}
     * @param container {@inheritDoc}
     * @param savedInstanceState {@inheritDoc}
     * @return the view that backs this fragment's layout content
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Depends on onCreate having created detailsLoader; loader callbacks reach this fragment
        // from here on.
        detailsLoader.listener = this;
        rowFactory = new SeasonHeaderPresenter(stringDictionary);
        rowFactory.selectionListener = this;
        rowFactory.selectedSeasonListener = this;
        contentPresenter = new EpisodeCardPresenter(presenter);
        contentPresenter.rowItemListener = this;
        posterPresenter = new InlineListRowPresenter();
        posterPresenter.horizontalSpacing = getResources()
                .getDimensionPixelSize(R.dimen.poster_row_margin);
        return inflater.inflate(
                R.layout.tv_simple_details_fragment, container, false);
    }

    /**
     * Loads the data when no rows are present yet.
     *
     * @param view {@inheritDoc}
     * @param savedInstanceState {@inheritDoc}
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // An adapter that already holds rows is kept as is, so no new load starts.
        if (rowsAdapter2.size() == 0) {
            loadEpisodes();
        }
    }

    /**
     * Loads series and episode information, or shows an error when there is no network.
     */
    public final void loadEpisodes() {
        // Without a network nothing is loaded, the spinner is not shown and loadPending stays
        // unchanged.
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            Logger2.getInstance()
                    .log("NET003DEBUG", EventConstants.LogLevel.DEBUG,
                            "DetailsSeriesEpisodeFragment initData() network not available");
            showNetworkErrorDialog("DetailsSeriesEpisodeFragment: no network available");
            return;
        }
        // The spinner shown here is hidden again in bindHeaderRow when the header arrives.
        this.loadPending = true;
        this.detailsLoader.load();
        ((TvControllerFragment) this.channelInterface).showSpinner();
    }

    /**
     * Stores the loaded content and logs its info after a load.
     *
     * @param data successfully loaded item
     */
    public final void applyContentInfo(ContentData data) {
        // currentData follows every call, null included, while the base content field changes only
        // for non-null data.
        currentData = data;
        if (data != null) {
            content = data;
            // Only the first non-null data after a load is logged; later selections change the
            // header without new log entries.
            if (loadPending) {
                loadPending = false;
                Logger2.getInstance().contentInfo.update(data, "");
                if (getArguments() != null) {
                    String recordingId = getArguments().getString("recordingid");
                    String recordingType = "";
                    // Recording content types log as "recording"; otherwise the "recordingtype"
                    // argument decides, and "catchup".equals also copes with a missing argument,
                    // leaving the type empty.
                    if (contentType == ContentData.Type.INDIVIDUAL_RECORDING ||
                            contentType == ContentData.Type.SERIES_RECORDING) {
                        recordingType = "recording";
                    } else if ("catchup"
                            .equals(getArguments().getString("recordingtype"))) {
                        recordingType = "catchup";
                    }
                    Logger2.getInstance().contentInfo
                            .update(recordingId, false, recordingType, "NA", "");
                }
            }
        }
    }

    /**
     * Handle key presses for episode row navigation.
     */
    @Override
    public boolean handleSeekKey(KeyEvent event) {
        boolean consumed = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // A seasons row with exactly one entry adds nothing to move through, so Down from the
            // header jumps to position 2 and Up from position 2 returns to the header unless the
            // action helper is open.
            boolean isFullEpisodePaged = fullEpisodesRow != null
                    && fullEpisodesRow.getAdapter().size() == 1;
            if (isFullEpisodePaged) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && rowsFragment.getSelectedPosition() == 0) {
                    rowsFragment.setSelectedPosition(2, true);
                    return true;
                } else if (!actionHelper.isShowing()
                        && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && rowsFragment.getSelectedPosition() == 2) {
                    rowsFragment.setSelectedPosition(0, true);
                    return true;
                }
            }
        }
        // Positions count present rows: with all six rows, last is 5 and Down on position 4 is
        // consumed, so focus never moves onto the footer.
        int last = rowsAdapter2.size() - 1;
        if (rowsFragment.getSelectedPosition() == last - 1 && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
            consumed = true;
        } else {
            super.handleSeekKey(event);
        }
        return consumed;
    }

    /**
     * Helps handle presentation-layer error messages.
     *
     * @param throwable returned failure reason
     */
    @Override
    public void showError(Throwable throwable) {
        // A null diagnostic code leaves the dialog message empty; otherwise a NET-prefixed code is
        // built from the sub code and the throwable.
        Integer subCode0 = RestUtil.diagnosticCode(throwable);
        String errorCode;
        if (subCode0 == null) {
            errorCode = "";
        } else {
            ErrorCodeBuilder codeBuilder = new ErrorCodeBuilder("NET");
            codeBuilder.setSubCode(subCode0);
            codeBuilder.withThrowable(throwable);
            errorCode = codeBuilder.build();
        }
        String title = " error: " + throwable;
        ErrorAlert.ErrorDialogBuilder dialogBuilder = new ErrorAlert.ErrorDialogBuilder(title)
                .setMessage(errorCode);
        ErrorAlert.ErrorDialogListener dialogListener = new ErrorAlert.ErrorDialogListener() {
            @Override
            public void onCancel() {
                // Cancel pops this page off the UI stack when a controller is present.
                if (uiFragmentInterface != null) {
                    ((MainUiController) uiFragmentInterface).doPop(true);
                }
            }

            @Override
            public void onRetry() {
                // Retry clears all rows and calls the loader directly, bypassing loadEpisodes.
                rowsAdapter2.clear();
                detailsLoader.load();
            }
        };
        dialogBuilder.buttonListener = new ErrorRetryAction(dialogListener);
        dialogBuilder.cause = throwable;
        dialogBuilder.checkConnectivity(getContext());
        dialogBuilder.show(getActivity());
    }
}
