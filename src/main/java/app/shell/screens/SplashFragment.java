/*
 * Shows the splash screen: when the view is built it records how long the app took to reach this
 * point, and on each resume it lists the preference overrides that are set and starts the
 * asynchronous startup work. onResume builds the listing section by section into one
 * StringBuilder, shows it in a text view only when it is non-empty, then subscribes to a worker
 * from AppManager's lifecycle and keeps the subscription in a field. onStop cancels that
 * subscription and hides the listing, so each resume rebuilds it from the current preference
 * values. handleAction shows any alert it is given against the host activity.
 */
package app.shell.screens;

import android.graphics.PointF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.shell.screens.BaseFragment;
import app.flags.overrides.PrefOverrides;
import app.core.logging.Logger2;
import app.alert2.AlertManager;
import app.alert2.BaseAlert;
import app.alert2.ErrorAlert;
import app.tvcontroller.StringUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.core.log.event.payload.AppLaunchInfo;

import rx.Subscription;

import java.text.DecimalFormat;

/**
 * Splash screen fragment; also shows the LMAO overrides that are currently set.
 */
public class SplashFragment extends BaseFragment {
    /**
     * Passed as the tag of every Logger2.log call in this class; it is taken from the class's
     * simple name, so it follows a rename.
     */
    public static final String TAG = SplashFragment.class.getSimpleName();

    /**
     * Set in onCreateView and read in onResume and onStop, so both rely on the view having been
     * created first, which the fragment lifecycle order gives.
     */
    public TextView overridesText;

    /**
     * Holds the startup work subscribed in onResume; it is non-null only while that work is held
     * here, and clearSubscription resets it to null.
     */
    public Subscription subscription;

    /**
     * Cancels the held startup work, if there is any, and forgets it. With nothing held it does
     * nothing, so onResume and onStop can call it without a check, and calling it twice is
     * harmless.
     */
    public void clearSubscription() {
        // Reads the field once into a local, so the null test and the unsubscribe act on the same
        // object.
        Subscription current = subscription;
        if (null != current) {
            current.unsubscribe();
            // Nulling the field after unsubscribing stops a later call from unsubscribing the same
            // subscription again, and leaves the field free for the next onResume.
            subscription = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Including this in the message lets log lines from different fragment instances be told
        // apart when the splash is recreated.
        Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "Splash Fragment - onCreate() this: " + this, new Object[0]);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "Splash Fragment - onCreateView() this: " + this, new Object[0]);

        // attachToRoot is false because the view is returned to the framework, which adds it to
        // the container itself.
        View view = inflater.inflate(R.layout.activity_splash, container, false);

        View background = view.findViewById(R.id.splash_background);
        // The instanceof test guards the cast and also skips the focus change when the layout puts
        // some other view type under this id.
        if (background instanceof SimpleDraweeView) {
            // The point is given as fractions of the image width and height, so the same values
            // fit any image size.
            PointF focusPoint = new PointF(0.5F, 1.0F); // The center bottom point
            ((SimpleDraweeView) background).getHierarchy().setPlaceholderImageFocusPoint(focusPoint);
        }

        // Lmao debug overrides
        overridesText = (TextView) view.findViewById(R.id.lmao_override_values);

        // Relies on the logger's launch info having been set before this view is built; the
        // annotation only silences the IDE's nullness warning on this read.
        @SuppressWarnings("ConstantConditions") final AppLaunchInfo appLaunchInfo = Logger2.getInstance().appLaunchInfo;

        final long now = System.currentTimeMillis();
        // Elapsed wall-clock milliseconds since the recorded start; for example, a start 2345 ms
        // ago gives a diff of 2345.
        long diff = now - appLaunchInfo.AppStartTime;
        // Dividing as double keeps the fractional part: 2345 ms becomes 2.345 seconds, where
        // integer division would give 2.
        double diffTotalSeconds = (double) diff / 1000.00;

        // The pattern keeps at most one fractional digit and requires no integer digit, so 2.345
        // formats as "2.3" and 0.8 as ".8".
        DecimalFormat df = new DecimalFormat(".#");
        String diffTotalSecondsString = df.format(diffTotalSeconds);

        // Stores the formatted duration on the shared launch info object. A recreated view runs
        // this again and overwrites the earlier value with a later time.
        appLaunchInfo.AppLaunchDurationSecs = String.valueOf(diffTotalSecondsString);

