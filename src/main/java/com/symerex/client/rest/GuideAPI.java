/*
 * Declares the Retrofit service for the guide, recording, recommendation and search endpoints.
 * Each constant below builds a relative URL from a versioned host prefix, a service segment and
 * optional path segments. Each method binds one HTTP verb and URL to headers, path values, query
 * values or a request body. Retrofit turns the interface into a client: methods return Observable
 * or Single for reactive callers, or Call when the caller runs the request itself. No state is
 * kept between calls, and every request is built from its arguments alone.
 */
package com.symerex.client.rest;

import com.symerex.client.rest.data.CancelSeriesRecordingResponse;
import com.symerex.client.rest.data.CreateSeriesRecording;
import com.symerex.client.rest.data.NetworkResponse;
import com.symerex.client.rest.data.ProgramResponse;
import com.symerex.client.rest.data.RecommendationsResponse;
import com.symerex.client.rest.data.Recording;
import com.symerex.client.rest.data.RecordingInput;
import com.symerex.client.rest.data.RecordingMaster;
import com.symerex.client.rest.data.RecordingUsageSummary;
import com.symerex.client.rest.data.RecordingsResponse;
import com.symerex.client.rest.data.RecordingsSummaryResponse;
import com.symerex.client.rest.data.SearchDetailsResponse;
import com.symerex.client.rest.data.SearchResponse;
import com.symerex.client.rest.data.SearchSuggestionResponse;
import com.symerex.client.rest.data.SeriesData;
import com.symerex.client.rest.data.SeriesRecordingDetailsResponse;
import com.symerex.client.rest.data.SeriesRecordingResponse;
import com.symerex.client.rest.data.SeriesRecordingsResponse;
import com.symerex.client.rest.data.SeriesResponse;
import com.symerex.client.rest.data.UpdateSeriesRecording;
import com.symerex.client.rest.data.VideoOnDemandResponse;
import com.symerex.client.rest.data.sharedref.SharedRefDetailsResponse;

