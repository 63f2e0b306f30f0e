package unnamed;

import com.symerex.client.connect.core.datasources.ContentData;

import app.content.flow.ContentSelector;

import rx.internal.util.ScalarSynchronousObservable;

/**
 * Kind 0 loads a shared ref's details, kind 1 makes its recordings current and then emits the
 * item, kind 2 picks the content to play (ContentSelector.observeContent) for a shared ref.
 */
public final class ContentDataMapper<T, R> implements rx.functions.Func1 {
    // Selects which of the merged lambda bodies runs.
    public final int kind;
    public final Object target;

    @Override
    public final Object call(Object o) {
        int kind = this.kind;
        if (kind != 0) {
            if (kind != 1) {
                if (kind != 2) {
                    throw null;
                }
                ContentData it = (ContentData) o;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(it, "it");
                // Only items whose refType is "shared_ref" are looked up; others pass through
                // unchanged.
                return kotlin.jvm.internal.Intrinsics.areEqual(it.refType, "shared_ref") ? ((ContentSelector) this.target).observeContent(it)
                        : ScalarSynchronousObservable.create(it);
            }
            ContentData it = (ContentData) o;
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(it, "it");
            // The original item is emitted once the shared ref's recordings are current.
            return resolveShared(it).andThen(ScalarSynchronousObservable.create(it));
        }
        ContentData it = (ContentData) o;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(it, "it");
        return fetchSharedDetails(it);
    }

    /** A shared ref's recordings made current (see PlaybackOptionsModel.fromSharedRef); others at once. */
    private static rx.Completable resolveShared(ContentData contentData) {
        return "shared_ref".equals(contentData.refType)
                ? app.recording.seasons.PlaybackOptionsModel.fromSharedRef(contentData.getId(), contentData.getSeriesId())
                : rx.Completable.complete();
    }

    /** A shared ref with no children yet loaded with its details; anything else passed through. */
    private static rx.Observable<ContentData> fetchSharedDetails(ContentData contentData) {
        if ("shared_ref".equals(contentData.refType) && contentData.getChildren().isEmpty()) {
            return app.content.util.ContentUtils.createDataSource(
                    com.symerex.client.connect.core.datasources.ContentDataSource.Type.SHARED_REF_DETAILS)
                    .load(new app.content.datasource.ContentIds(contentData.getId()));
        }
        return ScalarSynchronousObservable.create(contentData);
    }

    public ContentDataMapper(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
