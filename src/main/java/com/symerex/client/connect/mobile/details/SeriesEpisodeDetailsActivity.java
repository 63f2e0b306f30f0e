/*
 * Shows a series or episode detail page as a vertical list of presenter-bound rows, with this
 * activity acting as the view of an EpisodeDetailsPresenter. onStartupComplete builds an
 * EpisodeRequest, then either loads the requested item directly through an EpisodeLoader or calls
 * presenter.start(); the resulting Subscription is kept and cancelled in onDestroy. Callbacks fill
 * the list in place: row 0 is the info header that showItem replaces, row 1 is the season
 * selector, episode rows start at index 2, and recommendations are appended at the end. Row
 * actions come back through onItemUpdated as numeric codes that select the series, switch seasons,
 * play content or load other content.
 */
package com.symerex.client.connect.mobile.details;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.imagepipeline.request.Postprocessor;
import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.core.util.FrescoImage;
import com.symerex.client.rest.RestUtil;
import com.symerex.client.rest.data.ImageData;

import app.content.util.ContentUtils;
import app.core.content.ContentQuery;
import app.core.content.ContentSection;
import app.core.content.SeasonItem;
import app.core.logging.Logger2;
import app.deeplink.DeepLinks;
import app.deeplink.Navigator2;
import app.details.episodes.EpisodeDetailsPresenter;
import app.details.episodes.EpisodeDetailsView;
import app.details.episodes.EpisodeErrorHandler;
import app.details.episodes.EpisodeRequest;
import app.details.episodes.EpisodeSuccessAction;
import app.details.network.ErrorDismissListener;
import app.details.network.PlaybackDetailsActivity;
import app.detail.child.DefaultPresenterAdapter;
import app.detail.child.ModuleCallbacks;
import app.detail.child.PresenterBinding;
import app.module.scroll.PosterHorizontalScrollModule;
import e.a.a.a.d.seriesdetail.SeasonSelectorPresenter;
import e.a.a.a.d.seriesdetail.EpisodeInfoAdapter;
import e.a.a.a.d.seriesdetail.SeriesInfoPresenter;
import e.a.a.a.d.seriesdetail.EpisodeListAdapter;
import app.detail.child.rows.EpisodeListRowPresenter;
import app.detail.child.rows.EpisodeListRowPresenter.EpisodeListRow;
import app.detail.child.rows.HeaderPresenter;
import app.dictionary.StringDictionary;
import app.di.AppComponent2;
import app.error.codes.ErrorCodeBuilder;
import app.error.ui.ErrorAlert;
import app.guide.ui.FadeEdgePostprocessor;
import app.overlay.InfoOverlayManager;
import app.playback.controls2.PlaybackFlowController;
import app.recording.seasons.ChannelContentLoader;
import app.recording.seasons.EpisodeLoader;
import app.recording.seasons.EpisodeQueue;
import app.recording.seasons.SeasonSource;
import app.text.CollectionUtils;
import app.tvcontroller.StringUtils;

import rx.Subscription;

import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;

public class SeriesEpisodeDetailsActivity extends PlaybackDetailsActivity implements EpisodeDetailsView, ModuleCallbacks
{
    public static final String TAG = SeriesEpisodeDetailsActivity.class.getSimpleName();
    public EpisodeDetailsPresenter presenter;
    /**
     * Shared by the wallpaper image and the content-based image in loadImages; the poster fallback
     * is built without it.
     */
    public Postprocessor postprocessor;
    public DefaultPresenterAdapter adapter;
    /**
     * Built in onStartupComplete and shared with the presenter; its seriesRow is what action code
     * 1 and the home button show again.
     */
    public EpisodeRequest presenterState;
    public List<PresenterBinding<?, ?>> items;
    /**
     * Set only by onContentLoaded and cleared by onEpisodeSelected, so onLoadComplete reads tablet
     * header views only while an episode info header is shown.
     */
    public EpisodeInfoAdapter header;
    /**
     * Holds the subscription from the latest reload in onStartupComplete, which onDestroy
     * unsubscribes.
     */
    public Subscription subscription;
    /**
     * Fetched from the app's dependency component at construction and used for the localized
     * section and recommendation titles.
     */
    public StringDictionary strings;

