/*
 * Translates deep-link recommendation parameters into search-query parameters. build copies the
 * URL parameters into a RecommendationParams object, then mapRecommendationParams reads them by
 * their deep-link names and fills a new object. It renames keys, expands the recommendation type
 * into ref types and a category, turns device entries into DRM rights and adds a time window
 * chosen by availability. Input keys are not carried across directly; only the mapped ones are
 * added.
 */
package app.guide.ui

import app.content.util.ContentUtils
import app.tvcontroller.StringUtils
import com.symerex.client.connect.core.ondemand.SearchRequest

class RecommendationParamsBuilder {
    fun mapRecommendationParams(recParams: RecommendationParams): RecommendationParams =
            RecommendationParams().apply {
                // Each line copies one value under its query name, for example region to regions
                // and parental_rating to child_protection_rating.
                put("regions", recParams.get("region"))
                put("child_protection_rating", recParams.get("parental_rating"))
                put("genre_list", recParams.get("genre"))
                put("exclude_genre", recParams.get("exclude_genre"))
                put("offer_ids", recParams.get("offer_id"))

                val type = recParams.get("recommendation_type")
                // The type is compared, ignoring case, with the enum constants' string form; any
                // other type, or none, sets neither ref_types nor category.
                if (SearchRequest.RecommendationType.SERIES.toString().equals(type, ignoreCase = true)) {
                    put("ref_types", "series")
                } else if (SearchRequest.RecommendationType.MOVIE.toString().equals(type, ignoreCase = true)) {
                    put("ref_types", "vod,program")
                    put("category", "movies")
                }
                put("provider_networks", recParams.get("network"))

                // Runs only when a device value exists; each item from splitToList becomes
                // play::item, so item x gives play::x, and the results are joined into one
                // drm_rights value.
                recParams.get("device")?.let { deviceCsv ->
                    val drmRightsList = StringUtils.splitToList(deviceCsv).map { "play::$it" }
                    put("drm_rights", StringUtils.join(drmRightsList)) }

                val availability = recParams.get("availability")
                // "playable" (case ignored) limits the window to catchup: start at the catchup
                // start and span the past seconds.
                if ("playable".equals(availability, ignoreCase = true)) {
                    putLong("start_time", ContentUtils.getCatchupWindowStart())
                    putLong("timeslice", ContentUtils.getPastDataSeconds())
                } else if (availability == null) {
                    putLong("start_time", ContentUtils.getCatchupWindowStart())
                    putLong("timeslice", ContentUtils.getPastDataSeconds() + ContentUtils.getDefaultWindowSeconds())
                }
            }

    /** The search query a deep link's recommendation parameters map to. */
    fun build(params: UrlParams): Map<String, String> {
        val recParams = RecommendationParams()
        // Every URL parameter is copied first, so the mapping can read them by their deep-link
        // names.
        for ((key, value) in params.params) {
            recParams.put(key, value)
        }
        return mapRecommendationParams(recParams).values
    }
}
