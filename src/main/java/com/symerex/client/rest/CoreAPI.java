/*
 * Declares the core service's REST calls as a Retrofit interface: each method's annotation gives
 * the HTTP verb and a path built from the constants below, and Retrofit turns its parameters into
 * the Authorization header, path segments, query parameters or a JSON body. The profile, parental
 * control and PIN calls send an Authorization header, and the offers, config, dictionary,
 * thumbnail, VID and logging calls send none. Single and Completable calls yield one reply or one
 * completion, while Observable calls are RxJava 1 streams that the caller subscribes to.
 */
package com.symerex.client.rest;

import com.symerex.client.rest.data.AddProfilePostData;
import com.symerex.client.rest.data.OfferIdsResponse;
import com.symerex.client.rest.data.OffersResponse;
import com.symerex.client.rest.data.ThumbnailTemplateResponse;
import com.symerex.client.rest.data.ParentalControl;
import com.symerex.client.rest.data.Profile;
import com.symerex.client.rest.data.ProfileListResponse;
import com.symerex.client.rest.data.UpdatePinPostData;
import com.symerex.client.rest.data.remotelogging.RemoteLoggingConfigData;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Completable;
import rx.Observable;
import rx.Single;

/**
 * The core service: the account's profiles, parental control and PIN, offers and the remote
 * logging configuration.
 */
public interface CoreAPI {

    /**
     * Every path in this interface starts with this prefix; because the constants nest, PROFILE
     * expands to /core/v5/profile/{carrierproductversion}/profiles/{profile_id}.
     */
    String CORE_HOST = "/core/v5";
    /**
     * A placeholder segment that sits right after the service name in every path below, so any
     * change here reaches every call.
     */
    String CARRIER_PROD_VER = "/{carrierproductversion}";
    /**
     * The profile service's collection path, which both PROFILE and getCurrentProfile's path build
     * on.
     */
    String PROFILES = CORE_HOST + "/profile" + CARRIER_PROD_VER + "/profiles";
    /**
     * In each call that uses this path, {profile_id} names the acting profile; a call on some
     * other profile names that one separately with {target_profile_id}.
     */
    String PROFILE = PROFILES + "/{profile_id}";

    /**
     * This is the only profile call without a {profile_id} segment: it sends just the
     * Authorization header and reads current.json under the collection.
     */
    @GET(PROFILES + "/current.json")
    Single<Profile> getCurrentProfile(@Header("Authorization") String authorization);

    /** The account's profiles as the given profile sees them. */
    @GET(PROFILE + "/profiles.json")
    Single<ProfileListResponse> getListOfProfiles(@Header("Authorization") String authorization,
                                                  @Path("profile_id") String profileId);

    /**
     * Posts the new profile's data to the same profiles.json path that getListOfProfiles reads,
     * under the acting profile, and the reply is the created Profile.
     */
    @POST(PROFILE + "/profiles.json")
    Single<Profile> addNewProfile(@Header("Authorization") String authorization,
                                  @Path("profile_id") String activeProfileId,
                                  @Body AddProfilePostData postData);

    /**
     * Sends a whole Profile body with PUT; activeProfileId is the profile that acts and profileId
     * is the profile being changed, so the two ids may differ.
     */
    @PUT(PROFILE + "/profiles/{target_profile_id}.json")
    Single<Profile> updateProfile(@Header("Authorization") String authorization,
                                  @Path("profile_id") String activeProfileId,
                                  @Path("target_profile_id") String profileId,
                                  @Body Profile profile);

    /**
     * Returns a Completable, so there is no reply body to parse: it completes on success and
     * signals onError when the request fails.
     */
    @DELETE(PROFILE + "/profiles/{target_profile_id}.json")
    Completable deleteProfile(@Header("Authorization") String authorization,
                              @Path("profile_id") String activeProfileId,
                              @Path("target_profile_id") String profileId);

    /**
     * Replaces the given profile's parental control settings with the body; like the other PUT
     * calls that return a Completable, nothing comes back but completion or an error.
     */
    @PUT(PROFILE + "/parental_control.json")
    Completable updateParentalControl(@Header("Authorization") String authorization,
                                      @Path("profile_id") String profileId,
                                      @Body ParentalControl parentalControl);

