/*
 * Shows a movie's detail page as a vertical list of presenter-bound rows, with this activity
 * acting as the view of a MovieDetailsPresenter. onCreate builds the list, adapter and presenter.
 * onStartupComplete runs only when content is missing or the playback state is not loaded; it
 * clears old rows, builds a MovieLoader for the current refId, refType and preferred network, and
 * chains the movie load with the related-titles load. Row actions come back through onItemUpdated
 * as numeric codes. On tablets, onLoadComplete points the inherited image and progress fields at
 * the header's views before progress is updated.
 */
package com.symerex.client.connect.mobile.details;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.log.event.EventConstants;

import app.content.util.AppConstants;
import app.deeplink.DeepLinks;
import app.deeplink.Navigator2;
import app.detail.child.DefaultPresenterAdapter;
import app.detail.child.ModuleCallbacks;
import app.detail.child.PresenterBinding;
import app.details.movie.MovieDetailsErrorObserver;
import app.details.movie.MovieDetailsCallbacks;
import app.details.movie.MovieDetailsHeader;
import app.details.movie.MovieDetailsPresenter;
import app.details.movie.RelatedMoviesAction;
import app.details.movie.MovieFallbackSource;
import app.details.movie.MovieLoadAction;
import app.details.movie.EmptyErrorAction;
import app.details.network.PlaybackDetailsActivity;
import app.core.logging.Logger2;
import app.overlay.InfoOverlayManager;
import app.playback.controls2.PlaybackFlowController;
import app.recording.seasons.MovieLoader;
import app.text.CollectionUtils;

import rx.Single;

import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MovieDetailsActivity extends PlaybackDetailsActivity implements MovieDetailsCallbacks, ModuleCallbacks
{
    /**
     * Created in onCreate with its view set to this activity; its loader is replaced on every
     * reload in onStartupComplete.
     */
    public MovieDetailsPresenter presenter;
    public DefaultPresenterAdapter adapter;
    /**
     * This is the same list instance the adapter was built with, so clearing it and then notifying
     * the adapter empties the screen.
     */
    public List<PresenterBinding<?, ?>> items;
    public MovieLoader pageLoader;
    /**
     * Read in onLoadComplete on tablets but never assigned in this class, so it must already be
     * set when a tablet load completes.
     */
    public MovieDetailsHeader viewHolder;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.movie_details);
        super.bindViews();
        setupToolbar();
        // The transparent up indicator, the disabled home-as-up and the empty title leave a bare
        // toolbar; setTitle repeats these steps with a real title.
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setHomeAsUpIndicator(R.color.transparent);
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setTitle("");
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
        items = new ArrayList<>();
        // The adapter receives this activity as its ModuleCallbacks.
        adapter = new DefaultPresenterAdapter<>(items, this);
        recyclerView.setAdapter(adapter);
        presenter = new MovieDetailsPresenter();
        // The presenter is linked to this activity before any load starts in onStartupComplete.
        presenter.view = this;
    }

    @Override
    public String getScreenName()
    {
        return "Movie Details";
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
                // refreshUI notifies the adapter of a full data change, so the cleared rows
                // disappear; this class's refreshUI never reads the null refId.
                refreshUI(null);
            }

            Logger2 logger = Logger2.getInstance();
            logger.log(AppConstants.TAG, EventConstants.LogLevel.DEBUG, "Initialize Movie page with refId={}, refType={}",
                    new Object[] {refId, refType});
            // A fresh loader is built on every reload from the current refId, refType and
            // preferredNetwork; the empty string and true are passed to the builder unchanged.
            MovieLoader.Builder builder = new MovieLoader.Builder(refId, refType, "", true);
            builder.network = preferredNetwork;
            pageLoader = new MovieLoader(builder);
            // The presenter gets the loader before the chain subscribes. Because the
            // related-titles step ends in onErrorComplete, only errors from the movie load itself
            // reach MovieDetailsErrorObserver.
            presenter.loader = pageLoader;
            // The load runs on the io scheduler and its results are observed on the scheduler
            // given by rx.android.schedulers.AndroidSchedulers.mainThread(). The movie's related titles then
            // load through MovieFallbackSource (as on TV, always), and RelatedMoviesAction and EmptyErrorAction are set on
            // that fallback path.
            pageLoader.load()
                    .subscribeOn(Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .doOnCompleted(new MovieLoadAction(presenter))
                    .andThen(Single.defer(new MovieFallbackSource(presenter))
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                    .doOnSuccess(new RelatedMoviesAction(presenter))
                                    .doOnError(EmptyErrorAction.INSTANCE)
                                    .toCompletable()
                                    .onErrorComplete())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new MovieDetailsErrorObserver(presenter));
        }
    }

    @Override
    public void onLoadComplete()
    {
        // On tablets the header's visible image becomes primaryImage (the main image first, then
        // the fallback, otherwise null), and its progress view becomes infoProgress, before
        // updateProgressFor runs.
        if (AppManager.isTablet())
        {
            MovieDetailsHeader.Holder holder = viewHolder.holder;
            if (holder.primaryImage.getVisibility() == View.VISIBLE)
            {
                primaryImage = holder.primaryImage;
            }
            else if (holder.fallbackImage.getVisibility() == View.VISIBLE)
            {
                primaryImage = holder.fallbackImage;
            }
            else
            {
                primaryImage = null;
            }
            infoProgress = holder.progress;
        }
        updateProgressFor(contentData);
    }

    @Override
    public void setTitle(String name)
    {
        setupToolbar();
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setHomeAsUpIndicator(R.color.transparent);
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setTitle(name);
        }
    }

    @Override
    public void refreshUI(String refId)
    {
        if (contentData != null)
        {
            // Progress is refreshed from sizeBytes only once content exists; the refId argument is
            // not used.
            refreshProgress(contentData.sizeBytes);
        }
        if (adapter != null)
        {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemUpdated(int position, Object item)
    {
        // The position is used as an action code, not as a list index: 4 opens the info overlay
        // for the row's ContentData, 5 plays this page's contentData, and any other code is
        // ignored.
        switch (position)
        {
            case 4:
                ContentData content = (ContentData) item;
                InfoOverlayManager.INSTANCE.showInfoOverlay(this, content, findViewById(R.id.main_layout));
                
                // Send an analytics log event
                logScreenView("Full Movie Description");
                break;
                
            case 5:
                PlaybackFlowController.playContent(this, contentData);
                break;
        }
    }

    @Override
    public Object getContentInfo2()
    {
        return contentData;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Every menu item returns true. Only home navigates: it opens the movies path on the
        // deep-link base URL with isDeepLink=false and FLAG_ACTIVITY_CLEAR_TOP.
        if (item.getItemId() == android.R.id.home)
        {
            // Open the movies page
            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append(DeepLinks.getBaseUrl());
            Navigator2.openUrlWithFlags(this,
                    CollectionUtils.appendResourceString(DeepLinks.context, R.string.path_movies, urlBuilder, "?",
                            "isDeepLink=false"), Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        return true;
    }
}
