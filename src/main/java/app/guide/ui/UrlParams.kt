package app.guide.ui

import app.tvcontroller.StringUtils
import java.io.UnsupportedEncodingException
import java.net.URLDecoder

/**
 * Holds request params and parses them out of query strings and URIs.
 */

open class UrlParams {

    @JvmField
    val params = HashMap<String, String>()

    /**
     * Subclasses override this to filter keys; the default accepts every key.
     */
    open fun isKeyAllowed(key: String): Boolean {
        return true
    }

    /* overwrite stores the value even if isKeyAllowed rejects the key */
    @JvmOverloads
    fun putInt(key: String, value: Int, overwrite: Boolean = false) {
        putString(key, value.toString(), overwrite)
    }

    /* overwrite stores the value even if isKeyAllowed rejects the key */
    @JvmOverloads
    fun putLong(key: String, value: Long, overwrite: Boolean = false) {
        putString(key, value.toString(), overwrite)
    }

    /* overwrite stores the value even if isKeyAllowed rejects the key */
    @JvmOverloads
    fun putString(key: String, value: String?, overwrite: Boolean = false) {
        put(key, value, overwrite)
    }

    /**
     * Parse query params and put all keys/values in the map. Keys rejected by
     * isKeyAllowed are skipped unless the overwrite param is true.
     */
    fun parseQuery(query: String, overwrite: Boolean) {
        parseQueryPairs(query, true, overwrite)
    }

    /**
     * Parse query params and put all keys/values in the map. Keys rejected by
     * isKeyAllowed are skipped unless the overwriteKeyCheck param is true.
     * @param decode true indicates that keys and values are URL-decoded
     */
    private fun parseQueryPairs(queryOrUri: String, decode: Boolean, overwriteKeyCheck: Boolean) {
        if (StringUtils.isNotEmpty(queryOrUri)) {
            // Only the text after the first '?' is parsed; with no '?' the whole string is treated
            // as the query. A pair with zero or more than one '=' (for example "a=b=c" or "flag")
            // is dropped, so values containing '=' are lost.
            queryOrUri.substringAfter("?")
                .split("&")
                .map { pair -> pair.split("=") }
                .filter { pair2 -> pair2.size == 2 }
                .forEach { pair ->
                    if (decode) {
                        // On a decoding failure the raw text is kept
                        var one = pair[0]
                        try {
                            one = URLDecoder.decode(one, "UTF-8")
                        } catch (ignored: UnsupportedEncodingException) {
                        } catch (ignored: IllegalArgumentException) {
                        }
                        var two = pair[1]
                        try {
                            two = URLDecoder.decode(two, "UTF-8")
                        } catch (ignored: UnsupportedEncodingException) {
                        } catch (ignored: IllegalArgumentException) {
                        }

                        put(one, two, overwriteKeyCheck)
                    } else {
                        put(pair[0], pair[1], overwriteKeyCheck)
                    }
                }
        }
    }

    /**
     * Only set the key if it's not already defined
     */
    fun putIfAbsent(key: String, value: String?) {
        // The existence check reads the map directly, so a key rejected by isKeyAllowed stays
        // absent and a later call tries again.
        if (!params.containsKey(key)) {
            putString(key, value)
        }
    }

    /**
     * Please do NOT make this public
     */
    private fun put(key: String, value: String?, overwriteKeyCheck: Boolean) {
        // Null or empty values are never stored, so putting "" cannot clear an existing key; use
        // remove for that.
        if (value != null && value.isNotEmpty()) {
            if (StringUtils.isNotEmpty(key) && StringUtils.isNotEmpty(value)) {
                // isKeyAllowed is checked only when overwriteKeyCheck is false, so subclasses can
                // restrict parsed keys while callers can still force a value in.
                if (overwriteKeyCheck || isKeyAllowed(key)) {
                    params[key] = value
                }
            }
        }
    }

    /**
     * Parse the query out of the URI and put its keys/values in the map, skipping
     * keys that isKeyAllowed rejects.
     */
    fun parseUri(uri: String) {
        parseUriPairs(uri, false)
    }

    /**
     * Please do NOT make this public
     */
    private fun parseUriPairs(uri: String, overwriteKeyCheck: Boolean) {
        // A URI of length 0 or 1 cannot hold '?' plus a query, so it is skipped. A trailing '?'
        // with nothing after it is also skipped.
        if (uri.length > 1) {
            val index = uri.indexOf('?')
            if (index > -1) {
                if (index + 1 < uri.length) {
                    val queryAndStuff = uri.substring(index + 1)
                    parseQueryPairs(queryAndStuff, true, overwriteKeyCheck)
                }
            }
        }
    }

    fun contains(key: String): Boolean {
        return params.containsKey(key)
    }

    operator fun get(key: String): String? {
        return params[key]
    }

    fun remove(param: String): String? {
        return params.remove(param)
    }
}
