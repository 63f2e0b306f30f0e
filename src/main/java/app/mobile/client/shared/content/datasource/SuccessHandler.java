package app.mobile.client.shared.content.datasource;

import com.symerex.client.connect.core.datasources.ContentDataSource;

import rx.functions.Action1;

/**
 * Counts each item a source delivers, so that its next page starts after them.
 */
public final class SuccessHandler implements Action1<Object> {
    public final ContentDataSource<?> source;

    public SuccessHandler(ContentDataSource<?> source) {
        this.source = source;
    }

    @Override
    public void call(Object item) {
        source.pageOffset++;
    }
}
