/*
 * Reads developer override settings from a shared PreferenceStore by string resource id. Each
 * lookup turns the id into a key through context and returns the stored value boxed, or null when
 * the key is unset or the static disabled flag is true. The static prefs and context must be
 * assigned before any lookup runs while disabled is false, since the apply methods dereference
 * both. Nested groups bundle lookups per feature, and many gate a value behind a master switch
 * that must equal Boolean.TRUE, so null counts as off. apply() stores a snapshot of every set
 * override, built by readOverrides, in the static overrides string.
 */
package app.flags.overrides;

import android.content.Context;
import android.content.pm.ActivityInfo;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.log.event.EventConstants;

import app.tvcontroller.StringUtils;
import app.guide.ui.PreferenceStore;
import app.core.logging.Logger2;
import app.text.CollectionUtils;

public class PrefOverrides {
    /**
     * Log tag passed to Logger2 by applyInt and apply.
     */
    public static final String TAG = "e";
    /**
     * Store behind every lookup; readOverrides also reads its preferences map directly. If it is
     * left null, any lookup made while disabled is false throws NullPointerException.
     */
    public static PreferenceStore prefs;
    /**
     * Turns resource ids into preference key strings and supplies the package manager that
     * clearLegacyOverrides queries.
     */
    public static Context context;
    /**
     * The overrides in force when the app started, one "key : value" line each (readOverrides).
     */
    public static String overrides;
    /**
     * While true, applyInt, applyBoolean and applyString return null and readOverrides returns an
     * empty string, without touching prefs or context.
     */
    public static boolean disabled;
    /**
     * The override groups, as the callers reach them through fields.
     */
    /** The overrides reached as an object. */
    public static final PrefOverrides INSTANCE = new PrefOverrides();
    /**
     * Second name for INSTANCE, not a separate object.
     */
    public static final PrefOverrides instance = INSTANCE;
    /**
     * Group instances for callers that reach overrides through fields; where a group has instance
     * methods, each one delegates to a static lookup in the same group.
     */
    public static final LocationOverrides locationOverrides = new LocationOverrides();
    public static final InHomeOverride inHomeOverride = new InHomeOverride();
    public static final HospitalityOverrides hospitalityOverride = new HospitalityOverrides();
    /**
     * Alias of hospitalityOverride: both fields hold one object.
     */
    public static final HospitalityOverrides bulkAccountOverrides = hospitalityOverride;
    public static final HostOverrides hostOverrides = new HostOverrides();
    /**
     * Holds a RecordingOohOverrides instance, whose instance methods report the recording, VOD,
     * stream IP check and video diagnostics switches.
     */
    public static final RecordingOohOverrides playerOverrides = new RecordingOohOverrides();
    public static final StandbyOverrides standbyOverrides = new StandbyOverrides();
    public static final DaiOverrides daiOverrides = new DaiOverrides();
    public static final ScheduledRecordingOverrides scheduledRecordingOverrides = new ScheduledRecordingOverrides();
    public static final RecommendationOverrides recommendationOverrides = new RecommendationOverrides();
    public static final MockErrorOverride mockErrorOverride = new MockErrorOverride();
    public static final SinglePassAuthOverrides singlePassAuthOverrides = new SinglePassAuthOverrides();

    public static class EpgMock {
        /**
         * Raw switch value, so callers see three states: TRUE, FALSE, or null when unset or
         * disabled.
         */
        public static Boolean isEnabled() {
            return PrefOverrides.applyBoolean(R.string.pref_epg_enable_mock);
        }

        /**
         * The programme the guide would show in place of the real one while EPG mocking is on; the
         * overrides hold only the switch, so there is none.
         */
        public static com.symerex.client.rest.data.ProgramData getMockProgram() {
            return null;
        }
    }

