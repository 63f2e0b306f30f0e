/*
 * Retrofit interface for a profile's recently watched list: addRecents posts new items and
 * getRecents reads a filtered page, both on the same path.
 */
package com.symerex.client.rest;

import com.symerex.client.rest.data.RecentsPostData;
import com.symerex.client.rest.data.RecentsResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Completable;
import rx.Observable;

/**
 * The personalization service: a profile's recently watched items.
 */
public interface PrefsAPI {

    String RECENTS = "/prefs/v5/recents/{carrierproductversion}/{profile_id}/recents.json";

    /**
     * Returns a Completable, so only success or failure reaches the caller.
     */
    @POST(RECENTS)
    Completable addRecents(@Path("profile_id") String profileId,
                           @Header("Authorization") String authorization,
                           @Body RecentsPostData postData);

    /** A null filter is left out of the query. */
    @GET(RECENTS)
    Observable<RecentsResponse> getRecents(@Path("profile_id") String profileId,
                                           @Header("Authorization") String authorization,
                                           @Query("ref_type") String refType,
                                           @Query("completed") String completed,
                                           @Query("ref_id") String refId,
                                           @Query("length") String pageSize);
}