import rx.Observable;
import rx.Single;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface GuideAPI {

    /**
     * The host prefix carries the API version, so the same service path under GUIDE_HOST,
     * GUIDE_HOST_V5_1 or GUIDE_HOST_V5_2 is a different URL, and changing a prefix changes the
     * endpoint a method reaches.
     */
    String GUIDE_HOST = "/guide/v5";
    String GUIDE_HOST_V5_1 = "/guide/v5.1";
    String GUIDE_HOST_V5_2 = "/guide/v5.2";
    String CORE_HOST_V5_3 = "/core/v5.3";

    String CARRIER_PROD_VER = "/{carrierproductversion}";
    /**
     * GUIDE_PROVIDER appears only in some constants; the search, popularity and v5.2 paths and
     * several v5.1 paths leave it out, so check this segment when moving a path to another
     * version.
     */
    String GUIDE_PROVIDER = "/default";

    String PROGRAM = GUIDE_HOST + "/program" + CARRIER_PROD_VER + GUIDE_PROVIDER + "/program/{program_id}.json";
    String PROGRAMS = GUIDE_HOST + "/program" + CARRIER_PROD_VER + GUIDE_PROVIDER + "/programs.json";
    /**
     * Ends in the same programs.json as PROGRAMS but under /recording, so the two URLs differ only
     * in the service segment.
     */
    String PROGRAMS_DETAILS = GUIDE_HOST + "/recording" + CARRIER_PROD_VER + GUIDE_PROVIDER + "/programs.json";
    String CATCHUP_DETAILS = GUIDE_HOST + "/recording" + CARRIER_PROD_VER + GUIDE_PROVIDER + "/catchup/recording_details.json";
    String NETWORK = GUIDE_HOST + "/lineup" + CARRIER_PROD_VER + GUIDE_PROVIDER + "/network.json";
    String ON_DEMAND_SERIES = GUIDE_HOST + "/lineup" + CARRIER_PROD_VER + GUIDE_PROVIDER + "/ondemand/series.json";
    String ON_DEMAND_SERIES_V5_2 = GUIDE_HOST_V5_2 + "/lineup" + CARRIER_PROD_VER + "/series/details.json";
    String SERIES_DETAILS = GUIDE_HOST + "/recording" + CARRIER_PROD_VER + GUIDE_PROVIDER + "/{profile_id}/series/{series_id}.json";
    /**
     * Has neither carrier nor provider segment and expands to /guide/v5.1/lineup/series.json.
     */
    String NO_VID_SERIES_DETAILS = GUIDE_HOST_V5_1 + "/lineup/series.json";
    String ON_DEMAND_INVENTORIES = GUIDE_HOST + "/lineup" + CARRIER_PROD_VER + GUIDE_PROVIDER + "/ondemand/inventories.json";
    String SHARED_REF_DETAILS = GUIDE_HOST_V5_1 + "/lineup" + CARRIER_PROD_VER + "/shared_ref/details.json";
    String SHARED_REF_DETAILS_V5_2 = GUIDE_HOST_V5_2 + "/lineup" + CARRIER_PROD_VER + "/shared_ref/details.json";

    /**
     * Serves both the GET listings and the POST in manageSingleRecordings; the HTTP verb decides
     * the operation.
     */
    String LIST_SINGLE_RECORDING = GUIDE_HOST + "/recording" + CARRIER_PROD_VER + GUIDE_PROVIDER + "/{profile_id}/single.json";
    String LIST_ALL_RECORDING = GUIDE_HOST + "/recording" + CARRIER_PROD_VER + GUIDE_PROVIDER + "/{profile_id}/all.json";
    String USAGE_SUMMARY_RECORDED_PROGRAM = GUIDE_HOST + "/recording" + CARRIER_PROD_VER + GUIDE_PROVIDER + "/{profile_id}/usage_summary.json";
    String RECOMMENDATIONS = GUIDE_HOST + "/recommendations" + CARRIER_PROD_VER + GUIDE_PROVIDER + "/profile/{profile_id}/recommendation.json";
    String RECOMMENDATIONS_WITH_FILTERS = GUIDE_HOST_V5_1 + "/recommendations" + CARRIER_PROD_VER + "/profile/{profile_id}/recommendation.json";
    String CONTENT_RECOMMENDATION = GUIDE_HOST + "/recommendations" + CARRIER_PROD_VER + GUIDE_PROVIDER + "/content/recommendation.json";
    String CONTENT_RECOMMENDATIONS_WITH_FILTERS = GUIDE_HOST_V5_1 + "/recommendations" + CARRIER_PROD_VER + "/profile/{profile_id}/content/{shared_ref_id}/recommendation.json";
    /**
     * Shares the {profile_id}/series.json tail with MANAGE_SERIES_RECORDING and differs only in
     * host: v5 here for listing, v5.1 there for cancel, create and update.
     */
    String LIST_SERIES_RECORDING = GUIDE_HOST + "/recording" + CARRIER_PROD_VER + GUIDE_PROVIDER + "/{profile_id}/series.json";
    String MANAGE_SERIES_RECORDING = GUIDE_HOST_V5_1 + "/recording" + CARRIER_PROD_VER + GUIDE_PROVIDER + "/{profile_id}/series.json";
    String SEARCH = GUIDE_HOST_V5_1 + "/search" + CARRIER_PROD_VER + "/search.json";
    String SEARCH_WITH_SHARED_GROUPING = GUIDE_HOST_V5_1 + "/search" + CARRIER_PROD_VER + "/search/shared.json";
    String SEARCH_SUGGESTION = GUIDE_HOST_V5_1 + "/search" + CARRIER_PROD_VER + "/search/suggest.json";
    String SEARCH_DETAILS = GUIDE_HOST_V5_1 + "/search" + CARRIER_PROD_VER + "/search/details.json";
    String SEARCH_DETAILS_WITH_SHARED_GROUPING = GUIDE_HOST_V5_1 + "/search" + CARRIER_PROD_VER + "/search/shared/details.json";
    String SEARCH_DETAILS_WITH_SHARED_GROUPING_V5_2 = GUIDE_HOST_V5_2 + "/search" + CARRIER_PROD_VER + "/search/shared/details.json";
    String POPULARITY_RECOMMENDATIONS = GUIDE_HOST_V5_1 + "/recommendations" + CARRIER_PROD_VER + "/popular.json";


    /**
     * The v5.3 recording endpoints live under the core host rather than the guide host and are the
     * ones whose methods return Single instead of Observable.
     */
    String GET_RECORDINGS_SUMMARY = CORE_HOST_V5_3 + "/recording" + CARRIER_PROD_VER + "/recordings/{profile_id}/summary.json";
    /**
     * Both placeholders are bound in fetchRecordingDetailsByProgramIdV53. For example, profile p1
     * and program 42 give
     * /core/v5.3/recording/{carrierproductversion}/recordings/p1/detail/42.json.
     */
    String GET_RECORDING_DETAILS = CORE_HOST_V5_3 + "/recording" + CARRIER_PROD_VER + "/recordings/{profile_id}/detail/{program_id}.json";
    String GET_SERIES_RECORDINGS = CORE_HOST_V5_3 + "/recording" + CARRIER_PROD_VER + "/seriesRecordings/{profile_id}/detail.json";

    /**
     * Get programs for the content specified by given channelIds.
     *
     * @param applicationTag the application tag
     * @param channelIds     the channelIds
     * @param startTime      the time to fetch programs from
     * @param timeSlice      the timeslice to get programs for
     */
    @GET(PROGRAMS)
    Observable<ProgramResponse> getPrograms(
            @Header("x-symerex-request-tag") String applicationTag,
            @Query("channels") String channelIds,
            @Query("start-time") long startTime,
            @Query("timeslice") long timeSlice);


    /**
     * This is the paginated version of getPrograms()
     *
     * @param applicationTag:     same as used in getPrograms()
     * @param channelIds:         same as used in getPrograms()
     * @param previousPageCursor: the offset of the page to fetch
     * @param startTime:          same as used in getPrograms()
     * @param timeSlice           same as used in getPrograms()
     * @return Call<T> that contains ProgramResponse body.
     */
    @GET(PROGRAMS)
    Call<ProgramResponse> getPrograms(@Header("x-symerex-request-tag") String applicationTag,
                                      @Query("channels") String channelIds,
                                      @Query("offset") int previousPageCursor,
                                      @Query("start-time") long startTime,
                                      @Query("timeslice") long timeSlice);

    /**
     * Uses the PROGRAMS URL like getPrograms but selects by the programs query instead of channels
     * and a time window, so those query names are absent.
     */
    @GET(PROGRAMS)
    Observable<ProgramResponse> getProgramByIds(@Query("programs") String programIds);

    /**
     * Get the catchup recording details for the given program ids
     */
    @GET(CATCHUP_DETAILS)
    Single<RecordingsResponse> getCatchupDetails(@Query("program_ids") String programIds);

    /**
     * Sends ids as camel-case programIds, while getCatchupDetails uses program_ids, so each name
     * must match its own endpoint.
     */
    @GET(PROGRAMS_DETAILS)
    Observable<ProgramResponse> getRecordedProgramDetails(@Query("programIds") String programIds);

    /**
     * Retrofit leaves out a header whose value is null, so a null Authorization or x-app-options
     * value drops that header from the request.
     */
    @FailOpen
    @GET(USAGE_SUMMARY_RECORDED_PROGRAM)
    Observable<RecordingUsageSummary> getRecordingUsageSummary(@Header("Authorization") String authorization, @Header("x-app-options") String subscriberOptions,
                                                        @Path("profile_id") String profileId);


    @DELETE(MANAGE_SERIES_RECORDING)
    Observable<CancelSeriesRecordingResponse> cancelSeriesRecordings(@Header("Authorization") String authorization,
                                                              @Path("profile_id") String profileId, @Query("series_id") String seriesId,
                                                              @Query("channel_id") String channelId);

    @DELETE(MANAGE_SERIES_RECORDING)
    Observable<CancelSeriesRecordingResponse> cancelSeriesRecordingsAcrossAllChannels(@Header("Authorization") String authorization,
                                                                               @Path("profile_id") String profileId,
                                                                               @Query("series_id") String seriesId);

    /**
     * Null string filters such as status, programIds or sharedRefIds are dropped from the URL.
     * shallowEntitiesOnly is primitive, so it is always sent as true or false.
     */
    @GET(LIST_SINGLE_RECORDING)
    Observable<RecordingsResponse> getListSingleRecording(@Header("Authorization") String authorization,
                                                   @Path("profile_id") String profileId, @Query("status") String status,
                                                   @Query("orderOn") String orderOn, @Query("orderBy") String orderBy,
                                                   @Query("programIds") String programIds, @Query("category") String category,
                                                   @Query("seriesIds") String serIdes, @Query("sharedRefIds") String sharedRefIds,
                                                   @Query("shallowEntitiesOnly") boolean shallowEntitiesOnly);

    /**
     * Takes the same parameters and query names as getListSingleRecording but targets all.json and
     * reads the reply as RecordingMaster.
     */
    @GET(LIST_ALL_RECORDING)
    Observable<RecordingMaster> getListAllRecording(@Header("Authorization") String authorization,
                                             @Path("profile_id") String profileId, @Query("status") String status,
                                             @Query("orderOn") String orderOn, @Query("orderBy") String orderBy,
                                             @Query("programIds") String programIds, @Query("category") String category,
                                             @Query("seriesIds") String serIdes, @Query("sharedRefIds") String sharedRefIds,
                                             @Query("shallowEntitiesOnly") boolean shallowEntitiesOnly);


    /**
     * This overload filters only by status and clientDeviceIds; Java chooses it by argument count,
     * and both overloads hit the same URL.
     */
    @GET(LIST_SINGLE_RECORDING)
    Observable<RecordingsResponse> getListSingleRecording(@Header("Authorization") String authorization,
                                                   @Path("profile_id") String profileId, @Query("status") String status,
                                                   @Query("clientDeviceIds") String deviceId);

    /**
     * Takes the same filter set as the single-recording listing, on the v5 series path, and
     * returns SeriesRecordingsResponse.
     */
    @GET(LIST_SERIES_RECORDING)
    Observable<SeriesRecordingsResponse> getListSeriesRecording(@Header("Authorization") String authorization,
                                                         @Path("profile_id") String profileId, @Query("status") String status,
                                                         @Query("orderOn") String orderOn, @Query("orderBy") String orderBy,
                                                         @Query("programIds") String programIds,
                                                         @Query("category") String category,
                                                         @Query("seriesIds") String seriesIds,
                                                         @Query("sharedRefIds") String sharedRefIds,
                                                         @Query("shallowEntitiesOnly") boolean shallowEntitiesOnly);

    /**
     * Per-profile series lookup that needs Authorization. The getSeriesDetails overload below
     * sends no Authorization and reads the on-demand lineup path instead.
     */
    @Deprecated
    @GET(SERIES_DETAILS)
    Observable<SeriesData> getSeriesDetails(@Header("Authorization") String auth, @Path("profile_id") String profileId,
                                     @Path("series_id") String seriesId);

    /**
     * Single emits exactly one response or one error, as do the other v5.3 core-host calls.
     */
    @GET(GET_SERIES_RECORDINGS)
    Single<SeriesRecordingDetailsResponse> getAllSeriesRecordingsV53(@Header("Authorization") String auth,
                                                                  @Path("profile_id") String profileId);

    /**
     * Looks up lineup series by series_ids with no carrier or provider segment in the URL.
     */
    @GET(NO_VID_SERIES_DETAILS)
    Observable<SeriesResponse> getSeriesDetailsVidless(@Query("series_ids") String seriesIds);

    /**
     * Cache-Control is supplied per call, so each caller sets caching for its own request; null
     * omits the header.
     */
    @GET(ON_DEMAND_SERIES)
    Observable<SeriesResponse> getSeriesDetails(@Header("Cache-Control") String cacheControl, @Query("series_ids") String seriesIds);

    /**
     * include_ovd is a boxed Boolean, so null leaves it out of the query, as a null
     * metadata_root_ids does.
     */
    @GET(ON_DEMAND_SERIES_V5_2)
    Observable<SeriesResponse> getSeriesDetailsV2(@Query("series_ids") String seriesIds,
                                           @Query("include_ovd") Boolean includeONDS,
                                           @Query("metadata_root_ids") String metaDataRootIds);

    /**
     * inventory_ids selects which on-demand inventory entries are requested.
     */
    @GET(ON_DEMAND_INVENTORIES)
    Observable<VideoOnDemandResponse> getOnDemand(@Query("inventory_ids") String inventoryIds);

    /**
     * Returns a Call, so nothing is sent until the caller executes or enqueues it, and each Call
     * instance can run only once.
     */
    @GET(NETWORK)
    Call<NetworkResponse> getNetworks(@Query("networks") String networkIds);

    /**
     * Targets v5.1 shared-ref details; the four-argument overload below targets v5.2 and adds the
     * same include_ovd and metadata_root_ids options as getSeriesDetailsV2.
     */
    @GET(SHARED_REF_DETAILS)
    Observable<SharedRefDetailsResponse> getSharedRefDetails(@Query("regions") String region,
                                                      @Query("shared_ref_ids") String sharedRefIds);


    @GET(SHARED_REF_DETAILS_V5_2)
    Observable<SharedRefDetailsResponse> getSharedRefDetails(@Query("regions") String region,
                                                      @Query("shared_ref_ids") String sharedRefIds,
                                                      @Query("include_ovd") Boolean includeONDS,
                                                      @Query("metadata_root_ids") String metaDataRootIds);


    /**
     * The action query names the change to apply to the recording described by the body; the URL
     * is the same as the single-recording GET listing.
     */
    @POST(LIST_SINGLE_RECORDING)
    Observable<Recording> manageSingleRecordings(@Header("Authorization") String authorization,
                                          @Path("profile_id") String profileId,
                                          @Query("action") String action,
                                          @Body RecordingInput recordingInput);


    /**
     * Create (POST) and update (PUT) share the v5.1 URL with the DELETE cancels and differ by verb
     * and body type.
     */
    @POST(MANAGE_SERIES_RECORDING)
    Observable<SeriesRecordingResponse> createSeriesRecordings(@Header("Authorization") String authorization,
                                                        @Path("profile_id") String profileId,
                                                        @Body CreateSeriesRecording createSeriesRecording);

    @PUT(MANAGE_SERIES_RECORDING)
    Observable<SeriesRecordingResponse> updateSeriesRecordings(@Header("Authorization") String authorization,
                                                        @Path("profile_id") String profileId,
                                                        @Body UpdateSeriesRecording updateSeriesRecording);

    /**
     * A null nextPageCursor is dropped from the query; a non-null one is sent as given.
     */
    @GET(GET_RECORDINGS_SUMMARY)
    Single<RecordingsSummaryResponse> getAllRecordingsPaginatedV53(@Header("Authorization") String authorization,
                                                                @Path("profile_id") String profileId,
                                                                @Query("nextPageCursor") String nextPageCursor);

    @GET(GET_RECORDING_DETAILS)
    Single<Recording> fetchRecordingDetailsByProgramIdV53(@Header("Authorization") String authorization,
                                                       @Path("profile_id") String profileId,
                                                       @Path("program_id") String programId);

    /**
     * offset and length are primitives, so both are always sent, even when zero. Null string
     * filters such as genre or regions are omitted.
     */
    @GET(RECOMMENDATIONS)
    Observable<SearchResponse> getRecommendations(@Path("profile_id") String profileId, @Header("Authorization") String authorization,
                                           @Query("recommendation_type") String recommendationsType, @Query("genre") String genre,
                                           @Query("offset") int offset, @Query("length") int length, @Query("regions") String regions);

    /**
     * Retrofit adds every map entry as a query parameter and throws on a null key or value, so
     * callers must remove unset filters before the call.
     */
    @GET(RECOMMENDATIONS_WITH_FILTERS)
    Observable<RecommendationsResponse> getRecommendationsWithFilters(@Path("profile_id") String profileId,
                                                               @Header("Authorization") String authorization, @QueryMap Map<String,
            String> queryOptions);

    /**
     * Takes no profile or Authorization, so the request depends only on the query map.
     */
    @GET(POPULARITY_RECOMMENDATIONS)
    Observable<RecommendationsResponse> getPopularityRecommendations(@QueryMap Map<String, String> queryOptions);


    /**
     * Of the two getRelatedContent overloads, this v5 one takes fixed parameters and returns
     * SearchResponse. The v5.1 one below works per profile and shared ref and returns
     * RecommendationsResponse.
     */
    @GET(CONTENT_RECOMMENDATION)
    Observable<SearchResponse> getRelatedContent(@Query("ref_type") String refType, @Query("ref_id") String refId,
                                          @Query("recommendation_type") String recommendationsType,
                                          @Query("genre") String genre, @Query("length") int length,
                                          @Query("regions") String regions);

    @GET(CONTENT_RECOMMENDATIONS_WITH_FILTERS)
    Observable<RecommendationsResponse> getRelatedContent(@Path("profile_id") String profileId,
                                                   @Path("shared_ref_id") String sharedRefId,
                                                   @Header("Authorization") String authorization, @QueryMap Map<String, String> queryOptions);

    /**
     * search and searchWithSharedGrouping differ only in the /shared segment of the URL.
     */
    @GET(SEARCH)
    Observable<SearchResponse> search(@Header("Cache-Control") String cacheControl, @QueryMap Map<String, String> queryOptions);

    @GET(SEARCH_WITH_SHARED_GROUPING)
    Observable<SearchResponse> searchWithSharedGrouping(@Header("Cache-Control") String cacheControl, @QueryMap Map<String, String> queryOptions);

    @GET(SEARCH_SUGGESTION)
    Observable<SearchSuggestionResponse> searchSuggestions(@Query("q") String query, @Query("length") int searchSuggestionsSize,
                                                    @Query("ref_types") String contentType);

    @GET(SEARCH_DETAILS)
    Observable<SearchDetailsResponse> searchDetails(@Header("Cache-Control") String cacheControl, @QueryMap  Map<String, String> queryOptions);

    /**
     * Same as searchDetails above, with an extra x-app-options header.
     */
    @GET(SEARCH_DETAILS)
    Observable<SearchDetailsResponse> searchDetails(@Header("Cache-Control") String cacheControl,
                                             @Header("x-app-options") String subscriberOptions,
                                             @QueryMap  Map<String, String> queryOptions);

    @GET(SEARCH_DETAILS_WITH_SHARED_GROUPING)
    Observable<SearchDetailsResponse> searchDetailsWithSharedGrouping(@Header("Cache-Control") String cacheControl,
                                                               @QueryMap  Map<String, String> queryOptions);

    /**
     * The v5.2 counterpart of searchDetailsWithSharedGrouping; the overload below also sends
     * x-app-options.
     */
    @GET(SEARCH_DETAILS_WITH_SHARED_GROUPING_V5_2)
    Observable<SearchDetailsResponse> searchDetailsWithSharedGroupingV2(@Header("Cache-Control") String cacheControl,
                                                                 @QueryMap  Map<String, String> queryOptions);


    @GET(SEARCH_DETAILS_WITH_SHARED_GROUPING_V5_2)
    Observable<SearchDetailsResponse> searchDetailsWithSharedGroupingV2(@Header("Cache-Control") String cacheControl,
                                                                 @Header("x-app-options") String subscriberOptions,
                                                                 @QueryMap  Map<String, String> queryOptions);
}
