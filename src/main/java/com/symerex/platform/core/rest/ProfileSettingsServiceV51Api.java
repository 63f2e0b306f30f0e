package com.symerex.platform.core.rest;

import com.symerex.platform.core.dto.Settings;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The profile settings service (v5.1): stores and reads a profile's settings.
 */
public interface ProfileSettingsServiceV51Api {

    @POST("/core/v5.1/profile/{carrierproductversion}/profiles/{profile_id}/settings.json")
    Observable<Settings> postProfileSettings(@Path("profile_id") String profileId,
                                             @Header("Authorization") String authorization,
                                             @Body Settings settings);

    /** The profile's stored settings; only the one named by key when a key is given. */
    @GET("/core/v5.1/profile/{carrierproductversion}/profiles/{profile_id}/settings.json")
    Observable<Settings> getProfileSettings(@Path("profile_id") String profileId,
                                            @Header("Authorization") String authorization,
                                            @Query("key") String key);
}
