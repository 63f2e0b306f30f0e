package com.symerex.client.connect.core;

import android.os.Build;

import app.tvcontroller.StringUtils;

import java.util.Arrays;

/**
 * General constants for the application.
 */

public class Constants {
    /** The recents category of the TV app's screens. */
    public static final String REQUEST_TYPE_TV = "tv";
    /** The recents category of the mobile app's screens. */
    public static final String REQUEST_TYPE_MOBILE = "mobile";

    /**
     * Defines the types of aggregator requests
     */
    public enum AggregatorRequestType {
        FEATURED,
        TILE_LIST,
        TILE_BY_NAME,
        TILE_BY_ID
    }

    /** model name of device */
    public static final String deviceModel = Build.MODEL;

    /** basic categories the client supports */
    public static final String basicCategories = StringUtils.join(Arrays.asList("tv", "music", "news", "sports"));

    /** categories the client supports */
    public static final String allCategories = StringUtils.join(Arrays.asList("tv", "music", "news", "sports", "movies"));

    /**
     * Entries are matched as names or Java regex patterns, so a literal dot must be written as
     * [.]; a bare dot would also match any character. Adding a file type here keeps it from being
     * cleared.
     */
    public static final String[] clearExclusions = {
            "shared_prefs",
            "code_cache",
            "lib",
            ".*[.]so",  // Per java regex, .* means 0 or more of any character, . means any character
            "app_KeyFolder",
            "app_LicenseFolder",
            "version.dat",
            "appversion"
    };
}
