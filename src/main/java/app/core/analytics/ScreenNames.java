/*
 * Assigns each known screen name a single character so that a history of screen views can be
 * stored as a short string, one character per view. Two fixed maps hold the codes for the TV build
 * and the home build. A final static block, which runs after both maps are filled because static
 * initializers execute in source order, picks one map as activeScreenCodes and picks the matching
 * history key, once, when the class is loaded. ScreenViewTracker looks names up in
 * activeScreenCodes, appends the code (or '?' for an unknown name) to screenHistory and publishes
 * the string to Crashlytics under historyKey.
 */
package app.core.analytics;

import com.symerex.client.connect.core.AppManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds mutable static state shared with ScreenViewTracker. screenHistory starts as "0" and gains
 * one character per tracked view. Once it exceeds 100 characters, the tracker drops the first
 * character, so after 100 views the leading "0" is gone and only the latest 100 codes remain.
 */
public class ScreenNames {

    //==============================================================================================
    // Screen Code Legend to save individual characters per screen
    //==============================================================================================
    public static String screenHistory = "0";
    /**
     * Crashlytics custom-attribute key for the history string. It is set only by the last static
     * block and differs per build, so TV and home histories land under separate keys.
     */
    public static String historyKey;
    /**
     * Refers to one of the two maps below, not a copy. It is chosen once from
     * AppManager.isConfigFlagSet() and is not chosen again if that flag later changes.
     */
    public static Map<String, Character> activeScreenCodes;
    /**
     * Codes for the home build. Lookups are exact and case-sensitive, and a name missing from the
     * active map is recorded as '?', so a new screen needs an entry in the map of the build it
     * runs in.
     */
    public static final Map<String,Character> homeScreenCodes = new HashMap<>();
    /**
     * Codes for the TV build. Within each map every code is used once, which keeps history
     * characters unambiguous, so a new entry should take a character not already in the same map
     * and not '?'. The same name can carry different codes across the maps; for example "Movies"
     * is ')' here and '(' in the home map.
     */
    public static final Map<String, Character> tvScreenCodes = new HashMap<>();
    static {

        tvScreenCodes.put("Settings", '!');
        tvScreenCodes.put("Profile Details", '#');
        tvScreenCodes.put("Select Profile Image", '$');
        tvScreenCodes.put("Settings/Manage Recordings",'%');
        tvScreenCodes.put("Settings/Sign Out Confirmation",'&');
        tvScreenCodes.put("TV", '(');
        tvScreenCodes.put("Movies", ')');
        tvScreenCodes.put("Shows", '*');
        tvScreenCodes.put("TV/Featured network", ',');
        tvScreenCodes.put("Movies/Featured network", '-');
        tvScreenCodes.put("See All", '.');

        tvScreenCodes.put("TV/All Networks", ';');
        tvScreenCodes.put("Movies/All Networks", '<');
        tvScreenCodes.put("Movies/Network Details", '@');
        tvScreenCodes.put("Live/EPG",'A');
        tvScreenCodes.put("Live/Catchup", 'B');
        tvScreenCodes.put("Series Details", 'C');
        tvScreenCodes.put("Movie Details", 'D');
        tvScreenCodes.put("Program Details", 'E');
        tvScreenCodes.put("Full Series Description", 'F');

        tvScreenCodes.put("Movie Info Overlay", 'G');
        tvScreenCodes.put("Series Recording Options/Extra Time", 'H');
        tvScreenCodes.put("Search", 'I');
        tvScreenCodes.put("Search with Voice", 'J');
        tvScreenCodes.put("Delete Profile", 'K');
        tvScreenCodes.put("Switch Profile", 'L');
        tvScreenCodes.put("Select Profile", 'M');
        tvScreenCodes.put("Media Player", 'N');
        tvScreenCodes.put("Sign In", 'O');
        tvScreenCodes.put("Live/Filtered", 'P');
        tvScreenCodes.put("Stand by", 'Q');
        tvScreenCodes.put("Playback Info Overlay",'R');
        tvScreenCodes.put("Playback Options Overlay", 'S');

        tvScreenCodes.put("Record Asset Options Overlay", 'T');
        tvScreenCodes.put("Loading", 'U');
        tvScreenCodes.put("TV Menu", 'V');
        tvScreenCodes.put("Series Recording Details", 'W');
        tvScreenCodes.put("Episode Recording Details", 'X');
        tvScreenCodes.put("Scheduled Recording Details", 'Y');
        tvScreenCodes.put("Record Options", 'Z');
        tvScreenCodes.put("Force Upgrade", 'a');

        tvScreenCodes.put("Movie Recording Details", 'b');
        tvScreenCodes.put("Channel list Series Recording", 'c');
        tvScreenCodes.put("Parental Controls", 'd');
        tvScreenCodes.put("Toggle Parental Controls", 'e');
        tvScreenCodes.put("Terms of Service", 'f');
        tvScreenCodes.put("Profile User Education", 'g');
        tvScreenCodes.put("guide", 'h');
        // "TV" and "tv", like "Movies"/"movies" and "Search"/"search", are distinct keys with
        // distinct codes, because map keys are matched exactly.
        tvScreenCodes.put("tv", 'i');

        tvScreenCodes.put("movies", 'j');
        tvScreenCodes.put("search", 'k');
        tvScreenCodes.put("Change PIN", 'l');
        tvScreenCodes.put("manage setting", 'm');
        tvScreenCodes.put("play Restricted content", 'n');
        tvScreenCodes.put("Splash", 'p');
        tvScreenCodes.put("Manage Profiles", 'q');

        tvScreenCodes.put("TV/Network Details", 'r');
        tvScreenCodes.put("Network Page", 's');
        tvScreenCodes.put("Settings/About Nielsen Measurement", 't');
        tvScreenCodes.put("Device Info", 'u');
        tvScreenCodes.put("Help", 'v');
        tvScreenCodes.put("Legal", 'w');
    }