    public static class HospitalityOverrides {
        /**
         * Yields TRUE only when both the hospitality master switch and
         * pref_config_enable_bulk_account are TRUE; any other mix, unset keys or disabled give
         * FALSE, never null. Example: master TRUE and bulk unset gives FALSE, and the bulk key is
         * not read at all while the master is off.
         */
        public static Boolean isBulkAccountEnabled() {
            Boolean bool = Boolean.TRUE;
            Boolean enabled = PrefOverrides.applyBoolean(R.string.pref_config_enable_hospitality_overrides);
            boolean z = false;
            // Calling equals on Boolean.TRUE rather than on the stored value lets a null setting
            // count as off instead of throwing.
            if (bool.equals(enabled)) {
                Boolean bulkEnabled = PrefOverrides.applyBoolean(R.string.pref_config_enable_bulk_account);
                if (bool.equals(bulkEnabled)) {
                    z = true;
                }
            }
            return z;
        }

        /**
         * Instance forms of isBulkAccountEnabled for callers holding hospitalityOverride or
         * bulkAccountOverrides.
         */
        public Boolean get() {
            return isBulkAccountEnabled();
        }

        public Boolean isEnabled() {
            return isBulkAccountEnabled();
        }
    }

    public static class RecommendationOverrides {
        /**
         * Raw value: null when unset or disabled, so callers must check for null before unboxing
         * it.
         */
        public static Boolean isEnabled() {
            return PrefOverrides.applyBoolean(R.string.pref_hide_recommendation_on_details_screen_overrides_enabled);
        }
    }

    public static class ScheduledRecordingOverrides {
        public static Boolean isEnabled() {
            return PrefOverrides.applyBoolean(R.string.pref_scheduled_recording_api_overrides_enabled);
        }
    }

    public static class DaiOverrides {
        public static String getAdZone() {
            // A stored zone is returned only while the DAI master switch is TRUE; with the master
            // off or unset, the result is null even if a zone string is stored.
            if (areOverridesEnabled()) {
                return PrefOverrides.applyString(R.string.pref_dai_ad_zone);
            }
            return null;
        }

        public static boolean isDaiEnabled() {
            // True only when both the master switch and pref_enable_dai equal Boolean.TRUE; an
            // unset or false value in either gives false, and pref_enable_dai is not read while
            // the master is off.
            return Boolean.valueOf(areOverridesEnabled() && Boolean.TRUE == PrefOverrides.applyBoolean(R.string.pref_enable_dai)).booleanValue();
        }

        public boolean isOverrideEnabled() {
            return areOverridesEnabled();
        }

        public static boolean areOverridesEnabled() {
            // Comparing with Boolean.TRUE turns null into false, so this primitive result never
            // fails on unboxing an unset key.
            return Boolean.TRUE == PrefOverrides.applyBoolean(R.string.pref_dai_enable_overrides);
        }
    }

    public static class StandbyOverrides {
        /**
         * Returned only while pref_standby_screen_overrides_enabled is TRUE; null when that switch
         * is off or unset, when the delay key is unset, or when its text is not an integer.
         */
        public static Integer getStandbyDelay() {
            Boolean bool = Boolean.TRUE;
            Boolean enabled = isEnabled();
            if (bool.equals(enabled)) {
                return PrefOverrides.applyInt(R.string.pref_standby_delay_key);
            }
            return null;
        }

        /**
         * Same gate and parsing as getStandbyDelay, reading pref_standby_ui_timeout_sec instead.
         */
        public static Integer getUiTimeoutSec() {
            Boolean bool = Boolean.TRUE;
            Boolean enabled = isEnabled();
            if (bool.equals(enabled)) {
                return PrefOverrides.applyInt(R.string.pref_standby_ui_timeout_sec);
            }
            return null;
        }

        public static Boolean isEnabled() {
            return PrefOverrides.applyBoolean(R.string.pref_standby_screen_overrides_enabled);
        }

        /**
         * Instance delegates for callers using the standbyOverrides field.
         */
        public Boolean isOverrideEnabled() {
            return isEnabled();
        }

        public Integer getDelay() {
            return getStandbyDelay();
        }

        public Integer getUiTimeout() {
            return getUiTimeoutSec();
        }
    }

