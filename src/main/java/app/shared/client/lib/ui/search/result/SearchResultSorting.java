package app.shared.client.lib.ui.search.result;

import com.symerex.client.connect.core.search.SearchModel;

import java.util.Comparator;

/** The order of the search result rows: by their type's display index. */
public final class SearchResultSorting {
    public static final Comparator<SearchModel.ResultGroup> COMPARATOR =
            (first, second) -> Integer.compare(first.type.getDisplayIndex(), second.type.getDisplayIndex());

    private SearchResultSorting() {
    }
}
