package unnamed;

import com.symerex.client.connect.core.datasources.ContentData;

import app.content.flow.ContentSelector;

import rx.internal.util.ScalarSynchronousObservable;

/**
 * Kind 0 loads content, kind 1 fetches details and then emits the item, kind 2 resolves shared
 * refs.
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
            ContentSelector selector = (ContentSelector) this.target;
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(it, "it");
            // The original item is emitted after the details fetch completes.
            return ContentSelector.fetchDetails(selector, it).andThen(ScalarSynchronousObservable.create(it));
        }
        ContentData it = (ContentData) o;
        ContentSelector selector = (ContentSelector) this.target;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(it, "it");
        return ContentSelector.loadContent(selector, it);
    }

    public ContentDataMapper(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
