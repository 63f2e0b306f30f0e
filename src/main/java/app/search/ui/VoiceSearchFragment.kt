/*
 * Builds a voice-search results page from the deep link held in flowAction. The last path segment
 * of the link picks the data source and the request. The link's parsed URI parameters fill both
 * the request and a section title put together from sport, genre, query, character and actor
 * values.
 */
package app.search.ui

import app.browse.BrowseBaseFragment
import app.content.datasource.FallbackCompositeRequest
import app.content.datasource.RecommendationRequest
import app.content.util.ContentUtils
import app.core.content.ContentResult
import app.dictionary.StringDictionary as ClientDictionary
import app.guide.ui.ContentTextBuilder
import app.guide.ui.QueryHolder
import app.guide.ui.RecommendationParamsBuilder
import app.guide.ui.UrlParams
import com.itv.tv.platform.R
import com.symerex.client.connect.core.datasources.ContentDataSource
import com.symerex.client.connect.core.log.event.payload.ContentInfo
import com.symerex.client.connect.core.ondemand.SearchRequest

class VoiceSearchFragment : BrowseBaseFragment() {
    override fun createDataSource(): ContentResult<*> {

        // This screen needs a deep link. Without one, no data source can be chosen, so it fails
        // immediately.
        val flowAction = flowAction ?: throw IllegalStateException("No Deeplink provided.")

        val qh = QueryHolder()
        val queryParams = UrlParams()
        queryParams.parseUri(flowAction.uri)
        qh.resolvePlaceholders(queryParams.params)

        var request: Any? = null
        var ds: ContentDataSource<*>? = null
        // Segment matching ignores case. "popular" and "profile_recommendations" build the same
        // recommendation-with-search-fallback pair and differ only in data source type. "search"
        // sends a plain voice search with the raw parameters.
        when {
            flowAction.lastSegment.equals("popular", ignoreCase = true) -> {
                ds = ContentUtils.createDataSource(ContentDataSource.Type.POPULARITY_RECOMMENDATION_WITH_FALLBACK)
                val rec = RecommendationRequest()
                    .put(queryParams.params)
                    .setHasMore(false)
                val rq = SearchRequest(RecommendationParamsBuilder().build(queryParams))
                    .setVoiceSearchRequest(true)
                request = FallbackCompositeRequest(rec, rq)
            }
            flowAction.lastSegment.equals("profile_recommendations", ignoreCase = true) -> {
                ds = ContentUtils.createDataSource(ContentDataSource.Type.PROFILE_RECOMMENDATION_WITH_FALLBACK)
                val rec = RecommendationRequest()
                        .put(queryParams.params)
                        .setHasMore(false)
                val rq = SearchRequest(RecommendationParamsBuilder().build(queryParams))
                        .setVoiceSearchRequest(true)
                request = FallbackCompositeRequest(rec, rq)
            }
            flowAction.lastSegment.equals("search", ignoreCase = true) -> {
                ds = ContentUtils.createDataSource(ContentDataSource.Type.SEARCH_RESULT)
                request = SearchRequest(queryParams.params).setVoiceSearchRequest(true)
            }
        }

        // Any other last segment leaves ds unset. The request is only assigned together with ds,
        // so past this check it is never null.
        if (ds == null) {
            throw IllegalArgumentException("Unsupported Deeplink.")
        }

        return ContentResult<Any>(ds, request)
    }

    /**
     * A load failure shows the same empty state as an empty result, not an error.
     */
    override fun showLoadError(error: Throwable) {
        showEmptyState()
    }

    override fun getEmptyText(): String =
        ClientDictionary.getInstance().getText(R.string.voice_search_empty_state_message)

