package app.playback.stream;

import com.symerex.platform.core.dto.StreamCounterResponse;

import h0.k0.a.p2;
import h0.y_2;

import java.util.concurrent.Callable;

import media.init.PlaybackInfo;

public final class HeartbeatCall implements Callable<y_2<StreamCounterResponse>> {
    public final SymerexStreamSession session;
    public final PlaybackInfo item;
    public final long delay;

    public HeartbeatCall(SymerexStreamSession session, PlaybackInfo item, long delay) {
        this.session = session;
        this.item = item;
        this.delay = delay;
    }

    @Override
    public final y_2<StreamCounterResponse> call() {
        SymerexStreamSession target = this.session;
        PlaybackInfo pair = this.item;

        y_2<StreamCounterResponse> sendStreamAction = target.sendStreamAction("heartbeat", pair, delay);
        RetryOnClientError retry = new RetryOnClientError(target, pair);
        return new y_2<>(new p2<>(sendStreamAction, retry));
    }
}
