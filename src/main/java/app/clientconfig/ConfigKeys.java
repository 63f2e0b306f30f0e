/*
 * Defines the fixed catalogue of config keys the app reads, each paired with the Java type its
 * JSON value must convert to. ClientConfigOverrides walks this list in order and picks a
 * JSONObject getter by comparing each entry's valueType. Only six types are handled there:
 * Integer, Double, String, Boolean, JSONObject and JSONArray. An entry of any other type is logged
 * and never copied. Adding a key here is enough for it to be copied from any loaded config into
 * the override map. Removing a key here stops it being copied, even when the JSON still contains
 * it.
 */
package app.clientconfig;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static data and the nested Entry type. The list field entries is public, static and
 * not final, so any code can replace the whole list. Arrays.asList returns a fixed-size list: set
 * works, but add or remove throws UnsupportedOperationException.
 */
public class ConfigKeys {
    /**
     * Pairs one JSON key with its expected value type. Both fields are final, so an entry cannot
     * change after construction. No equality is defined, so two entries with the same key are both
     * processed. If their types differ, the later entry's value is put last and wins.
     */
    public static class Entry {
        /**
         * The exact, case-sensitive name looked up with JSONObject.has and the typed getters. It
         * is also the key under which the value goes into the config map.
         */
        public final String key;
        /**
         * Uses the raw Class type. ClientConfigOverrides compares it with equals against the
         * wrapper classes, for example Integer.class. A primitive class literal such as int.class
         * would not match and would be reported as unknown. It must be non-null, because toString
         * calls getSimpleName on it.
         */
        public final Class valueType;

        /**
         * Performs no validation. Any key string and any class are accepted here, and bad types
         * only surface later as an "unknown class" log.
         */
        public Entry(String key, Class valueType) {
            this.key = key;
            this.valueType = valueType;
        }

        /**
         * Used when ClientConfigOverrides logs an entry with an unhandled type. For key
         * show_catchup and Boolean.class this yields "Entry {key=show_catchup, class=Boolean}".
         */
        @Override
        public String toString() {
            // The simple name drops the package, so two classes with the same simple name print
            // identically.
            return "Entry {" +
                    "key=" + key +
                    ", class=" + valueType.getSimpleName() +
                    '}';
        }
    }

