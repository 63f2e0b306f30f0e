package app.core.content;

import android.content.Intent;

import com.symerex.client.connect.core.datasources.ContentData;

import java.util.ArrayList;
import java.util.List;

/**
 * One module (row) of a content screen: its heading, the ids it was loaded under, the query behind
 * it, its items and the template it is drawn with.
 */
public class ContentSection {
    /** The title shown over the row. */
    public String heading;
    /** The module's id (the aggregator tile id, or the screen's own name for it). */
    public String moduleId;
    /** The query the items came from ("" when they were given). */
    public String searchQuery;
    /** The template the row is drawn with (landscape_brief, poster_horizontal, full_bleed ...). */
    public String templateId;
    /** The aggregator list the items came from, when it differs from moduleId. */
    public String dataListId;
    public List<ContentData> items;
    /** The network the module is narrowed to, if any; it becomes part of the see-all path. */
    public String network;
    /** A title read out for the row, when it differs from the heading. */
    public String contentDescription;
    /** The intent the see-all link opens; null builds one from the ids and query. */
    public Intent intent;
    public boolean showHeading = true;
    public boolean showSeeMore = true;
    public boolean showTitle;
    public boolean showCallToAction;
    public boolean autoRotate;
    /** True when the row's items react to clicks. */
    public boolean enabled;
    public boolean fromSearch;
    /** True when the module is shown on a network's page. */
    public boolean networkPage;
    /** Told when the row's items are chosen. */
    public Object listener;

    public ContentSection(String heading, String moduleId, String searchQuery, List<ContentData> items,
                          String templateId) {
        this.heading = heading;
        this.moduleId = moduleId;
        this.searchQuery = searchQuery;
        this.items = items != null ? items : new ArrayList<>();
        this.templateId = templateId;
    }

    /** A module with nothing to show is dropped from the screen. */
    public boolean isActive() {
        return items != null && !items.isEmpty();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + moduleId + ", " + templateId + ", " + heading + ", "
                + (items != null ? items.size() : 0) + " items]";
    }
}
