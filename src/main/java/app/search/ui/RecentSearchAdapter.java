/*
 * Feeds the recent search list: each row inflates its layout only when no recycled view is given,
 * shows one stored query, and gets a RecentQueryClickListener built with this adapter.
 */
package app.search.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.itv.tv.platform.R;

import java.util.List;

public class RecentSearchAdapter extends BaseAdapter {
    public SearchController.QueryListener queryListener;
    /**
     * SearchController clears and refills this list in place when the history changes, so the
     * adapter must keep this same instance.
     */
    public List<String> queries;

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    public RecentSearchAdapter(SearchController.QueryListener clickListener, List<String> searches) {
        this.queryListener = clickListener;
        this.queries = searches;
    }

    @Override
    public int getCount() {
        return this.queries.size();
    }

    @Override
    public Object getItem(int position) {
        return this.queries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is; its text and listener are reset below for the new
        // position.
        View theView = convertView;
        if (theView == null) {
            theView = app.text.CollectionUtils.inflateView(parent, R.layout.tv_search_recent_row, parent, false);
        }
        TextView recentText = (TextView) theView.findViewById(R.id.recent_search_row_text);
        recentText.setText(this.queries.get(position));
        recentText.setOnClickListener(new RecentQueryClickListener(this));
        return theView;
    }
}
