package com.symerex.platform.core.rest;

import com.symerex.platform.core.dto.Settings;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import rx.Observable;

/**
 * The profile settings service (v5.1): stores a profile's settings.
 */
public interface ProfileSettingsServiceV51Api {

    @POST("/core/v5.1/profile/{carrierproductversion}/profiles/{profile_id}/settings.json")
    Observable<Settings> postProfileSettings(@Path("profile_id") String profileId,
                                             @Header("Authorization") String authorization,
                                             @Body Settings settings);
}
