package app.guide.ui

/**
 * The query of a recommendation request, key by key; a null value leaves its key out.
 */
class RecommendationParams {
    val values: MutableMap<String, String> = LinkedHashMap()

    fun get(key: String): String? = values[key]

    fun put(key: String, value: String?) {
        if (value != null) {
            values[key] = value
        }
    }

    fun putLong(key: String, value: Long) {
        values[key] = value.toString()
    }
}
