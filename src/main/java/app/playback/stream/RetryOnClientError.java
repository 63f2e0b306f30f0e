/*
 * Recovers a failed heartbeat by replaying a play action on 4xx client errors while the session
 * still has a current item; any other error is passed on unchanged.
 */
package app.playback.stream;

import rx.Single;

import media.init.PlaybackInfo;
import retrofit2.HttpException;

public final class RetryOnClientError implements rx.functions.Func1 {
    public final SymerexStreamSession session;
    public final PlaybackInfo item;

    public RetryOnClientError(SymerexStreamSession session, PlaybackInfo item) {
        this.session = session;
        this.item = item;
    }

    @Override
    public final Object call(Object o) {
        SymerexStreamSession session = this.session;
        PlaybackInfo item = this.item;
        Throwable throwable = (Throwable) o;
        if (throwable instanceof HttpException) {
            HttpException httpException = (HttpException) throwable;
            // Example: a 409 with currentItem set sends play at the item's own position, while a
            // 500, or a 409 after stop, returns Single.error.
            if (400 <= httpException.code() && httpException.code() < 500 && session.currentItem != null) {
                return session.sendStreamAction("play", item, item.getPosition());
            }
        }
        return Single.error(throwable);
    }
}
