package app.mobile.client.shared.content.datasource;

import com.symerex.client.connect.core.datasources.ContentDataSource;

import rx.functions.Action0;

/**
 * Ends a source's loading state once its load stream ends, by completion, error or unsubscription.
 */
public final class ErrorHandler implements Action0 {
    public final ContentDataSource<?> source;

    public ErrorHandler(ContentDataSource<?> source) {
        this.source = source;
    }

    @Override
    public void call() {
        source.loading = false;
    }
}
