/*
 * Rewrites a query-parameter map in place, replacing each value that is exactly one brace-wrapped
 * token with a live value from app state. When a known token has no value at that moment, or the
 * token is unknown, the key is removed instead, so the placeholder does not stay in the map.
 * Values that are not a lone token are left untouched.
 */
package app.guide.ui

import app.content.util.ContentUtils
import app.di.AppComponent2
import app.tvcontroller.StringUtils
import app.util.TimeUtils
import com.symerex.client.connect.core.AppManager

class QueryHolder {
    fun resolvePlaceholders(queryParamsMap: HashMap<String, String>) {
        // Matches only a whole value such as {DEVICE}; "{a}{b}", "x{a}" or an empty "{}" do not
        // match.
        val r = Regex("^\\{\\w+\\}$")
        // Iterates over a copy, because the put and remove calls below would otherwise throw
        // ConcurrentModificationException on the live map.
        for ((key, queryParamValue) in HashMap(queryParamsMap)) {
            if (r.matches(queryParamValue)) {
                val value = when (queryParamValue) {
                    "{OFFER_IDS}", "{OFFER_ID}" -> {
                        // Offer IDs are joined into one string when present; an empty result
                        // removes the key.
                        val offerIds = VendingHelper.getVendingItems()
                        if (StringUtils.isNotEmpty(offerIds)) {
                            StringUtils.join(offerIds)
                        } else {
                            null
                        }
                    }
                    "{PARENTAL_RATING}", "{CHILD_PROTECTION_RATING}" -> {
                        // A blank rating drops the parameter rather than sending an empty value.
                        val childProtectionRating =
                                FilterManager.getChildProtectionRatingParam()
                        if (StringUtils.isNotBlank(childProtectionRating)) {
                            childProtectionRating
                        } else {
                            null
                        }
                    }
                    "{UPCOMING_TIMESLICE}" -> ContentUtils.getDefaultWindowSeconds().toString()
                    "{TIMEZONE}" -> {
                        // Uses the fully qualified app.guide.ui ContentUtils here, while the other
                        // cases use the imported app.content.util ContentUtils.
                        if (app.guide.ui.ContentUtils.isTimezoneFilterSupported()) {
                            TimeUtils.gmtOffset()
                        } else {
                            null
                        }
                    }
                    "{DRM_RIGHTS}" -> AppManager.getPlayKey()
                    "{CATCHUP_TIMESLICE}" -> ContentUtils.getPastDataSeconds().toString()
                    "{FULL_CATALOG_TIMESLICE}" -> {
                        (ContentUtils.getPastDataSeconds() + ContentUtils.getDefaultWindowSeconds()).toString()
                    }
                    "{NOW_STARTTIME}" -> {
                        val currentTime = TimeUtils.serverTimeSeconds()
                        TimeUtils.floorToInterval(currentTime, 5).toString()
                    }
                    "{REGIONS}", "{REGION}" -> (AppManager.dependencies as AppComponent2.ApiComponent).profileManager.getUserRegions()
                    "{CATCHUP_STARTTIME}" -> ContentUtils.getCatchupWindowStart().toString()
                    "{LIVE_TIMESLICE}" -> "300"
                    "{DEVICE}" -> AppManager.getDeviceId()
                    else -> null
                }
                // A null from any branch, including the else branch for unknown tokens, deletes
                // the key.
                if (value != null) {
                    queryParamsMap[key] = value
                } else {
                    queryParamsMap.remove(key)
                }
            }
        }
    }

}
