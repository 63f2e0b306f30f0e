/*
 * Shows the items of one module, chosen by the public moduleData field, which must be set before
 * data loads. createDataSource branches on moduleData.moduleType: the two network module types
 * build a network search request with category and region filters, and every other type goes to
 * SectionDataSourceFactory. loadData builds that source once, caching it in dataSourceInfo, and
 * uses the module's own items only when no source comes back. Page name, title and grid columns
 * come from the same module data. onCreateView installs a key handler whose networks key is
 * swallowed on the networks series module.
 */
package app.home.modules;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.datasources.ContentDataSource;
import com.symerex.client.connect.core.log.event.payload.ContentInfo;
import com.symerex.client.connect.core.ondemand.SearchRequest;
import com.google.common.collect.ImmutableMap;

import app.browse.BrowseBaseFragment;
import app.channelnumber.ChannelNumberInput;
import app.channelnumber.DefaultKeyHandler;
import app.channelnumber.KeyHandler;
import app.content.util.ContentUtils;
import app.core.content.ContentResult;
import app.core.content.factory.SectionDataSourceFactory;
import app.core.content.sections.AggregatorModuleData;
import app.device.DeviceCapabilities2;
import app.di.AppComponent2;
import app.dictionary.StringDictionary;
import app.epg.widgets.BrowseUtils;
import app.tv.fragments.TvBaseFragment;
import app.tvcontroller.MainUiController;
import app.tvcontroller.StringUtils;

import java.util.List;

import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

/**
 * The fragment used for a module's "See All" grid screen.
 */
public class AggregatorRowFragment extends BrowseBaseFragment {

    /** The module whose items are shown. */
    public AggregatorModuleData moduleData;

    /** The network the screen was opened for (null for none). */
    public String network;


    public AggregatorRowFragment() { }

    /**
     * Requires moduleData: with it null this throws instead of returning null, so loadData's
     * fallback to moduleData.items is reached only if the section factory's result is null.
     */
    @Override
    public ContentResult createDataSource() {
        final ContentResult d;
        final SearchRequest.RefType type = SearchRequest.RefType.PROGRAM;
        if (moduleData == null) {
            throw new IllegalStateException("No Aggregator Module Data available.");

        } else if ("networks_series".equals(moduleData.moduleType) || "networks_movies".equals(moduleData.moduleType)) {
            final ContentDataSource networks =
                    ContentUtils.createDataSource(ContentDataSource.Type.NETWORK);
            final SearchRequest searchRequest = (SearchRequest) networks.defaultRequestData();
            // PROGRAM is added in both branches; on VOD-capable devices VOD is added first, so the
            // request carries both types.
            if (DeviceCapabilities2.isVodSupported()) {
                searchRequest.addRefType(SearchRequest.RefType.VOD);
                searchRequest.addRefType(type);
            } else {
                searchRequest.addRefType(type);
            }
            if ("networks_series".equals(moduleData.moduleType)) {
                // Series networks filter on the tv, sports, news and music categories and movie
                // networks on movies alone; the outer condition guarantees that one of the two
                // applies.
                searchRequest.setFilter("category", "tv,sports,news,music");
            } else if ("networks_movies".equals(moduleData.moduleType)) {
                searchRequest.setFilter("category", "movies");
            }
            // The cast fails with ClassCastException if AppManager.dependencies is not an
            // ApiComponent; the regions from the EPG DMA manager are joined by StringUtils.join
            // into the single "regions" parameter.
            final AppComponent2.ApiComponent api = (AppComponent2.ApiComponent) AppManager.dependencies;
            searchRequest.setParameter("regions", StringUtils.join(api.getEpgDmaManager().getRegionsForDmaMode()));
            d = new ContentResult(networks, searchRequest);

        } else {
            final SectionDataSourceFactory f = new SectionDataSourceFactory();
            d = f.create(moduleData.moduleType, moduleData.moduleKey);
        }
        // Storing the result in dataSourceInfo lets loadData skip rebuilding it on later calls.
        return dataSourceInfo = d;
    }

    @Override
    public int getGridColumns() {
        // Without module data the column count is 0; otherwise the module's layoutType is mapped
        // by BrowseUtils.toLayoutType.
        return (moduleData != null) ? BrowseUtils.toLayoutType(moduleData.layoutType) : 0;
    }

