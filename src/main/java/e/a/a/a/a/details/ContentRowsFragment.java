package e.a.a.a.a.details;

import android.os.Bundle;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;

import com.symerex.client.connect.core.datasources.ContentData;

import java.util.List;

import app.recording.seasons.ContentSection;
import app.tv.cards.CardPresenter;
import app.tv.cards.CardPresenterConfig;

/**
 * TV rows of a content section: each row a titled (and subtitled) list of content cards, as
 * SubscriptionRowsAction lays out the section's subscribed and subscription-required items.
 */
public class ContentRowsFragment extends RowsGridFragment {
    /** The section whose items the rows show. */
    public ContentSection sections;
    public final ArrayObjectAdapter rowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAdapter(rowsAdapter);
    }

    /** Adds a row of the items under the title, the subtitle as its description. */
    public void showOverlay(String title, String subtitle, List<ContentData> items) {
        HeaderItem header = new HeaderItem(title);
        header.setDescription(subtitle);
        // Card type 1: landscape cards.
        ArrayObjectAdapter cards = new ArrayObjectAdapter(new CardPresenter(new CardPresenterConfig(1)));
        cards.addAll(0, items);
        rowsAdapter.add(new ListRow(header, cards));
    }
}
