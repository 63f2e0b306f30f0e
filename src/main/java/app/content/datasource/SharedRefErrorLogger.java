/*
 * Stateless action that logs a fetch error at ERROR level under SharedRefDetailsDataSource's tag.
 */
package app.content.datasource;

import com.symerex.client.connect.core.log.event.EventConstants;

import app.core.logging.Logger2;

public final class SharedRefErrorLogger implements rx.functions.Action1 {

    public static final SharedRefErrorLogger INSTANCE = new SharedRefErrorLogger();

    @Override
    public final void call(Object obj) {
        Throwable th = (Throwable) obj;
        // A null throwable logs an empty message instead of failing.
        Logger2.getInstance().log(SharedRefDetailsDataSource.TAG, EventConstants.LogLevel.ERROR, "Error encountered while fetching sharedRef data: %s", th != null ? th.getMessage() : "");
    }
}
