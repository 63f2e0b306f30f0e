package app.details.movie;

import com.symerex.client.connect.core.log.event.EventConstants;

import app.core.logging.Logger2;
import rx.functions.Action1;

/**
 * Logs a failed "you might like" load; the page stays as it is without that row.
 */
public final class EmptyErrorAction implements Action1<Throwable> {
    public static final EmptyErrorAction INSTANCE = new EmptyErrorAction();

    @Override
    public void call(Throwable error) {
        Logger2.getInstance().log(MovieDetailsPresenter.TAG, EventConstants.LogLevel.ERROR,
                "Related movies failed to load: " + error);
    }
}