    public static class SinglePassAuthOverrides {
        public static Boolean isEnabled() {
            return PrefOverrides.applyBoolean(R.string.pref_single_pass_auth_overrides_enabled);
        }
    }

    public static class FeatureRefreshOverrides {
        public static Boolean isEnabled() {
            return PrefOverrides.applyBoolean(R.string.pref_feature_refresh_period_overrides_enabled);
        }

        /**
         * Alias of isEnabled; both read pref_feature_refresh_period_overrides_enabled.
         */
        public static Boolean enableFeatureRefresh() {
            return isEnabled();
        }
    }

    /** The switches for local debugging. */
    public static class DebugOverrides {
        /**
         * Each of these six keys is also read by a method of ConsoleOverrides, so both groups
         * report the same values under different method names.
         */
        public static Boolean isTinyDancerEnabled() {
            return PrefOverrides.applyBoolean(R.string.pref_config_enable_tiny_dancer);
        }

        public static Boolean isExtraLoggingEnabled() {
            return PrefOverrides.applyBoolean(R.string.pref_config_debug_log);
        }

        public static Boolean isReleaseConsoleLoggingEnabled() {
            return PrefOverrides.applyBoolean(R.string.pref_all_console_logs_release_build);
        }

        public static Boolean isDeviceRegistrationIgnored() {
            return PrefOverrides.applyBoolean(R.string.pref_config_ignore_device_registration_result);
        }

        public static Boolean isRandomNetworkErrorsEnabled() {
            return PrefOverrides.applyBoolean(R.string.pref_enable_random_network_errors);
        }

        public static Boolean isContentPropertyFlagsShown() {
            return PrefOverrides.applyBoolean(R.string.pref_display_content_property_flags);
        }
    }

    public static class MockErrorOverride {
        public static Boolean isEnabled() {
            return PrefOverrides.applyBoolean(R.string.pref_config_mock_error_override);
        }
    }

    public static class RecordingOohOverrides {
        /**
         * Folded to a non-null Boolean: only a stored TRUE gives TRUE, while false, unset or
         * disabled all give FALSE. The next two methods follow the same rule.
         */
        public static Boolean isRecordingOohEnabled() {
            Boolean bool = Boolean.TRUE;
            Boolean enabled = PrefOverrides.applyBoolean(R.string.pref_enable_recording_ooh_overrides);
            return Boolean.valueOf(bool.equals(enabled));
        }

        public static Boolean isStreamIpCheckEnabled() {
            Boolean bool = Boolean.TRUE;
            Boolean enabled = PrefOverrides.applyBoolean(R.string.pref_enable_stream_ip_check_overrides);
            return Boolean.valueOf(bool.equals(enabled));
        }

        public static Boolean isVodOohEnabled() {
            Boolean bool = Boolean.TRUE;
            Boolean enabled = PrefOverrides.applyBoolean(R.string.pref_enable_vod_ooh_overrides);
            return Boolean.valueOf(bool.equals(enabled));
        }

        public static Boolean isVideoDiagEnabled() {
            // Unlike the three methods above, this returns the raw value, which can be null.
            return PrefOverrides.applyBoolean(R.string.pref_config_video_diag);
        }

        /**
         * Instance delegates reached through the playerOverrides field;
         * isSameIpCheckOverrideEnabled maps to the stream IP check key.
         */
        public Boolean isRecordingOohOverrideEnabled() {
            return isRecordingOohEnabled();
        }

        public Boolean isSameIpCheckOverrideEnabled() {
            return isStreamIpCheckEnabled();
        }

        public Boolean isVodOohOverrideEnabled() {
            return isVodOohEnabled();
        }

        public Boolean isVideoDiagnosticsEnabled() {
            return isVideoDiagEnabled();
        }
    }

    public static class LocationOverrides {
        /** Called under this name by the guide, the profile and the location check: the dynamic location check switch. */
        public static Boolean applyDynamicLocationCheck() {
            return isDynamicLocationCheckEnabled();
        }

