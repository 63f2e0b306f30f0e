package app.content.datasource;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.datasources.ContentDataSource;

import app.search.results.ContentListResponse;
import rx.Observable;
import rx.functions.Func1;

/**
 * Turns related-content results into items. For RelatedContentSource, a page of results: its
 * items, and whether more pages follow. For RelatedToRecentsDataSource, a recent item: the titles
 * related to it, from the related source, tagged as related to recents.
 */
public final class RelatedItemsMapper implements Func1<Object, Observable<ContentData>> {
    public final ContentDataSource<?> source;
    public final PageToken pageToken;

    public RelatedItemsMapper(RelatedContentSource source) {
        this.source = source;
        this.pageToken = null;
    }

    public RelatedItemsMapper(RelatedToRecentsDataSource source, PageToken pageToken) {
        this.source = source;
        this.pageToken = pageToken;
    }

    @Override
    public Observable<ContentData> call(Object result) {
        if (result instanceof ContentListResponse) {
            ContentListResponse page = (ContentListResponse) result;
            source.hasMore = page.hasMore;
            return Observable.from(page.items);
        }
        ContentData recent = (ContentData) result;
        RelatedToRecentsDataSource owner = (RelatedToRecentsDataSource) source;
        owner.currentData = recent;
        RecommendationRequest request = new RecommendationRequest();
        request.sourceType = recent.contentId;
        request.availabilityFilter = recent.refType;
        return owner.relatedSource.load(request)
                .map(item -> {
                    item.sourceType = ContentDataSource.Type.RELATED_TO_RECENTS;
                    return item;
                });
    }
}
