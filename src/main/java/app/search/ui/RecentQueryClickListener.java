package app.search.ui;

import android.view.View;
import android.widget.TextView;

/** A click on a recent search row runs that query again. */
public final class RecentQueryClickListener implements View.OnClickListener {
    public final RecentSearchAdapter adapter;

    public RecentQueryClickListener(RecentSearchAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if (adapter.queryListener != null && view instanceof TextView) {
            adapter.queryListener.onQuerySelected(((TextView) view).getText().toString());
        }
    }
}