    // keys read by the app
    public static List<Entry> entries = Arrays.asList(
            new Entry("marketing_recommendation_count", Integer.class),
            new Entry("auto_rotate_interval", Integer.class),
            new Entry("locations_permitted", String.class),
            new Entry("purchase_refresh_policy", JSONObject.class),
            new Entry("survey_options", JSONObject.class),
            new Entry("show_catchup", Boolean.class),
            new Entry("media_policy", JSONObject.class),
            new Entry("hide_upcoming_movies", Boolean.class),
            new Entry("hide_upcoming_shows", Boolean.class),
            new Entry("show_unsubscribed_content", Boolean.class),
            new Entry("enable_play_recordings_ooh", Boolean.class),
            new Entry("support_single_pass_auth", Boolean.class),
            new Entry("enable_play_vod_ooh", Boolean.class),
            new Entry("hide_recommendation_on_details_screen", Boolean.class),
            new Entry("enable_audio_language_label_mapping", Boolean.class),
            new Entry("audio_language_label_mappings", String.class),
            new Entry("bigscreen_preview_player_switchgroups", String.class),
            new Entry("bigscreen_tv_dash_switchgroup", String.class),
            new Entry("tv_dash_switchgroup", String.class),
            new Entry("bigscreen_vod_dash_switchgroup", String.class),
            new Entry("vod_dash_switchgroup", String.class),
            new Entry("bigscreen_recording_dash_switchgroup", String.class),
            new Entry("recording_dash_switchgroup", String.class),
            new Entry("vod_hls5_switchgroup", String.class),
            new Entry("bigscreen_vod_hls5_switchgroup", String.class),
            new Entry("tv_hls5_switchgroup", String.class),
            new Entry("bigscreen_tv_hls5_switchgroup", String.class),
            new Entry("recording_hls5_switchgroup", String.class),
            new Entry("bigscreen_recording_hls5_switchgroup", String.class),
            new Entry("tv_transport", JSONArray.class),
            new Entry("vod_transport", JSONArray.class),
            new Entry("recording_transport", String.class),
            new Entry("disable_secure_decoder", JSONArray.class),
            new Entry("recording_delay_sec", Integer.class),
            new Entry("timeshift_buffer_duration_secs", Integer.class),
            new Entry("mobile_session_length_minutes", Integer.class),
            new Entry("tv_session_length_minutes", Integer.class),
            new Entry("filter_by_child_protection_rating_list", JSONArray.class),
            new Entry("filter_by_child_protection_rating", Boolean.class),
            new Entry("blocked_child_protection_ratings", String.class),
            new Entry("kids_and_family_ratings_list", JSONArray.class),
            new Entry("filter_adult_ratings_list", JSONArray.class),
            new Entry("enable_exclude_genre", Boolean.class),
            new Entry("remote_logging_distribution_pct", Double.class),
            new Entry("enable_elk_logging", Boolean.class),
            new Entry("enable_loggly_logging", Boolean.class),
            new Entry("logging_flush_duration_secs", Integer.class),
            new Entry("logging_batch_size", Integer.class),
            new Entry("module_metadata_formats", JSONObject.class),
            new Entry("epg_config", JSONObject.class),
            new Entry("catchup_config", JSONObject.class),
            new Entry("tv_live_filters", String.class),
            new Entry("min_live_recents_duration_secs", Integer.class),
            new Entry("eas_default_poll_period_secs", Integer.class),
            new Entry("ean_force_tune_channel_id", JSONObject.class),
            new Entry("startover_availability_multiplier", Double.class),
            new Entry("disable_startover_prompt", Boolean.class),
            new Entry("filter_metadata", String.class),
            new Entry("dictionary_filename", String.class),
            new Entry("ghost_packs", String.class),
            new Entry("upgrade_package", String.class),
            new Entry("max_items_in_featured_row", Integer.class),
            new Entry("supported_languages", JSONArray.class),
            new Entry("display_audio_option_as_secondary", JSONArray.class),
            new Entry("default_support_language", String.class),
            new Entry("default_regions", String.class),
            new Entry("blackout_default_image", String.class),
            new Entry("external_local_channels_offer_ids", JSONArray.class),
            new Entry("external_local_channels_app_package_name_tv", String.class),
            new Entry("external_local_channels_app_package_name_mobile", String.class),
            new Entry("enable_in_home_check_for_external_local_channels", Boolean.class),
            new Entry("support_dai_channels", Boolean.class),
            new Entry("http_error_num_retries", Integer.class),
            new Entry("http_error_max_exponential_backoff_secs", Integer.class),
            new Entry("msisdn", String.class),
            new Entry("enable_nielsen_logging", Boolean.class),
            new Entry("enable_ima_sdk", Boolean.class),
            new Entry("enable_adobe_logging", Boolean.class),
            new Entry("enable_comscore_logging", Boolean.class),
            new Entry("enable_nielsen_analytics", Boolean.class),
            new Entry("enable_aep_logging", Boolean.class),
            new Entry("server_capabilities", String.class),
            new Entry("network_restrictions", String.class),
            new Entry("featured_screen_first_page_length", Integer.class),
            new Entry("featured_screen_next_page_length", Integer.class),
            new Entry("featured_screen_refresh_time_period", Integer.class),
            new Entry("fail_open_api_cache_period_secs", Integer.class),
            new Entry("use_popular_voice_recommendations", Boolean.class),
            new Entry("use_recording_endpoint_v5_3", Boolean.class),
            new Entry("manage_recordings_refresh_policy_sec", Integer.class),
            new Entry("recordings_refresh_policy_sec", Integer.class),
            new Entry("unlimited_storage_quota", Integer.class),
            new Entry("standby_timeout_sec", Integer.class),
            new Entry("standby_ui_timeout_sec", Integer.class),
            new Entry("enable_scheduled_recording_api_support", Boolean.class),
            new Entry("scheduled_recordings_refresh_interval", Integer.class),
            new Entry("max_search_items", Integer.class),
            new Entry("max_series_ids_for_scheduled_episodes_request", Integer.class),
            new Entry("watch_next_row_items_count", Integer.class),
            new Entry("use_thumbnail_list", Boolean.class),
            new Entry("enable_device_limit_check", Boolean.class),
            new Entry("enable_device_status_check", Boolean.class),
            new Entry("location_poll_interval", Integer.class),
            new Entry("device_register_poll_interval", Integer.class),
            new Entry("device_checkstatus_poll_interval", Integer.class),
            new Entry("disable_home_dma_fallback", Boolean.class),
            new Entry("hide_unsubscribed_services", Boolean.class),
            new Entry("enable_multiple_close_captions", Boolean.class),
            new Entry("enable_stream_ip_check", Boolean.class),
            new Entry("disable_geo_fence_check", Boolean.class),
            new Entry("show_network_logo_in_fullbleed", Boolean.class),
            new Entry("show_video_quality_tag", Boolean.class),
            new Entry("enable_hint_geolocation_api", Boolean.class),
            new Entry("main_nav", String.class),
            new Entry("logout_on_errors", JSONArray.class),
            new Entry("thumbnail_request_sizes", String.class),
            new Entry("use_thumbnail_api_v5_2", Boolean.class),
            new Entry("post_roll_countdown_timer_secs", Integer.class),
            new Entry("next_episode_button_countdown_timer_secs", Integer.class),
            new Entry("seek_thumbnail_quality", String.class)
    );
}
