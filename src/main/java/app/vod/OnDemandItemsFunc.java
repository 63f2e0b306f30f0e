/*
 * Turns a video-on-demand response into a stream of its inventories, in list order; it holds no
 * state, so the one INSTANCE can be reused, for example with flatMap.
 */
package app.vod;

import com.symerex.client.rest.data.VideoOnDemandData;
import com.symerex.client.rest.data.VideoOnDemandResponse;

import rx.Observable;
import rx.functions.Func1;

/**
 * Emits each on-demand inventory of a response, in order.
 */
public final class OnDemandItemsFunc implements Func1<VideoOnDemandResponse, Observable<VideoOnDemandData>> {
    public static final OnDemandItemsFunc INSTANCE = new OnDemandItemsFunc();

    @Override
    public Observable<VideoOnDemandData> call(VideoOnDemandResponse response) {
        // An empty inventories list gives an Observable that completes without emitting.
        return Observable.from(response.inventories);
    }
}
