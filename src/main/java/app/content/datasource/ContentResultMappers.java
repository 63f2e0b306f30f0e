package app.content.datasource;

import com.symerex.client.connect.core.datasources.ContentData;

import rx.functions.Func1;

/**
 * Keeps the episodes of an episode search: items of the episode kind (or of no known kind, which
 * the search gives for programs without a category).
 */
public final class ContentResultMappers implements Func1<ContentData, Boolean> {
    public static final ContentResultMappers INSTANCE = new ContentResultMappers();

    @Override
    public Boolean call(ContentData item) {
        return item.contentKind == ContentData.ContentType.EPISODE
                || item.contentKind == ContentData.ContentType.UNKNOWN;
    }
}