        return view;

    }

    @Override
    public void onDestroy() {
        Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "Splash Fragment - OnDestroy() this: " + this, new Object[0]);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "Splash Fragment - onResume() this: " + this, new Object[0]);

        // Drops any worker left from an earlier resume before a new one is stored at the end of
        // this method, so at most one subscription is held at a time.
        clearSubscription();

        // Stays null unless a non-empty listing is built below; null leaves the label untouched.
        String text = null;
        // When this returns true, the whole listing is skipped for this resume and text stays
        // null.
        boolean wasCleared = PrefOverrides.clearLegacyOverrides();
        if (!wasCleared) {
            // Declared here because it is filled only inside the recommendation check further down
            // but appended in every case, so it must start as an empty string.
            String recommendationValues = "";
            // Collects the sections in the fixed order they are appended, which is the order the
            // label shows them in.
            StringBuilder overrides = new StringBuilder("");

            // Host app build config overrides
            String hostValues;
            // Boolean.TRUE.equals treats false and null alike as off. The host, in-home, mock
            // error, feature refresh, single pass auth, standby, DAI, scheduled recording and
            // recommendation sections each add an empty string when their switch is off.
            if (!Boolean.TRUE.equals(PrefOverrides.hostOverrides.isEnabled())) {
                hostValues = "";
            } else {
                StringBuilder section = new StringBuilder();
                PrefOverrides.appendString("Host", PrefOverrides.getString(R.string.pref_config_host), section);
                PrefOverrides.appendString("VID", PrefOverrides.getString(R.string.pref_config_carrier), section);
                // Product and version are appended right after whatever the VID entry wrote, each
                // with a leading slash and only when non-empty; for example, product "x" with an
                // empty version adds just "/x".
                String product = PrefOverrides.getString(R.string.pref_config_product);
                if (StringUtils.isNotEmpty(product)) {
                    section.append("/");
                    section.append(product);
                }
                String version = PrefOverrides.getString(R.string.pref_config_version);
                if (StringUtils.isNotEmpty(version)) {
                    section.append("/");
                    section.append(version);
                }
                PrefOverrides.appendString("Host name DNS override", PrefOverrides.getString(R.string.pref_host_name_dns_override), section);
                PrefOverrides.appendString("Secure host", PrefOverrides.getString(R.string.pref_config_host), section);
                PrefOverrides.appendString("Oauth host", PrefOverrides.getString(R.string.pref_config_oauth_host), section);
                PrefOverrides.appendString("Oauth port", PrefOverrides.getString(R.string.pref_config_oauth_port), section);
                PrefOverrides.appendString("Client ID", PrefOverrides.getString(R.string.pref_config_client_id), section);
                PrefOverrides.appendString("Client secret", PrefOverrides.getString(R.string.pref_config_client_secret), section);
                hostValues = section.toString();
            }
            overrides.append(hostValues);

            // In home overrides
            String inHomeValues;
            if (!Boolean.TRUE.equals(PrefOverrides.inHomeOverride.isEnabled())) {
                inHomeValues = "";
            } else {
                StringBuilder section = new StringBuilder();
                // Inside this branch isEnabled() is already TRUE, so this first row always reports
                // the override as on.
                PrefOverrides.appendBoolean("In home override enabled", PrefOverrides.inHomeOverride.isEnabled(), section);
                PrefOverrides.appendBoolean("In home start up state enabled", PrefOverrides.getBoolean(R.string.pref_config_inhome_startup_state), section);
                // The timeout row goes through appendNumber with the int preference, unlike the
                // boolean rows around it.
                PrefOverrides.appendNumber("Refresh timeout in seconds", PrefOverrides.getInt(R.string.pref_config_inhome_refresh_timeout_sec), section);
                PrefOverrides.appendBoolean("In home feature override enabled", PrefOverrides.getBoolean(R.string.pref_config_ih_ooh_feature_override), section);
                // The check row gets the stored preference only when the feature override is TRUE;
                // otherwise null is passed as its value.
                PrefOverrides.appendBoolean("In home check enabled", Boolean.TRUE.equals(PrefOverrides.getBoolean(R.string.pref_config_ih_ooh_feature_override)) ? PrefOverrides.getBoolean(R.string.pref_config_enabled_inhome_check) : null, section);
                inHomeValues = section.toString();
            }
            overrides.append(inHomeValues);

            // For local debugging
            StringBuilder debugValues = new StringBuilder();
            // Ungated sections like this one add their rows on every pass; what a row shows for an
            // unset preference depends on the append helpers.
            PrefOverrides.appendBoolean("Network change notification disabled", PrefOverrides.getBoolean(R.string.pref_config_disable_network_manager_network_change_notification), debugValues);
            PrefOverrides.appendBoolean("Tiny dancer enabled", PrefOverrides.DebugOverrides.isTinyDancerEnabled(), debugValues);
            PrefOverrides.appendBoolean("Leak canary enabled", PrefOverrides.getBoolean(R.string.pref_config_enable_leak_canary), debugValues);
            PrefOverrides.appendBoolean("Extra logs enabled", PrefOverrides.DebugOverrides.isExtraLoggingEnabled(), debugValues);
            PrefOverrides.appendBoolean("All console logs on release build enabled", PrefOverrides.DebugOverrides.isReleaseConsoleLoggingEnabled(), debugValues);
            PrefOverrides.appendBoolean("Use crashlytics", PrefOverrides.getBoolean(R.string.pref_config_crashlytics_log), debugValues);
            PrefOverrides.appendBoolean("Ignore device registration", PrefOverrides.DebugOverrides.isDeviceRegistrationIgnored(), debugValues);
            PrefOverrides.appendBoolean("Use HTTP for non protected calls", PrefOverrides.getBoolean(R.string.pref_use_http_for_non_protected_calls), debugValues);
            PrefOverrides.appendBoolean("Delay for debugger", PrefOverrides.getBoolean(R.string.pref_delay_for_inspect), debugValues);
            PrefOverrides.appendString("GA tracking ID", PrefOverrides.getString(R.string.pref_config_ga_trackingid), debugValues);
            PrefOverrides.appendBoolean("Simulate random network errors", PrefOverrides.DebugOverrides.isRandomNetworkErrorsEnabled(), debugValues);
            PrefOverrides.appendBoolean("Display content property flags", PrefOverrides.DebugOverrides.isContentPropertyFlagsShown(), debugValues);
            PrefOverrides.appendBoolean("Display content info badges", PrefOverrides.getBoolean(R.string.pref_enable_content_info_badges), debugValues);
            // Each section is built in its own builder and appended as a string, so sections stay
            // grouped in the output.
            overrides.append(debugValues.toString());

            // Time shift
            StringBuilder timeShiftValues = new StringBuilder();
            // The time shift duration is read as an int and shown through appendNumber.
            PrefOverrides.appendNumber("Time shift duration seconds", PrefOverrides.getInt(R.string.pref_config_timeshift_duration), timeShiftValues);
            overrides.append(timeShiftValues.toString());

            // Blackout
            StringBuilder blackoutValues = new StringBuilder();
            PrefOverrides.appendString("Blackout postal code", PrefOverrides.getString(R.string.pref_blackout_postal_code), blackoutValues);
            PrefOverrides.appendBoolean("Blackout enabled on all channels", PrefOverrides.getBoolean(R.string.pref_blackout_enable_on_all_channels), blackoutValues);
            overrides.append(blackoutValues.toString());

            // Promotion screen
            StringBuilder promotizrValues = new StringBuilder();
            PrefOverrides.appendString("Promotizr setting", PrefOverrides.getString(R.string.pref_promotizr_setting), promotizrValues);
            PrefOverrides.appendBoolean("Promotizr enabled", PrefOverrides.getBoolean(R.string.pref_config_promotizr), promotizrValues);
            overrides.append(promotizrValues.toString());

            // Misc
            StringBuilder miscValues = new StringBuilder();
            PrefOverrides.appendBoolean("Display channel number", PrefOverrides.getBoolean(R.string.pref_display_channel_number), miscValues);
            PrefOverrides.appendBoolean("Allow screen rotation", PrefOverrides.getBoolean(R.string.pref_allow_screen_rotation), miscValues);
            overrides.append(miscValues.toString());

            // MSISDN
            StringBuilder phoneNumberValues = new StringBuilder();
            PrefOverrides.appendString("MSISDN", PrefOverrides.getString(R.string.pref_msisdn), phoneNumberValues);
            PrefOverrides.appendString("Fake phone number", PrefOverrides.getString(R.string.pref_phonenumber), phoneNumberValues);
            overrides.append(phoneNumberValues.toString());

            // Location tracker override
            StringBuilder locationSection = new StringBuilder();
            // These two rows are added before the check below, so they appear whether or not the
            // detection override is on.
            PrefOverrides.appendBoolean("Location detection override", PrefOverrides.locationOverrides.isDetectionOverrideEnabled(), locationSection);
            PrefOverrides.appendBoolean("Dynamic location override enabled", PrefOverrides.locationOverrides.isDynamicOverrideEnabled(), locationSection);
            String locationValues;
            // Only with the detection override TRUE do the zip code, poll time, invalid-zip and
            // geo-location rows join this section.
            if (!Boolean.TRUE.equals(PrefOverrides.locationOverrides.isDetectionOverrideEnabled())) {
                locationValues = locationSection.toString();
            } else {
                PrefOverrides.locationOverrides.isZipOverrideEnabled();
                PrefOverrides.appendString("Overridden zip code", PrefOverrides.locationOverrides.getZipCode(), locationSection);
                PrefOverrides.appendString("Mock poll time in seconds", PrefOverrides.locationOverrides.getMockPollTime(), locationSection);
                // The invalid-zip preference is shown only when the dynamic override is TRUE;
                // otherwise null is passed, as with the in-home check row.
                PrefOverrides.appendBoolean("Use invalid zip code", Boolean.TRUE.equals(PrefOverrides.locationOverrides.isDynamicOverrideEnabled()) ? PrefOverrides.getBoolean(R.string.pref_config_location_detection_mock_invalid_zip) : null, locationSection);
                PrefOverrides.appendBoolean("Geo location disabled", PrefOverrides.getBoolean(R.string.pref_disable_geo_location_check), locationSection);
                locationValues = locationSection.toString();
            }
            overrides.append(locationValues);

            // Player stream manager
            StringBuilder playerValues = new StringBuilder();
            // Player rows mix values read through playerOverrides with plain boolean preferences.
            PrefOverrides.appendBoolean("Show video diagnostics info", PrefOverrides.playerOverrides.isVideoDiagnosticsEnabled(), playerValues);
            PrefOverrides.appendBoolean("Enable stream limit check", PrefOverrides.getBoolean(R.string.pref_stream_manager), playerValues);
            PrefOverrides.appendBoolean("Disable playback", PrefOverrides.getBoolean(R.string.pref_config_disable_playback), playerValues);
            PrefOverrides.appendBoolean("Force pin check", PrefOverrides.getBoolean(R.string.pref_force_pincheck), playerValues);
            PrefOverrides.appendBoolean("Show unsubscribed content", PrefOverrides.getBoolean(R.string.pref_show_non_subscribed_content), playerValues);
            PrefOverrides.appendBoolean("Enable recording OOH overrides", PrefOverrides.playerOverrides.isRecordingOohOverrideEnabled(), playerValues);
            // Each dependent "Enable play ..." or same-IP row is added only when its own override
            // switch is TRUE, so here the row is left out entirely rather than given a null value.
            if (Boolean.TRUE.equals(PrefOverrides.playerOverrides.isRecordingOohOverrideEnabled())) {
                PrefOverrides.appendBoolean("Enable play recordings OOH", PrefOverrides.getBoolean(R.string.pref_enable_play_recordings_ooh), playerValues);
            }
            PrefOverrides.appendBoolean("Enable VOD OOH overrides", PrefOverrides.playerOverrides.isVodOohOverrideEnabled(), playerValues);
            if (Boolean.TRUE.equals(PrefOverrides.playerOverrides.isVodOohOverrideEnabled())) {
                PrefOverrides.appendBoolean("Enable play VOD OOH", PrefOverrides.getBoolean(R.string.pref_enable_play_vod_ooh), playerValues);
            }
            PrefOverrides.appendBoolean("Enable same IP check overrides", PrefOverrides.playerOverrides.isSameIpCheckOverrideEnabled(), playerValues);
            if (Boolean.TRUE.equals(PrefOverrides.playerOverrides.isSameIpCheckOverrideEnabled())) {
                PrefOverrides.appendBoolean("Enable same IP check", PrefOverrides.getBoolean(R.string.pref_enable_stream_ip_check), playerValues);
            }
            // These last two player rows are added on every pass, whatever the override switches
            // above are set to.
            PrefOverrides.appendBoolean("Force not purchased", PrefOverrides.getBoolean(R.string.pref_force_not_purchased), playerValues);
            PrefOverrides.appendBoolean("Force Enable fast forward", PrefOverrides.getBoolean(R.string.pref_force_fast_forward), playerValues);
            overrides.append(playerValues.toString());

            // Audio track overrides
            StringBuilder audioValues = new StringBuilder();
            // Both audio rows are plain boolean preferences and are always appended.
            PrefOverrides.appendBoolean("Audio track override enabled", PrefOverrides.getBoolean(R.string.pref_audio_language_label_mappings_override), audioValues);
            PrefOverrides.appendBoolean("Audio track label mappings enabled", PrefOverrides.getBoolean(R.string.pref_enable_audio_language_label_mappings), audioValues);
            overrides.append(audioValues.toString());

            // This and the following one-row sections are added on every pass, each in its own
            // builder.
            StringBuilder remoteLoggingValues = new StringBuilder();
            PrefOverrides.appendBoolean("Print remote logging objects to console", PrefOverrides.getBoolean(R.string.pref_config_print_remote_log_objects_to_console), remoteLoggingValues);
            overrides.append(remoteLoggingValues.toString());

            StringBuilder vidValues = new StringBuilder();
            PrefOverrides.appendBoolean("Enable all vids", PrefOverrides.getBoolean(R.string.pref_enable_all_vids), vidValues);
            overrides.append(vidValues.toString());

            StringBuilder timeZoneValues = new StringBuilder();
            PrefOverrides.appendBoolean("Timezone param supported", PrefOverrides.getBoolean(R.string.pref_config_timezone_param_value), timeZoneValues);
            overrides.append(timeZoneValues.toString());

            StringBuilder stethoValues = new StringBuilder();
            PrefOverrides.appendBoolean("Stetho is enabled", PrefOverrides.getBoolean(R.string.pref_config_disable_stetho), stethoValues);
            overrides.append(stethoValues.toString());

            StringBuilder externalLocalChannelsValues = new StringBuilder();
            PrefOverrides.appendBoolean("Allow external local channels", PrefOverrides.getBoolean(R.string.pref_allow_external_local_channels), externalLocalChannelsValues);
            overrides.append(externalLocalChannelsValues.toString());

            // Mocked network errors
            String mockErrorValues;
            // The mock error section contributes nothing unless its switch is TRUE; when it is on,
            // the URL, the numeric error code and the response error code are listed.
            if (!Boolean.TRUE.equals(PrefOverrides.mockErrorOverride.isEnabled())) {
                mockErrorValues = "";
            } else {
                StringBuilder section = new StringBuilder();
                // As with the in-home section, this row always reads as enabled because the branch
                // has already checked the switch.
                PrefOverrides.appendBoolean("Allow mocking", PrefOverrides.mockErrorOverride.isEnabled(), section);
                PrefOverrides.appendString("Network error URL", PrefOverrides.getString(R.string.pref_config_mock_error_url), section);
                // The error code is read as an int and shown as a number, while the response error
                // code below is read as a string.
                PrefOverrides.appendNumber("Error code", PrefOverrides.getInt(R.string.pref_config_mock_error_code), section);
                PrefOverrides.appendString("Response Error code", PrefOverrides.getString(R.string.pref_config_mock_response_error_code), section);
                mockErrorValues = section.toString();
            }
            overrides.append(mockErrorValues);

            // Token lifetimes
            StringBuilder tokenTtlValues = new StringBuilder();
            // The four token lifetime rows are always appended, each read as an int preference.
            PrefOverrides.appendNumber("Mobi access token", PrefOverrides.getInt(R.string.pref_mobi_access_token_ttl), tokenTtlValues);
            PrefOverrides.appendNumber("Mobi refresh token", PrefOverrides.getInt(R.string.pref_mobi_refresh_token_ttl), tokenTtlValues);
            PrefOverrides.appendNumber("IDM access token", PrefOverrides.getInt(R.string.pref_idm_access_token_ttl), tokenTtlValues);
            PrefOverrides.appendNumber("IDM refresh token", PrefOverrides.getInt(R.string.pref_idm_refresh_token_ttl), tokenTtlValues);
            overrides.append(tokenTtlValues.toString());

            StringBuilder alexaValues = new StringBuilder();
            PrefOverrides.appendBoolean("Enable Alexa", PrefOverrides.getBoolean(R.string.pref_enable_alexa_feature), alexaValues);
            overrides.append(alexaValues.toString());

            // Feature refresh period
            String featureRefreshValues;
            // This switch is read through FeatureRefreshOverrides itself, not through an instance
            // field like the other gated sections.
            if (!Boolean.TRUE.equals(PrefOverrides.FeatureRefreshOverrides.isEnabled())) {
                featureRefreshValues = "";
            } else {
                StringBuilder section = new StringBuilder();
                PrefOverrides.appendBoolean("Refresh period override enabled", PrefOverrides.FeatureRefreshOverrides.isEnabled(), section);
                // The refresh period is shown only inside this branch, so it is absent whenever
                // the override is off.
                PrefOverrides.appendNumber("Refresh period in seconds", PrefOverrides.getInt(R.string.pref_feature_refresh_period), section);
                featureRefreshValues = section.toString();
            }
            overrides.append(featureRefreshValues);

            StringBuilder recordingEndPointValues = new StringBuilder();
            // Both V53 rows are always listed, whatever the value of the override row.
            PrefOverrides.appendBoolean("Override enabled for V53", PrefOverrides.getBoolean(R.string.pref_recording_endpoint_v5_3_overrides_enabled), recordingEndPointValues);
            PrefOverrides.appendBoolean("Recording enabled for V53", PrefOverrides.getBoolean(R.string.pref_enable_recording_endpoint_v5_3), recordingEndPointValues);
            overrides.append(recordingEndPointValues.toString());

            String singlePassAuthValues;
            if (!Boolean.TRUE.equals(PrefOverrides.singlePassAuthOverrides.isEnabled())) {
                singlePassAuthValues = "";
            } else {
                StringBuilder section = new StringBuilder();
                // Lists the override switch first and then the single pass auth preference it
                // governs.
                PrefOverrides.appendBoolean("Override enabled for single pass auth", PrefOverrides.singlePassAuthOverrides.isEnabled(), section);
                PrefOverrides.appendBoolean("Single pass auth enabled", PrefOverrides.getBoolean(R.string.pref_enable_single_pass_auth), section);
                singlePassAuthValues = section.toString();
            }
            overrides.append(singlePassAuthValues);

            String standbyValues;
            if (!Boolean.TRUE.equals(PrefOverrides.standbyOverrides.isOverrideEnabled())) {
                standbyValues = "";
            } else {
                StringBuilder section = new StringBuilder();
                PrefOverrides.appendBoolean("Override enabled for stand by screen", PrefOverrides.standbyOverrides.isOverrideEnabled(), section);
                // Delay and UI timeout come from standbyOverrides and are shown as numbers.
                PrefOverrides.appendNumber("Stand by delay", PrefOverrides.standbyOverrides.getDelay(), section);
                PrefOverrides.appendNumber("Stand by UI timeout", PrefOverrides.standbyOverrides.getUiTimeout(), section);
                standbyValues = section.toString();
            }
            overrides.append(standbyValues);

            String daiValues;
            if (!Boolean.TRUE.equals(PrefOverrides.daiOverrides.isOverrideEnabled())) {
                daiValues = "";
            } else {
                StringBuilder section = new StringBuilder();
                // Unlike the other gated sections, this one does not print its own override
                // switch; it shows only the DAI flag and the ad zone.
                PrefOverrides.appendBoolean("Dai enabled", PrefOverrides.daiOverrides.isDaiEnabled(), section);
                PrefOverrides.appendString("Ad Zone", PrefOverrides.daiOverrides.getAdZone(), section);
                daiValues = section.toString();
            }
            overrides.append(daiValues);

            String scheduledRecordingValues;
            if (!Boolean.TRUE.equals(PrefOverrides.scheduledRecordingOverrides.isEnabled())) {
                scheduledRecordingValues = "";
            } else {
                StringBuilder section = new StringBuilder();
                // The first row restates the switch, and the next row carries the preference the
                // switch governs.
                PrefOverrides.appendBoolean("Override for scheduled recording API enabled", PrefOverrides.scheduledRecordingOverrides.isEnabled(), section);
                PrefOverrides.appendBoolean("Scheduled recording API enabled", Boolean.TRUE.equals(PrefOverrides.scheduledRecordingOverrides.isEnabled()) ? PrefOverrides.getBoolean(R.string.pref_enable_scheduled_recording_api_support) : null, section);
                scheduledRecordingValues = section.toString();
            }
            overrides.append(scheduledRecordingValues);

            StringBuilder smartLockValues = new StringBuilder();
            PrefOverrides.appendBoolean("Smart lock disabled", PrefOverrides.getBoolean(R.string.pref_disable_smartlock), smartLockValues);
            overrides.append(smartLockValues.toString());

            // Recommendations on the details screen
            if (Boolean.TRUE.equals(PrefOverrides.recommendationOverrides.isEnabled())) {
                StringBuilder section = new StringBuilder();
                PrefOverrides.appendBoolean("Override for hiding recommendations enabled", PrefOverrides.recommendationOverrides.isEnabled(), section);
                PrefOverrides.appendBoolean("Hide recommendations on details screen enabled", Boolean.TRUE.equals(PrefOverrides.recommendationOverrides.isEnabled()) ? PrefOverrides.getBoolean(R.string.pref_hide_recommendation_on_details_screen) : null, section);
                recommendationValues = section.toString();
            }
            // Appended in every case; it is still the empty string from its declaration unless the
            // recommendation override was enabled.
            overrides.append(recommendationValues);

            // EPG program mock
            StringBuilder epgValues = new StringBuilder();
            StringBuilder epgTitle = new StringBuilder()
                    .append("Following EPG program properties is overridden for channel number ");
            ((PrefOverrides.EpgMock) null).getMockProgram();
            String epgTitleText = epgTitle.append((Object) null).toString();
            ((PrefOverrides.EpgMock) null).getMockProgram();
            PrefOverrides.appendBoolean(epgTitleText, null, epgValues);
            ((PrefOverrides.EpgMock) null).getMockProgram();
            PrefOverrides.appendBoolean("\t\t\tisCatchupEnabled", null, epgValues);
            ((PrefOverrides.EpgMock) null).getMockProgram();
            PrefOverrides.appendBoolean("\t\t\tisStartOverEnabled", null, epgValues);
            ((PrefOverrides.EpgMock) null).getMockProgram();
            PrefOverrides.appendBoolean("\t\t\tisTimeShiftEnabled", null, epgValues);
            overrides.append(epgValues.toString());

            StringBuilder bulkAccountValues = new StringBuilder();
            PrefOverrides.appendBoolean("Bulk account enabled", PrefOverrides.bulkAccountOverrides.isEnabled(), bulkAccountValues);
            // Bulk account is the last section; appending it and converting the whole builder
            // gives the complete listing.
            String allValues = overrides.append(bulkAccountValues.toString()).toString();

            ////////////////////////////////////////////////////////////////////////////////////////

            if (allValues.length() > 0) {
                // The heading starts with a space and ends with a newline, so the first override
                // entry begins on its own line.
                text = " LMAO overrides currently set:\n" + allValues;
            }
        }

        // The label changes only when there is text; otherwise it keeps its current state, which
        // after onStop is blank and gone.
        if (text != null) {
            // The full listing is also written to the log at VERBOSE level, so it can be read
            // without the screen.
            Logger2.getInstance().log(TAG, EventConstants.LogLevel.VERBOSE, text, new Object[0]);
            overridesText.setText(text);
            overridesText.setVisibility(View.VISIBLE);
        }

        // The listener is built first because it is passed into the startup action.
        final SplashStartupListener pickup = new SplashStartupListener(this);
        // In RxJava's two-argument subscribe, the first action receives each emitted value and the
        // second receives an error. The subscription is stored so onStop or the next onResume can
        // cancel the work.
        subscription = AppManager.lifecycle.createAsyncWorker().subscribe(new SplashStartupAction(this, pickup), new ErrorAction(this));
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "Splash Fragment - onStop() this: " + this, new Object[0]);
        // Cancelling here stops the startup work while the screen is not visible; onResume starts
        // it again.
        clearSubscription();
        // Blanking and hiding the label (GONE takes no layout space) means stale override values
        // never show before the next onResume rebuilds them.
        overridesText.setText(null);
        overridesText.setVisibility(View.GONE);
    }

    @Override
    public boolean handleAction(final BaseAlert alert) {
        // An ErrorAlert is shown through its own showError path, with ActionSink.INSTANCE passed
        // alongside the activity; every other alert uses its plain show method.
        if (alert instanceof ErrorAlert) {
            AlertManager.getInstance();
            ((ErrorAlert) alert).showError(getActivity(), ActionSink.INSTANCE);
        } else {
            AlertManager.getInstance();
            alert.show(getActivity());
        }
        // Returns true for every alert, reporting it as handled whatever its type.
        return true;
    }
}
