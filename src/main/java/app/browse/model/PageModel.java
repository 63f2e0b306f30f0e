package app.browse.model;

import app.core.content.ContentResult;
import com.symerex.client.connect.core.log.event.payload.ContentInfo;

/**
 * What a browse grid page shows: its content source, title, columns, the category its
 * selections are reported under, and its page name.
 */
public interface PageModel {
    ContentResult<?> getContentResult();

    String getSectionTitle();

    int getGridColumns();

    ContentInfo.ReferrerCategoryType getReferrerCategory();

    String getPageName();
}