    /**
     * Reads the URI again, and the !! throws if no deep link is present.
     */
    override fun getSectionTitle(): String {
            val formatter = ContentTextBuilder()
            var title = ""

            val params = UrlParams()
            params.parseUri(flowAction!!.uri)
            val type = params.get("recommendation_type")
            // Sport keys are checked first, so a link with a sport key and a movie
            // recommendation_type is titled as Sport. The movie and series comparisons are
            // case-sensitive. Links that match none of these use the else branch below.
            var contentType = when {
                params.contains("sport") || params.contains("organization") || params.contains("teams_list") -> "Sport"
                SearchRequest.RecommendationType.MOVIE.value.equals(type, ignoreCase = false) || "movies".equals(params["category"], ignoreCase = false) -> "Movie"
                SearchRequest.RecommendationType.SERIES.value.equals(type, ignoreCase = false) || "series".equals(params["ref_types"], ignoreCase = false) -> "Show"
                else -> ""
            }

            when (contentType) {
                "Sport" -> {
                    // Each list parameter is reduced with formatter.firstCsvItem before it goes
                    // into the title.
                    val sport = params.get("sport")?.let { formatter.firstCsvItem(it) }
                    val teams = params.get("teams_list")?.let { formatter.firstCsvItem(it) }
                    val org = params.get("organization")?.let { formatter.firstCsvItem(it) }
                    // The organization wins; otherwise teams and sport are combined
                    title = org?.let { formatter.trimAndJoinWords(it) } ?: formatter.trimAndJoinWords("${teams ?: ""} ${sport ?: ""}".trim())
                }
                "Show", "Movie" -> {
                    val genre = params.get("genre") ?: params.get("genre_list") ?: ""
                    val query = params.get("q") ?: ""
                    val characters = params.get("characters_list") ?: ""
                    val actors = params.get("actors_list") ?: ""

                    // Without a query, a genre, actor or character makes the type plural: genre
                    // "comedy" with type Movie passes " comedy Movies " to the formatter. With a
                    // query but no genre or characters, the type word is dropped, so the title is
                    // only the query.
                    if (query.isEmpty()) {
                        if (genre.isNotEmpty() || actors.isNotEmpty() || characters.isNotEmpty()) {
                            contentType = contentType + "s"
                        }
                    } else {
                        if (genre.isEmpty() && characters.isEmpty()) {
                            contentType = ""
                        }
                    }

                    title = formatter.trimAndJoinWords("$characters $genre $contentType $query").trim()
                    // Actors are always appended as a trailing "with …" phrase after the main
                    // words.
                    if (actors.isNotEmpty()) {
                        title = "$title with ${formatter.trimAndJoinWords(actors)}"
                    }
                }
                else -> {
                    var genre = params.get("genre") ?: params.get("genre_list") ?: ""
                    var query = params.get("q") ?: ""
                    val characters = params.get("characters_list") ?: ""
                    val actors = params.get("actors_list") ?: ""

                    // Without characters, the title is genre plus query, with actors appended
                    // after "with" or used alone when nothing else is set. Characters without a
                    // genre clear the title, which then falls back to the default below.
                    if (characters.isEmpty()) {
                        title = formatter.trimAndJoinWords("$genre $query").trim()
                        if (actors.isNotEmpty()) {
                            title = if (title.isNotEmpty()) {
                                "$title with ${formatter.trimAndJoinWords(actors)}".trim()
                            } else {
                                formatter.trimAndJoinWords(actors)
                            }
                        }
                    } else {
                        if (genre.isEmpty()) {
                            title = ""
                        } else {
                            title = formatter.trimAndJoinWords("$characters $genre $query").trim()
                            if (actors.isNotEmpty()) {
                                title = "$title with ${formatter.trimAndJoinWords(actors)}".trim()
                            }
                        }
                    }
                }
            }

            // When every branch yields an empty title, the localized default voice-search title is
            // shown.
            if (title.isEmpty()) {
                title = ClientDictionary.getInstance().getText(R.string.voice_search_default_title)
            }

            return title
        }

    override fun getReferrerCategory(): ContentInfo.ReferrerCategoryType =
        ContentInfo.ReferrerCategoryType.SEARCH

    override fun getPageName(): String =
        VoiceSearchFragment::class.java.simpleName

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
