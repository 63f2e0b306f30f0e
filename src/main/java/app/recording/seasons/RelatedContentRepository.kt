/*
 * Finds content related to a given item and returns it as a Single that emits a list of
 * ContentData. loadRelated picks the route: an empty list for null or TBA content, a genre-based
 * VOD search for clips and music when the fallback applies, and otherwise a recommendation request
 * run through a related-content data source. buildSearchRequest and buildRelatedRequest only
 * assemble request objects; search and the data source make the calls on the io scheduler.
 * Dependencies, the premium flag and the user regions are all read once, when the repository is
 * created.
 */
package app.recording.seasons

import app.di.AppComponent2
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.datasources.ContentDataSource
import com.symerex.client.connect.core.login.ProfileManager
import com.symerex.client.connect.core.ondemand.SearchRequest
import com.symerex.client.connect.core.util.clientconfig.ClientConfig
import com.symerex.client.rest.data.VideoOnDemandData
import app.tvcontroller.StringUtils
import app.content.util.ContentUtils as ContentDataFactory
import app.di.AppComponent2.ApiComponent
import app.search.results.ContentRepository
import app.content.datasource.RecommendationRequest
import app.content.datasource.SharedRefMapToken
import app.guide.ui.ContentUtils as FeatureUtils
import app.guide.ui.Placeholder
import app.guide.ui.UrlParams
import rx.Single
import rx.schedulers.Schedulers

/**
 * Repository handling retrieving related content
 */
open class RelatedContentRepository {
    val onDemand: ContentRepository
    val clientConfig: ClientConfig
    val userRegions: String
    val isPremium: Boolean

    /**
     * Create a repository
     */
    init {
        // Captured once. loadRelated uses this snapshot, while buildRelatedRequest re-reads the
        // same feature check on every call.
        isPremium = FeatureUtils.isEnhancedRecommendationsSupported()
        // Construction throws ClassCastException when AppManager.dependencies is not an
        // ApiComponent.
        clientConfig = (AppManager.dependencies as AppComponent2.ApiComponent).getClientConfig()
        userRegions = ProfileManager.getInstance().getUserRegions()
        onDemand = AppManager.coreController.dataSource
    }

    /**
     * Build search parameters for requesting related music videos
     *
     * @param music VideoOnDemandData
     * @return SearchRequest
     */
    fun buildSearchRequest(music: VideoOnDemandData): SearchRequest {
        val musicGenres = music.genre_list
        // Genres are joined with commas, so [rock, pop] becomes rock,pop. With no genres, the
        // genre_list parameter is still added, with nothing joined.
        val genres = if (StringUtils.isNotEmpty(musicGenres)) StringUtils.join(musicGenres, ",") else ""
        val query = SearchRequest()
        query.setRefType(SearchRequest.RefType.VOD)
        query.addParameter("genre_list", genres)
        query.addParameter("category", "music")
        query.addParameter("media_class", "tv,vod")
        query.setSortOrder("start_of_availability", "desc")
        query.cacheControl = "no-cache"

        query.setRange(0, 20)

        // Regions come from the value read at construction.
        query.setRegions(userRegions)

        return query
    }