        /**
         * Gated by the detection override: pref_config_dynamic_location_check is read only when
         * isDetectionOverrideEnabled is TRUE, otherwise the result is null. Example: detection
         * TRUE and dynamic FALSE gives FALSE; detection unset gives null.
         */
        public static Boolean isDynamicLocationCheckEnabled() {
            Boolean bool = Boolean.TRUE;
            Boolean enabled = isDetectionOverrideEnabled();
            if (bool.equals(enabled)) {
                return PrefOverrides.applyBoolean(R.string.pref_config_dynamic_location_check);
            }
            return null;
        }

        /**
         * Needs both the detection override and pref_config_location to be TRUE, checked through
         * isLocationEnabled; otherwise null. getLongitude follows the same rule.
         */
        public static String getLatitude() {
            Boolean bool = Boolean.TRUE;
            Boolean enabled = isLocationEnabled();
            if (bool.equals(enabled)) {
                return PrefOverrides.applyString(R.string.pref_config_location_latitude);
            }
            return null;
        }

        public static String getLongitude() {
            Boolean bool = Boolean.TRUE;
            Boolean enabled = isLocationEnabled();
            if (bool.equals(enabled)) {
                return PrefOverrides.applyString(R.string.pref_config_location_longitude);
            }
            return null;
        }

        /**
         * Poll time and zip code need the dynamic check to be TRUE, which in turn needs the
         * detection override to be TRUE, so two switches gate each value.
         */
        public static String getPollTime() {
            Boolean bool = Boolean.TRUE;
            Boolean enabled = isDynamicLocationCheckEnabled();
            if (bool.equals(enabled)) {
                return PrefOverrides.applyString(R.string.pref_config_location_detection_poll_time);
            }
            return null;
        }

        public static String getZipCode() {
            Boolean bool = Boolean.TRUE;
            Boolean enabled = isDynamicLocationCheckEnabled();
            if (bool.equals(enabled)) {
                return PrefOverrides.applyString(R.string.pref_config_override_zip_code);
            }
            return null;
        }

        public static Boolean isDetectionOverrideEnabled() {
            return PrefOverrides.applyBoolean(R.string.pref_config_location_detection_override);
        }

        public static Boolean isLocationEnabled() {
            // Returns null rather than FALSE while the detection override is off; the getters
            // above treat that as off because they compare with Boolean.TRUE.
            Boolean bool = Boolean.TRUE;
            Boolean enabled = isDetectionOverrideEnabled();
            if (bool.equals(enabled)) {
                return PrefOverrides.applyBoolean(R.string.pref_config_location);
            }
            return null;
        }

        public static Boolean isDynamicOverrideEnabled() {
            return isDynamicLocationCheckEnabled();
        }

        public static boolean isZipOverrideEnabled() {
            // Tests only for null, so a stored empty string still counts as an override, provided
            // both gating switches are TRUE.
            return getZipCode() != null;
        }

        /**
         * From here to the end of the group, each method returns exactly what one of the getters
         * above returns, under another name.
         */
        public static String getMockPollTime() {
            return getPollTime();
        }

        public static Boolean enableLocation() {
            return isLocationEnabled();
        }

        public static Boolean enableLocationDetectionOverride() {
            return isDetectionOverrideEnabled();
        }

        public static String getOverrideZipCode() {
            return getZipCode();
        }

        public static String getLatitudeOverride() {
            return getLatitude();
        }

        public static String getLongitudeOverride() {
            return getLongitude();
        }
    }

    public static class OtherOverrides {
    }

    public static class ConsoleOverrides {
        public static Boolean isAllConsoleLogsEnabled() {
            return PrefOverrides.applyBoolean(R.string.pref_all_console_logs_release_build);
        }

        public static Boolean isContentPropertyFlagsShown() {
            return PrefOverrides.applyBoolean(R.string.pref_display_content_property_flags);
        }

        public static Boolean isDebugLogEnabled() {
            return PrefOverrides.applyBoolean(R.string.pref_config_debug_log);
        }

        public static Boolean isDeviceRegistrationResultIgnored() {
            return PrefOverrides.applyBoolean(R.string.pref_config_ignore_device_registration_result);
        }

