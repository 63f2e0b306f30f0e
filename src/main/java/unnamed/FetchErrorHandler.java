/*
 * Error fallback for an Rx stream. It logs the throwable at error level under the
 * StartOverPlaybackOptionModel tag and returns an empty list, so the stream carries on with no
 * items instead of failing.
 */
package unnamed;

import com.symerex.client.connect.core.log.event.EventConstants;

import app.core.logging.Logger2;

import kotlin.collections.EmptyList;

public final class FetchErrorHandler<T, R> implements rx.functions.Func1 {
    /**
     * Shared instances for kinds 0 and 1, which behave the same.
     */
    public static final FetchErrorHandler INSTANCE = new FetchErrorHandler<>(0);
    public static final FetchErrorHandler SECOND_INSTANCE = new FetchErrorHandler<>(1);
    // Selects which of the merged lambda bodies runs.
    public final int kind;

    @Override
    public final Object call(Object o) {
        EventConstants.LogLevel level = EventConstants.LogLevel.ERROR;
        int kind = this.kind;
        if (kind != 0) {
            if (kind != 1) {
                throw null;
            }
            Throwable error = (Throwable) o;
            Logger2.getInstance()
                    .log("StartOverPlaybackOptionModel", level, "fetchSharedRefAssetsForCurrentProgram failed {}",
                    error.toString());
            // Kotlin's read-only EmptyList singleton.
            return EmptyList.INSTANCE;
        }
        Throwable error = (Throwable) o;
        Logger2.getInstance()
                .log("StartOverPlaybackOptionModel", level, "fetchSharedRefAssetsForCurrentProgram failed {}",
                error.toString());
        return EmptyList.INSTANCE;
    }

    public FetchErrorHandler(int kind) {
        this.kind = kind;
    }
}