    /**
     * Build search parameters for requesting content related to the supplied content
     *
     * @param contentData ContentData
     * @param restrictNetworks whether the network restrictions are added to the request
     * @return RecommendationRequest, or null if no request can be built
     */
    fun buildRelatedRequest(contentData: ContentData, restrictNetworks: Boolean): RecommendationRequest? {
        val query = RecommendationRequest()
        val deviceName = contentData.rating
        query.deviceName = deviceName
        // The content's rating is sent as deviceName. A missing rating yields null only when
        // enhanced recommendations are supported, and loadRelated turns that null into an empty
        // list.
        if (deviceName.isNullOrEmpty() && FeatureUtils.isEnhancedRecommendationsSupported()) {
            return null
        }

        var type: SearchRequest.RecommendationType
        // if we are looking for series recommendations of series
        if (contentData.type == ContentData.Type.SERIES) {
            query.regionCode = "series"
            query.sourceType = contentData.id
            query.availabilityFilter = "series"
            type = SearchRequest.RecommendationType.SERIES
        } else if (contentData.contentKind != ContentData.ContentType.MOVIE) {
            return null
        } else {
            // Without enhanced recommendations, the source id depends on refType. A vod item uses
            // its own id, while a shared_ref uses the first child whose refType is vod: children
            // [program 7, vod 42, vod 43] give 42, and the id is null when no child matches. Other
            // refTypes leave sourceType and availabilityFilter unset.
            if (!FeatureUtils.isEnhancedRecommendationsSupported()) {
                var id: String? = null
                if ("vod".equals(contentData.refType, ignoreCase = true)) {
                    id = contentData.id
                    query.sourceType = id
                    query.availabilityFilter = "vod"
                } else if ("shared_ref".equals(contentData.refType, ignoreCase = true)) {
                    if ("shared_ref".equals(contentData.refType, ignoreCase = true)) {
                        // use the id of the first vod asset of the shared ref
                        for (content in contentData.children) {
                            if ("vod".equals(content.refType, ignoreCase = true)) {
                                id = content.id
                                break
                            }
                        }
                    }

                    query.sourceType = id
                    query.availabilityFilter = "vod"
                }
            }

            // Movies get this region code whether or not the non-enhanced branch ran.
            query.regionCode = "shared_ref"
            type = SearchRequest.RecommendationType.MOVIE
        }

        query.setParam("recommendation_type", type.toString())
        if (restrictNetworks) {
            val config = clientConfig
            val genres = contentData.genres
            // The network_restrictions config object is parsed into a genre-keyed map only when
            // the content has genres. If that config entry is absent, Gson receives null and
            // returns null, so no network parameter is added.
            val genresMap = if (StringUtils.isNotEmpty(genres)) com.google.gson.Gson().fromJson<HashMap<String, Placeholder>>(config.getJsonObject("network_restrictions")?.toString(),
                    SharedRefMapToken().getType()) else null
            val networks = if (genresMap != null) {
                val names = ArrayList<String>()
                // Each genre's restriction contributes all of its networks in genre order, with
                // duplicates kept: genres [drama, news] with drama→[A, B] and news→[B] collect [A,
                // B, B].
                for (value in genres) {
                    val restriction = genresMap[value]
                    if (restriction != null) names.addAll(restriction.networks)
                }
                StringUtils.join(names)
            } else ""
            // A blank result, such as when no genre has a restriction, adds no network parameter.
            if (StringUtils.isNotBlank(networks)) {
                query.setParam("network", networks)
            }
        }

        return query
    }

    /**
     * Load content related to the supplied content
     *
     * @param content ContentData
     * @return Single<List<ContentData>>
     */
    open fun loadRelated(content: ContentData?): Single<List<ContentData>> {
        var result: Single<List<ContentData>>
        // Null content short-circuits to an empty list with no request.
        if (content == null) {
            val empty = emptyList<ContentData>()
            result = Single.just(empty)
        } else {
            // The search fallback applies only to non-premium users viewing vod content.
            val enhancedFallback = !isPremium && "vod".equals(content.refType, ignoreCase = true)

            if (content.isTbaPlaceholder) {
                val empty = emptyList<ContentData>()
                result = Single.just(empty)
            } else {
                val contentType = content.contentKind
                // Clips search by genre, with the extra clip,feature format filter.
                if (ContentData.ContentType.CLIP == contentType && enhancedFallback) {
                    val query = buildSearchRequest(content.vodData)
                    query.addParameter("em_format_ssi", "clip,feature")
                    result = search(query)
                } else if (ContentData.ContentType.MUSIC == contentType && enhancedFallback) {
                    val query = buildSearchRequest(content.vodData)
                    query.addParameter("category", "music")
                    query.addParameter("media_class", "tv,vod")
                    result = search(query)
                } else {
                    // Everything else goes through the related-content data source, 15 items a
                    // page, with network restrictions on. This includes clips and music that fail
                    // the fallback test.
                    val loader = ContentDataFactory.createDataSource(ContentDataSource.Type.RELATED_CONTENT)
                    loader.setPageSize(15)
                    val query = buildRelatedRequest(content, true)
                    // A null request, from an unsupported kind or a missing rating, yields an
                    // empty list.
                    if (query != null) {
                        result = loader.load(query)
                                .subscribeOn(Schedulers.io())
                                .toList()
                                .toSingle()
                    } else {
                        val empty = emptyList<ContentData>()
                        result = Single.just(empty)
                    }
                }
            }
        }
        return result
    }

    /**
     * Get search results for the supplied search criteria
     *
     * @param query SearchRequest
     * @return Single<List<ContentData>>
     */
    fun search(query: SearchRequest): Single<List<ContentData>> {
        // Responses are flattened through SearchResponseMapper and nulls are dropped. toList waits
        // for the source to complete, so the Single emits either one list or the first error.
        return onDemand.search(query)
                .subscribeOn(Schedulers.io())
                .flatMap(app.content.flow.SearchResponseMapper.INSTANCE)
                .filter { it != null }
                .toList()
                .toSingle()
    }

}