        public static Boolean isRandomNetworkErrorsEnabled() {
            return PrefOverrides.applyBoolean(R.string.pref_enable_random_network_errors);
        }

        public static Boolean isTinyDancerEnabled() {
            return PrefOverrides.applyBoolean(R.string.pref_config_enable_tiny_dancer);
        }
    }

    public static class HostOverrides {
        /**
         * Raw host override switch; null when unset or disabled.
         */
        public static Boolean enableHostOverrides() {
            return PrefOverrides.applyBoolean(R.string.pref_config_enable_host_overrides);
        }

        public Boolean isEnabled() {
            return enableHostOverrides();
        }
    }

    public static class InHomeOverride {
        /**
         * Raw in-home switch; get and isEnabled below return the same value for callers holding
         * inHomeOverride.
         */
        public static Boolean isInHome() {
            return PrefOverrides.applyBoolean(R.string.pref_config_inhome);
        }

        public Boolean get() {
            return isInHome();
        }

        public Boolean isEnabled() {
            return isInHome();
        }
    }

    /**
     * Number overrides are stored as text, so the value is read as a string and parsed. Example:
     * "30" gives 30, while "30s" throws NumberFormatException, which is logged with the key name
     * and yields null. An unset key, or disabled, gives null without logging.
     */
    public static Integer applyInt(int i) {
        if (!disabled) {
            try {
                // The null default lets an unset key be told apart from a stored value.
                String value = prefs.getString(context.getString(i), null);
                if (value != null) {
                    return Integer.valueOf(value);
                }
            } catch (NumberFormatException unused) {
                Logger2 logger = Logger2.getInstance();
                String str = TAG;
                Object[] objArr = new Object[1];
                objArr[0] = context.getString(i);
                logger.log(str, EventConstants.LogLevel.ERROR, "getInt() failed on key {}", objArr);
            }
        }
        return null;
    }

