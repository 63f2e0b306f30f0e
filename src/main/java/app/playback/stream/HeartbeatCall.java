/*
 * Builds a heartbeat request for SymerexStreamSession.heartbeat, which wraps this in Single.defer
 * so the request is built only when handleResponse subscribes.
 */
package app.playback.stream;

import com.symerex.platform.core.dto.StreamCounterResponse;

import rx.Single;

import java.util.concurrent.Callable;

import media.init.PlaybackInfo;

public final class HeartbeatCall implements Callable<Single<StreamCounterResponse>> {
    public final SymerexStreamSession session;
    public final PlaybackInfo item;
    public final long delay;

    public HeartbeatCall(SymerexStreamSession session, PlaybackInfo item, long delay) {
        this.session = session;
        this.item = item;
        this.delay = delay;
    }

    @Override
    public final Single<StreamCounterResponse> call() {
        SymerexStreamSession target = this.session;
        PlaybackInfo pair = this.item;

        // The delay field is passed as the position argument. On failure, RetryOnClientError
        // decides between a play retry and passing the error on.
        Single<StreamCounterResponse> sendStreamAction = target.sendStreamAction("heartbeat", pair, delay);
        RetryOnClientError retry = new RetryOnClientError(target, pair);
        return sendStreamAction.onErrorResumeNext(retry);
    }
}