    /**
     * Sends the new PIN in the body to the profile's pin.json under the acting profile's id; the
     * caller learns only whether the request completed or failed.
     */
    @PUT(PROFILE + "/pin.json")
    Completable updateAccountPin(@Header("Authorization") String authorization,
                                 @Path("profile_id") String profileId,
                                 @Body UpdatePinPostData pin);

    /** The offers of the comma-joined ids, ordered by the given field. */
    @GET(CORE_HOST + "/offers" + CARRIER_PROD_VER + "/offers.json")
    Observable<OffersResponse> getOfferDetailsObservable(@Query("offer_ids") String offerIds,
                                                           @Query("order_by") String orderBy);

    /**
     * The client configuration for this device (JSON object of config keys), as the config manager
     * loads it at launch.
     */
    @GET(CORE_HOST + "/clientconfig" + CARRIER_PROD_VER + "/config.json")
    Observable<com.google.gson.JsonObject> getClientConfig(@Query("device_name") String deviceName,
                                                          @Query("network_type") String networkType,
                                                          @Query("app_version") String appVersion,
                                                          @Query("device_type") String deviceType,
                                                          @Query("os_version") String osVersion,
                                                          @Query("device_manufacturer") String deviceManufacturer,
                                                          @Query("device_model") String deviceModel,
                                                          @Query("locale") String deviceLocale,
                                                          @Query("locale_short") String deviceLocaleShort,
                                                          @Query("is_widevine_l1") String deviceIsWidevineL1,
                                                          @Query("config_name") String configName);

    /** The remote string dictionary (resource names to texts) of a language: the file the client config names. */
    @GET(CORE_HOST + "/dictionary" + CARRIER_PROD_VER + "/{language}/{file_name}")
    Observable<com.google.gson.JsonObject> getDictionary(@Path("language") String language,
                                                         @Path("file_name") String fileName);

    /**
     * The seek-thumbnail template of a media type, from the thumbnail service's list (listName
     * "thumbnails" or "thumbnail-list"), for this device.
     */
    @GET(CORE_HOST + "/thumbnails" + CARRIER_PROD_VER + "/{list_name}.json")
    Observable<ThumbnailTemplateResponse> getThumbnailTemplate(@Path("list_name") String listName,
                                                              @Query("media_type") String mediaType,
                                                              @Query("carrier") String carrier,
                                                              @Query("product") String product,
                                                              @Query("tenant_id") String tenantId,
                                                              @Query("device_model") String deviceModel,
                                                              @Query("os_version") String osVersion,
                                                              @Query("os") String os);

    /** The provider VIDs offered to a product group (the provider selection screen's list). */
    @GET(CORE_HOST + "/vids" + CARRIER_PROD_VER + "/{product_group}.json")
    Observable<com.symerex.client.rest.data.Vids> getVidsForProductGroup(@Path("product_group") String productGroup);

    /** The ids of the offers of a type ("subscription", "free") in a category ("content"). */
    @GET(CORE_HOST + "/offers" + CARRIER_PROD_VER + "/offer_ids.json")
    Observable<OfferIdsResponse> getOfferIds(@Query("offer_type") String offerType,
                                             @Query("category") String category);

    /**
     * Fetches the remote logging configuration for this app and device, keyed by app id and key,
     * OS, OS version and device model, all as query parameters.
     */
    @GET(CORE_HOST + "/logging" + CARRIER_PROD_VER + "/config.json")
    Observable<RemoteLoggingConfigData> getRemoteLoggingConfig(@Query("app_id") String appId,
                                                               @Query("app_key") String appKey,
                                                               @Query("os") String os,
                                                               @Query("os_version") String osVersion,
                                                               @Query("device_model") String deviceModel);

    @GET(CORE_HOST + "/logging" + CARRIER_PROD_VER + "/config.json")
    Observable<RemoteLoggingConfigData> getRemoteLoggingConfigWithPartnerId(@Query("app_id") String appId,
                                                                            @Query("app_key") String appKey,
                                                                            @Query("os") String os,
                                                                            @Query("os_version") String osVersion,
                                                                            @Query("device_model") String deviceModel,
                                                                            @Query("partner_id") String partnerId);
}
