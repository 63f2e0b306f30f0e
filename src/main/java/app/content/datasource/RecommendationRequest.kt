/*
 * A parameter request for recommendations that accepts only the keys listed in PARAM_KEYS. The
 * constructors set a default length of 50 and a start index of "0", and can add the recommendation
 * type and availability. withDefaults then adds the device, region, length and parental rating,
 * and writes back the current start index, so a value already set is kept.
 */
package app.content.datasource

import com.symerex.client.connect.core.AppManager
import app.guide.ui.FilterManager
import app.search.results.ParamRequest
import app.guide.ui.put
import app.guide.ui.putInt

class RecommendationRequest : ParamRequest {

    @JvmField
    var deviceName: String? = null
    @JvmField
    var regionCode: String? = null
    @JvmField
    var sourceType: String? = null
    @JvmField
    var availabilityFilter: String? = null
    /** True when the profile's child protection applies: ratings and adult genres are filtered. */
    @JvmField
    var childProtectionEnabled: Boolean = false

    /**
     * Calls the no-argument constructor first, so length and start index are set before the type
     * and availability.
     */
    constructor(recommendationType: String, availability: String?) : this() {
        put("recommendation_type", recommendationType)
        put("availability", availability)
    }

    constructor() {
        setLength(RECOMMENDATION_DEFAULT_PAGE_SIZE)
        put("start_index", "0")
    }

    /**
     * Checks the key against the 14 entries of PARAM_KEYS with a linear scan.
     */
    override fun isAllowedKey(key: String): Boolean {
        return PARAM_KEYS.contains(key)
    }

    companion object {
        private const val RECOMMENDATION_DEFAULT_PAGE_SIZE = 50

        val PARAM_KEYS =
            arrayOf(
                "recommendation_type",
                "device",
                "region",
                "length",
                "start_index",
                "parental_rating",
                "availability",
                "genre",
                "network",
                "offer_id",
                "provider_categories",
                "is_out_of_home_enabled",
                "exclude_genre",
                "exclude_parental_rating")
    }

    /**
     * Returns null when no start_index is stored; a non-numeric value throws
     * NumberFormatException.
     */
    override fun getStartIndex(): Int? {
        return get("start_index")?.toInt()
    }

    fun withDefaults(): RecommendationRequest {
        put("device", AppManager.getDeviceId())
        put("region", AppManager.dependencies!!.getEpgDmaManager().getRegionCode())
        putInt("length", RECOMMENDATION_DEFAULT_PAGE_SIZE)
        // Writes the current start index back as a string; for example, the "0" set at
        // construction stays "0".
        put("start_index", getStartIndex().toString())
        put("parental_rating", FilterManager.getChildProtectionRatingParam())
        return this
    }
}
