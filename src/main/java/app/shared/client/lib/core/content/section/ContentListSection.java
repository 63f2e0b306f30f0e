package app.shared.client.lib.core.content.section;

import com.symerex.client.connect.core.datasources.ContentData;

import java.util.List;

import app.core.content.ContentSection;

/** A row of given items under a heading, with no module or query behind it (e.g. a search result group). */
public class ContentListSection extends ContentSection {
    public ContentListSection(String heading, List<ContentData> items) {
        super(heading, null, null, items, null);
    }
}
