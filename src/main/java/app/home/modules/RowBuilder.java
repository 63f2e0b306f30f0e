/*
 * Builds a leanback row from a content query. The layout type comes from the query's template, and
 * it picks a cached CardPresenter that fills an ArrayObjectAdapter up to a cap read from client
 * config. A See More header item may be appended after the cap, and the row is returned as a
 * FeaturedRow or a plain ListRow depending on the final layout.
 */
package app.home.modules;

import android.util.SparseArray;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;

import app.content.util.ContentUtils;
import app.core.content.ContentQuery;
import app.di.AppComponent2;
import app.dictionary.StringDictionary;
import app.epg.widgets.BrowseUtils;
import app.recording.presenters.RecordingPresenterFactory;
import app.tv.cards.CardPresenter;
import app.tv.cards.CardPresenterConfig;
import app.tv.cards.FeaturedRow;

import java.util.List;

public class RowBuilder {

    /**
     * Presenter cache keyed by layout type and shared by every row this builder creates.
     */
    public SparseArray<CardPresenter> presenters = new SparseArray<>();

    public ListRow createRow(ContentQuery query, RecordingPresenterFactory factory) {
        ArrayObjectAdapter adapter;
        List<ContentData> itemData = query.items;
        int layoutType = BrowseUtils.toLayoutType(query.templateId);

        // Layout type 2 is the featured layout, and it is also the presenter used after a poster
        // switch below.
        boolean featured = layoutType == 2;
        adapter = new ArrayObjectAdapter(getOrCreatePresenter(layoutType, factory));
        String headerTitle;
        headerTitle = query.heading;


        int maxItems = ((AppComponent2.ApiComponent)AppManager.dependencies)
                .getClientConfig().getInt("max_items_in_featured_row");
        // Example with a cap of 10 and 15 items: ten are added, the loop breaks, and 15 > 10
        // enables See More. With a cap of 0 the loop still adds one item before it breaks.
        for (ContentData data : itemData) {
            if (!featured && layoutType == 0 && ContentUtils.getImage
                    ("poster", data) != null) {
                // a poster image switches a standard row to the featured layout
                featured = true;
                // Items added before the switch are carried over into the new adapter.
                ArrayObjectAdapter previous = adapter;
                // Only the first poster switches the row, because featured is now true; items
                // already added are copied so the order stays the same.
                adapter = new ArrayObjectAdapter(getOrCreatePresenter(2, factory));
                for (int i = 0; i < previous.size(); i++) {
                    adapter.add(previous.get(i));
                }

            }
            adapter.add(data);

            if (adapter.size() >= maxItems) {
                break;
            }


        }
        // Counts the query's items, not the ones added, so items past the cap count toward See
        // More.
        boolean hasSeeMore = itemData.size() > maxItems;

        if (query.showSeeMore && hasSeeMore) {
            ContentData seeMoreData = ContentUtils.createHeader(StringDictionary.getInstance().getText(R.string.module_see_more_title),
                    "See More");
            // Inserted at index size(), so See More is always the last item, after the capped
            // items.
            adapter.add(adapter.size(), seeMoreData);
        }


        HeaderItem header = null;

        if (query.showHeading) {
            // Without showHeading the row gets a null header.
            header = new HeaderItem(0, headerTitle);
        }
        return featured ?
                new FeaturedRow(header, adapter) : new ListRow(header, adapter);
    }

    public final CardPresenter getOrCreatePresenter(int type,
                                                    RecordingPresenterFactory factory) {
        // The factory is used only when a type's presenter is first made; later calls for the same
        // type get the cached presenter and ignore their factory.
        if (presenters.get(type) == null) {
            CardPresenterConfig config = new CardPresenterConfig(type);
            config.setPresenterFactory(factory);

            CardPresenter presenter = new CardPresenter(config);
            presenters.put(type, presenter);
        }
        return presenters.get(type);
    }
}