    /**
     * Takes the overrides in force now (as readOverrides lists them) as the session's, and logs
     * them when any is set; called when a profile is selected.
     */
    public void apply() {
        // Overwrites the previous snapshot on each call; readOverrides returns an empty string
        // rather than null, so the isEmpty check does not throw on a null result.
        overrides = readOverrides();
        if (!overrides.isEmpty()) {
            Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "Overrides in force:{}", overrides);
        }
    }

    /**
     * Same gating as LocationOverrides.getZipCode: null unless both the detection override and the
     * dynamic check are TRUE.
     */
    public String getZipCodeOverride() {
        return LocationOverrides.getZipCode();
    }

    public Boolean getMockInvalidZip() {
        // Raw value, not gated by the detection override, unlike the location settings in
        // LocationOverrides.
        return applyBoolean(R.string.pref_config_location_detection_mock_invalid_zip);
    }

    public boolean isDaiOverridesEnabled() {
        return DaiOverrides.areOverridesEnabled();
    }

    /**
     * getPreference and getBoolean both forward to applyBoolean, getInt to applyInt and getString
     * to applyString, with the same null rules.
     */
    public static Boolean getPreference(int i) {
        return applyBoolean(i);
    }

    public static Integer getInt(int i) {
        return applyInt(i);
    }

    public static Boolean getBoolean(int i) {
        return applyBoolean(i);
    }

    public static String getString(int i) {
        return applyString(i);
    }

    public static Boolean applyBoolean(int i) {
        // The null default makes an unset key return null rather than false, so callers can tell
        // unset from off.
        if (!disabled) {
            return prefs.getBoolean(context.getString(i), null);
        }
        return null;
    }

    public static String applyString(int i) {
        if (!disabled) {
            return prefs.getString(context.getString(i), null);
        }
        return null;
    }

    public static boolean clearLegacyOverrides() {
        // Asks the package manager for a companion package; getPackageInfo throws when the package
        // is absent, so z becomes true only if that lookup succeeds.
        boolean z = false;
        try {
            context.getPackageManager().getPackageInfo("com.symerex.client.connect.lmao", 1);
            z = true;
        } catch (Exception e) {
        }
        // The companion package is not installed
        if (!z) {
            // Returns true at once, without reading prefs, when the lookup above failed for any
            // reason.
            return true;
        }
        String string = context.getString(R.string.scheme);
        prefs.getString(context.getString(R.string.pref_config_prepopulated_flavors), "");
        ActivityInfo[] activityInfoArr = null;
        try {
            // Looks the package up again to read its activity list; any exception leaves the array
            // null, which the scan below treats as no match.
            activityInfoArr = context.getPackageManager().getPackageInfo("com.symerex.client.connect.lmao", 1).activities;
        } catch (Exception e2) {
        }
        boolean z2 = false;
        if (activityInfoArr != null) {
            int length = activityInfoArr.length;
            int i = 0;
            // Linear scan that stops at the first activity with the wanted class name; z2 records
            // whether one was found.
            while (true) {
                if (i >= length) {
                    break;
                } else if ("com.symerex.client.connect.lmao.LiteLmaoActivity".equals(activityInfoArr[i].name)) {
                    z2 = true;
                    break;
                } else {
                    i++;
                }
            }
        }
        if (z2) {
            Boolean valueOf = Boolean.FALSE;
            prefs.getBoolean(context.getString(R.string.pref_config_clear_lite_lmao_overrides), Boolean.TRUE);
            return valueOf.equals(null) || !string.equals(null);
        }
        Boolean valueOf2 = Boolean.TRUE;
        prefs.getBoolean(context.getString(R.string.pref_config_clear_easter_egg_overrides), valueOf2);
        return valueOf2.equals(null) || !string.equals(null);
    }

    /**
     * Lists the override preferences (the keys starting with "pref_") that are set, in the form
     * of the append methods below.
     */
    public static String readOverrides() {
        // Copying getAll into a TreeMap sorts the entries by key, so lines come out in a stable
        // alphabetical order whatever order the store's own map uses.
        StringBuilder sb = new StringBuilder();
        // With overrides disabled, nothing is reported: the result is the empty string, not null.
        if (disabled) {
            return sb.toString();
        }
        for (java.util.Map.Entry<String, ?> entry : new java.util.TreeMap<>(prefs.preferences.getAll()).entrySet()) {
            Object value = entry.getValue();
            // Keys that do not start with "pref_" are not treated as override settings and are
            // skipped.
            if (!entry.getKey().startsWith("pref_")) {
                continue;
            }
            // Dispatches on the stored type; values of any other type, such as Long, Float or
            // string sets, add no line.
            if (value instanceof Boolean) {
                appendBoolean(entry.getKey(), (Boolean) value, sb);
            } else if (value instanceof Integer) {
                appendInteger(entry.getKey(), (Integer) value, sb);
            } else if (value instanceof String) {
                appendString(entry.getKey(), (String) value, sb);
            }
        }
        return sb.toString();
    }

    public static void appendString(String str, String str2, StringBuilder sb) {
        // Adds a line only for values StringUtils.isNotEmpty accepts, so an empty value leaves no
        // line.
        if (StringUtils.isNotEmpty(str2)) {
            CollectionUtils.appendFourStrings(sb, "\n ", str, " : ", str2);
        }
    }

    /**
     * Only TRUE values are listed and FALSE overrides are left out. Example: pref_config_inhome
     * stored as true adds a line break, a space, then "pref_config_inhome : true".
     */
    public static void appendBoolean(String str, Boolean bool, StringBuilder sb) {
        if (bool == Boolean.TRUE) {
            sb.append("\n ");
            sb.append(str);
            sb.append(" : ");
            sb.append(true);
        }
    }

    /**
     * Writes a number override in the form of the append methods above; a null value is skipped.
     */
    public static void appendNumber(String str, Number num, StringBuilder sb) {
        if (num != null) {
            sb.append("\n ");
            sb.append(str);
            sb.append(" : ");
            sb.append(num);
        }
    }

    public static void appendInteger(String str, Integer num, StringBuilder sb) {
    }
}