    static {

        homeScreenCodes.put("Device Info", '!');
        homeScreenCodes.put("Home/Apps", '#');
        homeScreenCodes.put("Home/ChannelB", '$');
        homeScreenCodes.put("Home/Clips", '%');
        homeScreenCodes.put("Home", '&');
        homeScreenCodes.put("Home/Featured Music",':');
        homeScreenCodes.put("Movies", '(');
        homeScreenCodes.put("Home/LiveOnNow", ')');
        homeScreenCodes.put("Home/Music", '*');
        homeScreenCodes.put("Home/Networks", '+');
        homeScreenCodes.put("RECORDED SCREEN", ',');
        homeScreenCodes.put("SCHEDULED RECORDING SCREEN", '-');
        homeScreenCodes.put("Search/Results", '.');
        homeScreenCodes.put("Home/Services", ';');
        homeScreenCodes.put("Shows", '<');
        homeScreenCodes.put("Home/Videos", '@');
        homeScreenCodes.put("Settings/Web Screen", 'A');
        homeScreenCodes.put("Terms of Service", 'B');
        homeScreenCodes.put("Shop/Unsubscribe Confirmation Page", 'C');

        homeScreenCodes.put("Splash", 'D');
        homeScreenCodes.put("Shop/Store Page", 'E');
        homeScreenCodes.put("DetailPage/Network", 'F');
        homeScreenCodes.put("OBE/Force Upgrade", 'G');
        homeScreenCodes.put("OBE/EULA Detail Page", 'H');
        homeScreenCodes.put("DetailPage/Segment", 'I');
        homeScreenCodes.put("DetailPage/Clip", 'J');
        homeScreenCodes.put("DetailPage/Feature", 'K');

        homeScreenCodes.put("DetailPage/Episode", 'L');
        homeScreenCodes.put("DetailPage/Series", 'M');
        homeScreenCodes.put("DetailPage/Program", 'N');
        homeScreenCodes.put("DetailPage/Music Video", 'O');
        homeScreenCodes.put("DetailPage/Movies", 'P');
        homeScreenCodes.put("DetailPage/Channel", 'R');
        homeScreenCodes.put("Shop/Pack Details Page", 'S');

        homeScreenCodes.put("Module/Child/TV", 'Y');
        homeScreenCodes.put("Module/Child/Movies", 'Z');
        homeScreenCodes.put("Module/Child/You Might Also Like", 'a');
        homeScreenCodes.put("Module/Child/Recurring", 'b');
        homeScreenCodes.put("Module/Child/Individually Scheduled",'c');
        homeScreenCodes.put("Module/Child/Episodes", 'd');
        homeScreenCodes.put("DetailPage/Network/All Channels",'e');

        homeScreenCodes.put("DetailPage/Network/All Series", 'f');
        homeScreenCodes.put("DetailPage/Network/All Movies", 'g');
        homeScreenCodes.put("DetailPage/Network/All Music", 'h');
        homeScreenCodes.put("DetailPage/Network/All Clips", 'i');
        homeScreenCodes.put("OBE/Regional Block", 'j');
        homeScreenCodes.put("OBE/Mock Location", 'k');
        homeScreenCodes.put("Shop/Pack Options", 'l');
        homeScreenCodes.put("Switch Profile", 'm');

        homeScreenCodes.put("OBE/EULA Overlay", 'n');
        homeScreenCodes.put("OBE/Privacy Policy", 'o');
        homeScreenCodes.put("Search/Keyword", 'p');
        homeScreenCodes.put("Settings/Accounts", 'q');
        homeScreenCodes.put("Manage Recordings", 'r');
        homeScreenCodes.put("Manage Recordings/TV/See All",'s');
        homeScreenCodes.put("Manage Recordings/Movies/See All",'t');
        homeScreenCodes.put("Manage Recordings/TV/Detail Page", 'u');

        homeScreenCodes.put("Manage Recordings/Movies/Detail Page", 'v');
        homeScreenCodes.put("Settings/About Nielsen Measurement", 'w');
        homeScreenCodes.put("Help", 'x');
        homeScreenCodes.put("Legal", 'y');
        homeScreenCodes.put("Change PIN", 'z');
        // 'Q' and 'T' are assigned out of sequence here, but neither is used elsewhere in this
        // map.
        homeScreenCodes.put("Parental Controls", 'Q');
        homeScreenCodes.put("Toggle Parental Controls", 'T');
    }

    static {

        // If the flag is true, a view of "Settings" is recorded as '!' under
        // tv_screen_view_history. Otherwise "Settings" is not a home key, so it is recorded as '?'
        // under screen_view_history.
        boolean isTv = AppManager.isConfigFlagSet();
        activeScreenCodes = isTv ? tvScreenCodes : homeScreenCodes;
        historyKey = isTv ? "tv_screen_view_history" : "screen_view_history";
    }
}
