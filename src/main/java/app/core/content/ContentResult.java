package app.core.content;

import com.symerex.client.connect.core.datasources.ContentDataSource;

/**
 * A screen's content source together with the request it loads with (page after page).
 *
 * @param <T> the kind of item the source yields
 */
public class ContentResult<T> {
    public final ContentDataSource dataSource;
    /** The request data handed to each load; the source's default when none is given. */
    public Object request;

    public ContentResult(ContentDataSource dataSource) {
        this(dataSource, dataSource != null ? dataSource.defaultRequestData() : null);
    }

    public ContentResult(ContentDataSource dataSource, Object request) {
        this.dataSource = dataSource;
        this.request = request;
    }
}
