package app.client.shared.lib.core.content.factory;

import app.content.datasource.FullSearchDataSource;
import app.content.datasource.SearchParams;
import app.core.content.ContentResult;
import app.tvcontroller.StringUtils;

/**
 * The content source of a module's "See All" page: the module's full search when it has one; none
 * otherwise (the page then shows the items the module handed over).
 */
public class ContentResultFactory {

    public ContentResult create(String moduleSectionId, String fullSearchQuery) {
        if (StringUtils.isEmpty(fullSearchQuery)) {
            return null;
        }
        SearchParams params = new SearchParams();
        params.parseQuery(fullSearchQuery, true);
        return new ContentResult(new FullSearchDataSource(), params);
    }
}