    public SeriesEpisodeDetailsActivity()
    {
        postprocessor = new FadeEdgePostprocessor(0, 375);
        strings = ((AppComponent2.ApiComponent) AppManager.dependencies).getSharedStore();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.series_episode_details);
        super.bindViews();
        setupToolbar();
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setHomeAsUpIndicator(R.color.transparent);
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setTitle("");
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
        items = new ArrayList<>();
        adapter = new DefaultPresenterAdapter<>(items, this);
        recyclerView.setAdapter(adapter);
        // Sets the inherited mDisableAutomaticScreenLogging flag. This class logs screen views
        // itself in onContentLoaded and onEpisodeSelected, after contentData is set, because
        // getScreenName returns an empty name before then.
        mDisableAutomaticScreenLogging = true;
        presenter = new EpisodeDetailsPresenter();
        presenter.view = this;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Cancelling the pending load keeps its success or error callbacks from reaching a
        // destroyed activity.
        if (subscription != null)
        {
            subscription.unsubscribe();
        }
    }

    @Override
    public String getScreenName()
    {
        if (contentData == null)
        {
            // No name is reported until content has loaded, so contentData.refType is never read
            // while it is null.
            return "";
        }
        // This fails with a NullPointerException if a loaded content has a null refType.
        return contentData.refType.equals("series") ? "Series Details" : "Episode Details";
    }

    @Override
    public void onStartupComplete()
    {
        // Reload only when there is no content yet or the playback state is not loaded
        if (contentData == null || !playbackState.loaded)
        {
            // Clear out any previous items
            if (!items.isEmpty())
            {
                items.clear();
                refreshUI(null);
            }

            Logger2 logger = Logger2.getInstance();
            logger.log(TAG, EventConstants.LogLevel.DEBUG, "Initialize Series/Episode page with refId={}, refType={}",
                    new Object[] {refId, refType});
            // The title from settings is stored in activityTitle and passed, together with refId,
            // refType and preferredNetwork, into the shared request.
            activityTitle = ((AppComponent2.ApiComponent) AppManager.dependencies).getSettings().getTitle();
            presenterState = new EpisodeRequest(refId, refType, "", preferredNetwork, activityTitle);
            presenter.request = presenterState;

            // Load the requested item directly when the playback state is loaded
            if (playbackState.loaded)
            {
                // The outer check means this branch runs only when contentData is null but the
                // playback state is already loaded. It skips presenter.start() and sends results
                // straight to EpisodeSuccessAction and EpisodeErrorHandler.
                EpisodeLoader.Builder builder = new EpisodeLoader.Builder(presenterState.refId, presenterState.refType,
                        presenterState.query);
                builder.network = presenterState.network;
                presenterState.loader = new EpisodeLoader(builder);
                subscription = presenterState.loader
                        .load()
                        .subscribeOn(Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new EpisodeSuccessAction(presenter), new EpisodeErrorHandler(presenter));
            }
            else
            {
                // Otherwise the presenter starts its own load and returns the subscription that is
                // kept here.
                subscription = presenter.start();
            }
        }
    }
    
    /**
     * Opens the shows page.
     */
    private void openShowsPage()
    {
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(DeepLinks.getBaseUrl());
        // The URL starts from the deep-link base and is extended with the shows path resource and
        // the isDeepLink=false parameter, then opened with FLAG_ACTIVITY_CLEAR_TOP.
        Navigator2.openUrlWithFlags(this,
                CollectionUtils.appendResourceString(DeepLinks.context, R.string.path_shows, urlBuilder, "?",
                        "isDeepLink=false"), Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    /**
     * Helper function to add a section of episode items.
     * 
     * @param items
     *            {@link ContentData} objects that represent a set of episodes
     * @param title
     *            Section header string
     * @param index
     *            Position at which to place the section
     */
    private void addSection(List<ContentData> items, String title, int index)
    {
        // No section without episodes
        if (StringUtils.isEmpty(items))
        {
            return;
        }
        // A single EpisodeListAdapter serves every episode in the section and reports to this
        // activity through its listener.
        EpisodeListAdapter episodePresenter = new EpisodeListAdapter();
        episodePresenter.listener = this;
        ArrayList<EpisodeLoader> episodes = new ArrayList<>();
        for (ContentData data : items)
        {
            // Each ContentData is wrapped in its own EpisodeLoader inside the one section row.
            episodes.add(new EpisodeLoader(data));
        }
        EpisodeListRow data = new EpisodeListRow(episodes, title, episodePresenter, this);
        PresenterBinding<?, ?> binding = new PresenterBinding<>(data, new EpisodeListRowPresenter());

        // The whole section is one row, so exactly one item is inserted at index. The index must
        // not exceed items.size(), or add throws IndexOutOfBoundsException.
        this.items.add(index, binding);
        adapter.notifyItemRangeInserted(index, 1);
    }

    /**
     * Shows the provided item at the top of the list.
     * 
     * @param binding
     *            item to show
     */
    private void showItem(PresenterBinding<?, ?> binding)
    {
        if (!items.isEmpty())
        {
            // Row 0 is replaced in place and announced as a removal plus an insertion so the
            // adapter rebinds it. The list then smooth-scrolls to position 1, and scrollToTop is
            // posted to run 25 ms later.
            items.set(0, binding);
            adapter.notifyItemRemoved(0);
            adapter.notifyItemInserted(0);
            recyclerView.smoothScrollToPosition(1);
            recyclerView.postDelayed(() -> scrollToTop(), 25);
        }
        else
        {
            // On an empty list the binding becomes row 0, the header slot that setSeasons and
            // onEpisodesLoaded insert after.
            items.add(binding);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Loads the background image for the given content on mobile.
     * 
     * @param contentData
     *            content whose image is shown
     */
    private void loadImages(ContentData contentData)
    {
        // Images are set only on mobile. The preference order is wallpaper image data, then a
        // content-based image when the name is not blank, then poster data. If none applies,
        // primaryImage keeps its previous state.
        if (AppManager.isMobile())
        {
            ImageData backgroundData = ContentUtils.getImage("wallpaper", contentData);
            if (backgroundData != null)
            {
                primaryImage.setVisibility(View.VISIBLE);
                FrescoImage.Builder builder = new FrescoImage.Builder(primaryImage);
                builder.setImageData(backgroundData);
                builder.setSizeFromResources(R.integer.bg_wallpaper_width, R.integer.bg_wallpaper_height);
                builder.aspect = FrescoImage.ImageAspect.WALLPAPER;
                builder.postprocessor = postprocessor;
                builder.apply();
            }
            else if (StringUtils.isNotBlank(contentData.name))
            {
                primaryImage.setVisibility(View.VISIBLE);
                FrescoImage.Builder builder = new FrescoImage.Builder(primaryImage);
                builder.setContentData(contentData);
                builder.setSizeFromResources(R.integer.landscape_wallpaper_width, R.integer.landscape_wallpaper_height);
                builder.postprocessor = postprocessor;
                builder.apply();
            }
            else
            {
                ImageData posterData = ContentUtils.getImage("poster", contentData);
                if (posterData != null)
                {
                    primaryImage.setVisibility(View.VISIBLE);
                    FrescoImage.Builder builder = new FrescoImage.Builder(primaryImage);
                    builder.setImageData(posterData);
                    builder.setSizeFromResources(R.integer.landscape_wallpaper_width,
                            R.integer.landscape_wallpaper_height);
                    builder.apply();
                }
            }
        }
    }

    @Override
    public void onEpisodeSelected(ChannelContentLoader data)
    {
        // Images load from the selected content before contentData is replaced; the logger and the
        // screen view then use the new content.
        loadImages(data.content);
        contentData = data.content;
        Logger2.getInstance().contentInfo.updateContentData(contentData);
        logScreenView(getScreenName());

        PresenterBinding<?, ?> binding = new PresenterBinding<>(data, new SeriesInfoPresenter(contentAdapter));
        // header is cleared because the row shown is a SeriesInfoPresenter rather than an
        // EpisodeInfoAdapter, so onLoadComplete skips the tablet view lookup.
        header = null;
        showItem(binding);
    }

    @Override
    public void setSeasons(SeasonSource seasonSource, EpisodeQueue episodeQueue)
    {
        // Only add the season selector when there are episodes
        if (episodeQueue != null
                && (StringUtils.isNotEmpty(episodeQueue.upcomingEpisodes)
                        || StringUtils.isNotEmpty(episodeQueue.playableEpisodes)))
        {
            SeasonSelectorPresenter seasonSelectorPresenter = new SeasonSelectorPresenter();
            seasonSelectorPresenter.host = this;
            PresenterBinding<?, ?> binding = new PresenterBinding<>(seasonSource, seasonSelectorPresenter);
            // Inserted at index 1, just below the header. Row 0 must already exist, or add throws
            // IndexOutOfBoundsException.
            items.add(1, binding);
            adapter.notifyItemInserted(1);
        }
    }

    @Override
    public void onContentLoaded(EpisodeLoader loader)
    {
        // For any refType other than series the spinner is hidden here. For series it stays
        // visible until onEpisodesLoaded or onRecommendations hides it.
        if (!"series".equals(refType))
        {
            setSpinnerVisible(false);
        }
        contentData = loader.getContent();
        Logger2.getInstance().contentInfo.updateContentData(contentData);
        logScreenView(getScreenName());
        // The new header adapter is kept in header so onLoadComplete can read its views on
        // tablets.
        header = new EpisodeInfoAdapter(contentAdapter);
        PresenterBinding<?, ?> binding = new PresenterBinding<>(loader, header);
        showItem(binding);
        loadImages(contentData);
        startPlaybackIfReady();
    }

    @Override
    public void setContent(ContentData data)
    {
        this.contentData = data;
        // playbackState is updated from the new content before the playback start check.
        playbackState.update(contentData);
        startPlaybackIfReady();
    }

    @Override
    public void onRecommendations(List<ContentData> recommendations)
    {
        setSpinnerVisible(false);

        if (StringUtils.isNotEmpty(recommendations))
        {
            // Recommendations become one horizontal poster row appended after every other row,
            // with the localized title and the preferred network.
            ContentSection data = new ContentQuery(strings.getText(R.string.you_might_like_title), "", "", recommendations,
                    "");
            data.enabled = true;
            data.network = preferredNetwork;
            PresenterBinding<?, ?> recommendationBinding = new PresenterBinding<>(data, new PosterHorizontalScrollModule<>(false));
            items.add(recommendationBinding);
            adapter.notifyItemInserted(items.size() - 1);
        }
    }

    @Override
    public void setTitle(String title)
    {
        setupToolbar();
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setHomeAsUpIndicator(R.color.transparent);
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setTitle(title);
        }
    }
    
    @Override
    public void showError(Throwable e)
    {
        // Attach a diagnostic code when the server returned one
        Integer serverError = RestUtil.diagnosticCode(e);
        String diag = "";
        if (serverError != null)
        {
            ErrorCodeBuilder builder = new ErrorCodeBuilder("NET");
            builder.setSubCode(serverError);
            builder.withThrowable(e);
            diag = builder.build();
        }
        
        // The dialog title includes the throwable's string form, and the message is the diagnostic
        // code or empty when the server gave none; dismissal is handled by an ErrorDismissListener
        // bound to this activity.
        ErrorAlert.ErrorDialogBuilder builder = new ErrorAlert.ErrorDialogBuilder(
                "Failed to load page with error: " + e).setMessage(diag);
        builder.useOkButton();
        builder.checkConnectivity(this);
        builder.dismissListener = new ErrorDismissListener(this);
        builder.show();
    }

    @Override
    public void onEpisodesLoaded(EpisodeQueue queue)
    {
        setSpinnerVisible(false);
        // For mobile there is not multiple section for episode, so remove episode list if any
        if (AppManager.isMobile())
        {
            if (StringUtils.isNotEmpty(items))
            {
                // Rows after the header whose data is an EpisodeLoader (single episode rows) or a
                // String (the upcoming header) are collected and removed together in one call.
                List<Object> removeList = new ArrayList<>();
                if (items.size() > 1)
                {
                    for (int i = 1; i < items.size(); i++)
                    {
                        if (items.get(i).data instanceof EpisodeLoader
                                || items.get(i).data instanceof String)
                        {
                            removeList.add(items.get(i));
                        }
                    }
                }
                if (!removeList.isEmpty())
                {
                    items.removeAll(removeList);
                    adapter.notifyItemRangeRemoved(2, removeList.size());
                }
            }

        }
        else
        { // Otherwise remove all previous episode list rows
            if (StringUtils.isNotEmpty(items))
            {
                // The loop counts down to index 2 (checking i - 1 >= 2), so the header at 0 and
                // the season selector at 1 are kept, and removals never shift indexes still to be
                // checked. For example, with 5 rows it checks indexes 4, 3 and 2.
                for (int i = items.size(); i > 2; i--)
                {
                    if (items.get(i - 1).data instanceof EpisodeListRow)
                    {
                        items.remove(i - 1);
                        adapter.notifyItemRemoved(i - 1);
                    }
                }
            }
        }

        // Do not show any section if there are no episodes
        if (queue == null
                || (queue.playableEpisodes.isEmpty() && queue.upcomingEpisodes.isEmpty()))
        {
            Logger2 logger = Logger2.getInstance();
            logger.log(TAG, EventConstants.LogLevel.DEBUG, "No episodes available.", new Object[] {});
            return;
        }
        // For Mobile send out one section, with episode item row items, for both playable and upcoming episodes
        if (AppManager.isMobile())
        {
            // Each episode gets its own row and its own EpisodeListAdapter. The order is playable
            // episodes, then the upcoming header if there are upcoming episodes, then the upcoming
            // episodes.
            List<PresenterBinding<?, ?>> sections = new ArrayList<>();
            for (ContentData data : queue.playableEpisodes)
            {
                EpisodeLoader episode = new EpisodeLoader(data);
                EpisodeListAdapter presenter = new EpisodeListAdapter();
                presenter.listener = this;
                PresenterBinding<?, ?> binding = new PresenterBinding<>(episode, presenter);
                sections.add(binding);

            }
            // Add a header for the upcoming episodes
            if (AppManager.isMobile() && StringUtils.isNotEmpty(queue.upcomingEpisodes))
            {
                String title = strings.getText(R.string.upcoming_episodes_title);
                HeaderPresenter titlePresenter = new HeaderPresenter(Gravity.START);
                PresenterBinding<?, ?> header = new PresenterBinding<>(title, titlePresenter);
                sections.add(header);
            }
            // Add upcoming episodes
            for (ContentData data : queue.upcomingEpisodes)
            {
                EpisodeLoader episode = new EpisodeLoader(data);
                EpisodeListAdapter presenter = new EpisodeListAdapter();
                presenter.listener = this;
                PresenterBinding<?, ?> binding = new PresenterBinding<>(episode, presenter);
                sections.add(binding);
            }
            // Add all new episodes
            items.addAll(2, sections);
            adapter.notifyItemRangeInserted(2, sections.size());
        }
        // Otherwise create a section for playable and one for upcoming episodes
        else
        {
            // The playable section goes at 2, and the upcoming section goes at 3 when playable
            // episodes exist, otherwise at 2. Since addSection skips empty lists, a queue with
            // only upcoming episodes puts that section at 2.
            addSection(new ArrayList<>(queue.playableEpisodes), "", 2);

            // Add all upcoming episodes
            String upcomingTitle = strings.getText(R.string.upcoming_episodes_title);
            addSection(new ArrayList<>(queue.upcomingEpisodes), upcomingTitle,
                    StringUtils.isNotEmpty(queue.playableEpisodes) ? 3 : 2);
        }
    }

    @Override
    public Object getContentInfo2()
    {
        return contentData;
    }

    @Override
    public void onItemUpdated(int position, Object data)
    {
        switch (position)
        {
            case 4:
                ContentData content = (ContentData) data;
                InfoOverlayManager.INSTANCE.showInfoOverlay(this, content, findViewById(R.id.main_layout));
                break;
            case 3:
                SeasonItem title = (SeasonItem) data;
                // A null item, or a season item not marked as changed, does nothing; otherwise the
                // spinner shows while the presenter loads that season number.
                if (title != null && title.changed)
                {
                    setSpinnerVisible(true);
                    presenter.loadSeason(title.seasonNumber);
                }
                break;
            case 5:
                // The tapped content replaces contentData before playback starts.
                contentData = (ContentData) data;
                PlaybackFlowController.playContent(this, contentData);
                break;
            case 1:
                if (AppManager.isMobile())
                {
                    // On mobile the progress view is hidden before the series info row replaces
                    // the header.
                    infoProgress.setVisibility(View.GONE);
                }
                onEpisodeSelected(presenterState.seriesRow);
                break;
            // Stop playback and load the selected content
            case 2:
                // Current playback is stopped first. refId and refType are then switched to the
                // chosen content, so a later reload in onStartupComplete and the spinner check in
                // onContentLoaded use the new item.
                if (playbackHandler != null && playbackHandler.fragment != null)
                {
                    playbackHandler.fragment.stopPlaybackAndExit();
                }
                ContentData details = (ContentData) data;
                refId = details.contentId;
                refType = details.refType;
                presenter.loadContent(details);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            // For a series, home opens the shows page; for an episode, it shows the series row
            // instead; with no content loaded it also opens the shows page.
            if (contentData != null)
            {
                if ("series".equalsIgnoreCase(contentData.refType))
                {
                    openShowsPage();
                }
                else
                {
                    onEpisodeSelected(presenterState.seriesRow);
                }
            }
            else
            {
                openShowsPage();
            }

            return true;
        }

        // Non-home items are also reported as handled.
        return true;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Every row is rebound on resume by notifying a full data change.
        refreshUI(null);
    }

    @Override
    public void refreshUI(String refId)
    {
        // Unlike the movie page, this method does no progress refresh, and the refId argument is
        // unused.
        if (adapter != null)
        {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadComplete()
    {
        // Tablet rebinding needs header, so after onEpisodeSelected clears it only
        // updateProgressFor runs. Otherwise the image preference is the main image, then the
        // poster, else null.
        if (AppManager.isTablet() && header != null)
        {
            EpisodeInfoAdapter.EpisodeInfoViewHolder holder = header.holder;
            if (holder.primaryImage.getVisibility() == View.VISIBLE)
            {
                primaryImage = holder.primaryImage;
            }
            else if (holder.posterImage.getVisibility() == View.VISIBLE)
            {
                primaryImage = holder.posterImage;
            }
            else
            {
                primaryImage = null;
            }
            infoProgress = holder.progressBar;
        }
        updateProgressFor(contentData);
    }
}
