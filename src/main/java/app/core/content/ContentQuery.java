package app.core.content;

import com.symerex.client.connect.core.datasources.ContentData;

import java.util.List;

/**
 * A module whose items come from a query (an aggregator tile, a search, a recordings list).
 */
public class ContentQuery extends ContentSection {
    public ContentQuery(String heading, String moduleId, String searchQuery, List<ContentData> items,
                        String templateId) {
        super(heading, moduleId, searchQuery, items, templateId);
    }

    /** Sets the module's heading to the given text. */
    public void submit(String text) {
        heading = text;
    }
}
