/*
 * Declares the Retrofit call that posts one playback action to the stream manager. It answers with
 * the next keep-alive time and the URL signing key.
 */
package com.symerex.platform.core.rest;

import com.symerex.platform.core.dto.StreamCounterRequest;
import com.symerex.platform.core.dto.StreamCounterResponse;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The stream manager: counts a profile's concurrent streams from the start, heartbeat and stop
 * actions of each playback.
 */
public interface StreamManagerServiceApi {

    @POST("/core/v5/stream/{carrierproductversion}/profiles/{profile_id}/streams/{stream_sid}/{action}.json")
    Observable<StreamCounterResponse> streamAction(@Path("profile_id") String profileId,
                                                   @Header("Authorization") String authorization,
                                                   @Path("stream_sid") String streamSid,
                                                   @Path("action") String action,
                                                   @Query("media_type") String mediaType,
                                                   @Query("playback_tech") String playbackTech,
                                                   @Body StreamCounterRequest request,
                                                   @Header("x-app-options") String appOptions);
}