    @Nullable
    @Override
    public String getSectionTitle() {
        final String title;
        if (moduleData != null) {
            final StringDictionary dict = StringDictionary.getInstance();
            final ImmutableMap<String, String> params = ImmutableMap.of(
                    "{SECTION_TITLE}",
                    moduleData.title);
            // The {SECTION_TITLE} token in the see_all_title string is replaced with the module's
            // title; with no module data the title is null.
            title = dict.replaceTokens(R.string.see_all_title, params);
        } else {
            title = null;
        }
        return title;
    }

    /**
     * Gets the referrer category type.
     *
     * @return one of the pre-defined Referrer Category Types
     */
    @Override
    public ContentInfo.ReferrerCategoryType getReferrerCategory() {
        return ContentInfo.ReferrerCategoryType.FEATURE_PAGE;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void loadData() {
        // The source is built only while dataSourceInfo is still null, and a null moduleData makes
        // createDataSource throw here.
        if (dataSourceInfo == null) {
            dataSourceInfo = createDataSource();
        }
        if (dataSourceInfo != null) {
            super.loadData();
        } else if (moduleData != null) {
            // The raw List cast hands the module's preloaded items straight to the grid without
            // any request.
            addItems((List) moduleData.items);
        }
    }

    @Nullable
    @Override
    public String getPageName() {
        final String name;
        if (moduleData != null) {
            // Network modules get fixed page names; any other module, and a missing module outside
            // the "home" tag, report "See All".
            if ("networks_series".equals(moduleData.moduleType)) {
                name = "TV/All Networks";
            } else if ("networks_movies".equals(moduleData.moduleType)) {
                name = "Movies/All Networks";

            } else {
                name = "See All";
            }

        } else if (StringUtils.isNotEmpty(uiTag) && "home".equals(uiTag)) {
            // No module data here, so there is no module title to name.
            name = "Home/Featured Row";

        } else {
            name = "See All";
        }
        return name;
    }

    @Override
    public void onItemClicked(Presenter.ViewHolder itemViewHolder,
                   Object item,
                   RowPresenter.ViewHolder rowViewHolder,
                   Row row) {
        if (item instanceof ContentData) {
            final ContentData data = (ContentData) item;
            // The tile's view stops taking clicks before any branch runs; nothing in this class
            // makes it clickable again.
            itemViewHolder.view.setClickable(false);
            // A recently recorded series item opens its own screen only when it has an image URL;
            // without one it falls through to the network, service and default checks below.
            if ("recently_recorded_series".equals(moduleData.moduleType) && StringUtils.isNotEmpty(data.imageUrl)) {
                recordContentSelection(data);
                final MainUiController f = (MainUiController) uiFragmentInterface;
                final TvBaseFragment nextScreen = f.createUiFragment(data, null);
                f.pushFragment(nextScreen, true);

            } else if (ContentData.Type.NETWORK.equals(data.type)) {
                openNetworkScreen(data);

            } else if (ContentData.Type.SERVICE.equals(data.type)) {
                openServiceScreen(data.getServiceData());

            } else {
                super.onItemClicked(itemViewHolder, item, rowViewHolder, row);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // A fresh handler chain is built on every view creation and stored in keyHandler before
        // the base view is created.
        final KeyHandler handler = new DefaultKeyHandler();
        handler.addInput(new NetworkSeriesBackHandler());
        keyHandler = handler;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /** Input that only falls back to the default handling outside the networks series module. */
    public class NetworkSeriesBackHandler extends ChannelNumberInput {
        /**
         * The outer fragment's uiFragmentInterface and channelInterface are read at construction,
         * so they hold whatever values they have when onCreateView runs.
         */
        public NetworkSeriesBackHandler() {
            super(uiFragmentInterface, channelInterface);
        }

        /**
         * Always reports the key as handled; the default networks action runs only when the module
         * type is not networks_series, compared ignoring case unlike the exact matches elsewhere
         * in this class. For example, moduleType "Networks_Series" suppresses it, while a null
         * moduleData does not.
         */
        @Override
        public boolean openNetworks() {
            if (moduleData == null
                    || !"networks_series".equalsIgnoreCase(moduleData.moduleType)) {
                super.openNetworks();
            }
            return true;
        }
    }
}
