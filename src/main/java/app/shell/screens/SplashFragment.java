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
    public static final String TAG = SplashFragment.class.getSimpleName();

    /**
     * Assigned in onCreateView; onResume and onStop dereference it, so both rely on the view
     * having been created first.
     */
    public TextView overridesText;

    public Subscription subscription;

    /**
     * Safe to call repeatedly: the field is nulled after unsubscribing, so a second call does
     * nothing.
     */
    public void clearSubscription() {
        // The field is read once into a local, so the null check and the unsubscribe act on the
        // same object.
        Subscription current = subscription;
        if (null != current) {
            current.unsubscribe();
            subscription = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs the instance itself so that log lines from recreated fragments can be told apart.
        Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "Splash Fragment - onCreate() this: " + this, new Object[0]);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "Splash Fragment - onCreateView() this: " + this, new Object[0]);

        View view = inflater.inflate(R.layout.activity_splash, container, false);

        View background = view.findViewById(R.id.splash_background);
        if (background instanceof SimpleDraweeView) {
            // Coordinates are fractions of the view's width and height: 0.5 is horizontally
            // centred and 1.0 is the bottom edge. This keeps the bottom centre of the placeholder
            // visible when the image is cropped.
            PointF focusPoint = new PointF(0.5F, 1.0F); // The center bottom point
            ((SimpleDraweeView) background).getHierarchy().setPlaceholderImageFocusPoint(focusPoint);
        }

        // Lmao debug overrides
        overridesText = (TextView) view.findViewById(R.id.lmao_override_values);

        // Dereferenced without a null check, so the launch info must already be set on the logger
        // before this view is created.
        @SuppressWarnings("ConstantConditions") final AppLaunchInfo appLaunchInfo = Logger2.getInstance().appLaunchInfo;

        final long now = System.currentTimeMillis();
        // Milliseconds elapsed since the recorded app start, measured when the splash view is
        // built.
        long diff = now - appLaunchInfo.AppStartTime;
        // Converts to seconds; for example, 2340 ms becomes 2.34.
        double diffTotalSeconds = (double) diff / 1000.00;

        // The pattern keeps at most one fraction digit and drops the leading zero. For example,
        // 2.34 is formatted as "2.3" and 0.4 as ".4".
        DecimalFormat df = new DecimalFormat(".#");
        String diffTotalSecondsString = df.format(diffTotalSeconds);

        // Overwritten on every onCreateView, so a recreated view replaces the earlier launch
        // duration.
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

        // Drops any worker left over from an earlier resume, so only one subscription is live at a
        // time.
        clearSubscription();

        // Stays null unless at least one override section produced output. A null value leaves the
        // label untouched.
        String text = null;
        // When legacy overrides were just cleared, no override listing is built or shown on this
        // resume.
        boolean wasCleared = PrefOverrides.clearLegacyOverrides();
        if (!wasCleared) {
            String recommendationValues = "";
            // Each section below appends its own text, or nothing. The sections are concatenated
            // in this fixed order.
            StringBuilder overrides = new StringBuilder("");

            // Host app build config overrides
            PrefOverrides.hostOverrides.isEnabled();
            String hostValues;
            if (!Boolean.TRUE.equals(null)) {
                hostValues = "";
            } else {
                StringBuilder section = new StringBuilder();
                PrefOverrides.hostOverrides.isEnabled();
                if (Boolean.TRUE.equals(null)) {
                    PrefOverrides.getString(R.string.pref_config_host);
                }
                PrefOverrides.appendString("Host", null, section);
                PrefOverrides.hostOverrides.isEnabled();
                if (Boolean.TRUE.equals(null)) {
                    PrefOverrides.getString(R.string.pref_config_carrier);
                }
                PrefOverrides.appendString("VID", null, section);
                PrefOverrides.hostOverrides.isEnabled();
                if (Boolean.TRUE.equals(null)) {
                    PrefOverrides.getString(R.string.pref_config_product);
                }
                if (StringUtils.isNotEmpty((String) null)) {
                    section.append("/");
                    section.append((String) null);
                }
                PrefOverrides.hostOverrides.isEnabled();
                if (Boolean.TRUE.equals(null)) {
                    PrefOverrides.getString(R.string.pref_config_version);
                }
                if (StringUtils.isNotEmpty((String) null)) {
                    section.append("/");
                    section.append((String) null);
                }
                PrefOverrides.getString(R.string.pref_host_name_dns_override);
                PrefOverrides.appendString("Host name DNS override", null, section);
                PrefOverrides.hostOverrides.isEnabled();
                if (Boolean.TRUE.equals(null)) {
                    PrefOverrides.getString(R.string.pref_config_host);
                }
                PrefOverrides.appendString("Secure host", null, section);
                PrefOverrides.hostOverrides.isEnabled();
                if (Boolean.TRUE.equals(null)) {
                    PrefOverrides.getString(R.string.pref_config_oauth_host);
                }
                PrefOverrides.appendString("Oauth host", null, section);
                PrefOverrides.hostOverrides.isEnabled();
                if (Boolean.TRUE.equals(null)) {
                    PrefOverrides.getString(R.string.pref_config_oauth_port);
                }
                PrefOverrides.appendString("Oauth port", null, section);
                PrefOverrides.hostOverrides.isEnabled();
                if (Boolean.TRUE.equals(null)) {
                    PrefOverrides.getString(R.string.pref_config_client_id);
                }
                PrefOverrides.appendString("Client ID", null, section);
                PrefOverrides.hostOverrides.isEnabled();
                if (Boolean.TRUE.equals(null)) {
                    PrefOverrides.getString(R.string.pref_config_client_secret);
                }
                PrefOverrides.appendString("Client secret", null, section);
                hostValues = section.toString();
            }
            // An empty section adds nothing, so disabled groups leave no trace in the listing.
            overrides.append(hostValues);

            // In home overrides
            PrefOverrides.inHomeOverride.isEnabled();
            String inHomeValues;
            if (!Boolean.TRUE.equals(null)) {
                inHomeValues = "";
            } else {
                StringBuilder section = new StringBuilder();
                PrefOverrides.inHomeOverride.isEnabled();
                PrefOverrides.appendBoolean("In home override enabled", null, section);
                PrefOverrides.inHomeOverride.isEnabled();
                if (Boolean.TRUE.equals(null)) {
                    PrefOverrides.getBoolean(R.string.pref_config_inhome_startup_state);
                }
                PrefOverrides.appendBoolean("In home start up state enabled", null, section);
                PrefOverrides.inHomeOverride.isEnabled();
                if (Boolean.TRUE.equals(null)) {
                    PrefOverrides.getInt(R.string.pref_config_inhome_refresh_timeout_sec);
                }
                PrefOverrides.appendNumber("Refresh timeout in seconds", null, section);
                PrefOverrides.getBoolean(R.string.pref_config_ih_ooh_feature_override);
                PrefOverrides.appendBoolean("In home feature override enabled", null, section);
                PrefOverrides.getBoolean(R.string.pref_config_ih_ooh_feature_override);
                if (Boolean.TRUE.equals(null)) {
                    PrefOverrides.getBoolean(R.string.pref_config_enabled_inhome_check);
                }
                PrefOverrides.appendBoolean("In home check enabled", null, section);
                inHomeValues = section.toString();
            }
            overrides.append(inHomeValues);

            // For local debugging
            StringBuilder debugValues = new StringBuilder();
            // Debug values are always collected, whether or not any group toggle is on.
            PrefOverrides.getBoolean(R.string.pref_config_disable_network_manager_network_change_notification);
            PrefOverrides.appendBoolean("Network change notification disabled", null, debugValues);
            ((PrefOverrides.DebugOverrides) null).isTinyDancerEnabled();
            PrefOverrides.appendBoolean("Tiny dancer enabled", null, debugValues);
            PrefOverrides.getBoolean(R.string.pref_config_enable_leak_canary);
            PrefOverrides.appendBoolean("Leak canary enabled", null, debugValues);
            ((PrefOverrides.DebugOverrides) null).isExtraLoggingEnabled();
            PrefOverrides.appendBoolean("Extra logs enabled", null, debugValues);
            ((PrefOverrides.DebugOverrides) null).isReleaseConsoleLoggingEnabled();
            PrefOverrides.appendBoolean("All console logs on release build enabled", null, debugValues);
            PrefOverrides.getBoolean(R.string.pref_config_crashlytics_log);
            PrefOverrides.appendBoolean("Use crashlytics", null, debugValues);
            ((PrefOverrides.DebugOverrides) null).isDeviceRegistrationIgnored();
            PrefOverrides.appendBoolean("Ignore device registration", null, debugValues);
            PrefOverrides.getBoolean(R.string.pref_use_http_for_non_protected_calls);
            PrefOverrides.appendBoolean("Use HTTP for non protected calls", null, debugValues);
            PrefOverrides.getBoolean(R.string.pref_delay_for_inspect);
            PrefOverrides.appendBoolean("Delay for debugger", null, debugValues);
            PrefOverrides.getString(R.string.pref_config_ga_trackingid);
            PrefOverrides.appendString("GA tracking ID", null, debugValues);
            ((PrefOverrides.DebugOverrides) null).isRandomNetworkErrorsEnabled();
            PrefOverrides.appendBoolean("Simulate random network errors", null, debugValues);
            ((PrefOverrides.DebugOverrides) null).isContentPropertyFlagsShown();
            PrefOverrides.appendBoolean("Display content property flags", null, debugValues);
            PrefOverrides.getBoolean(R.string.pref_enable_content_info_badges);
            PrefOverrides.appendBoolean("Display content info badges", null, debugValues);
            overrides.append(debugValues.toString());

            // Time shift
            StringBuilder timeShiftValues = new StringBuilder();
            PrefOverrides.getInt(R.string.pref_config_timeshift_duration);
            PrefOverrides.appendNumber("Time shift duration seconds", null, timeShiftValues);
            overrides.append(timeShiftValues.toString());

            // Blackout
            StringBuilder blackoutValues = new StringBuilder();
            PrefOverrides.getString(R.string.pref_blackout_postal_code);
            PrefOverrides.appendString("Blackout postal code", null, blackoutValues);
            PrefOverrides.getBoolean(R.string.pref_blackout_enable_on_all_channels);
            PrefOverrides.appendBoolean("Blackout enabled on all channels", null, blackoutValues);
            overrides.append(blackoutValues.toString());

            // Promotion screen
            StringBuilder promotizrValues = new StringBuilder();
            PrefOverrides.getString(R.string.pref_promotizr_setting);
            PrefOverrides.appendString("Promotizr setting", null, promotizrValues);
            PrefOverrides.getBoolean(R.string.pref_config_promotizr);
            PrefOverrides.appendBoolean("Promotizr enabled", null, promotizrValues);
            overrides.append(promotizrValues.toString());

            // Misc
            StringBuilder miscValues = new StringBuilder();
            PrefOverrides.getBoolean(R.string.pref_display_channel_number);
            PrefOverrides.appendBoolean("Display channel number", null, miscValues);
            PrefOverrides.getBoolean(R.string.pref_allow_screen_rotation);
            PrefOverrides.appendBoolean("Allow screen rotation", null, miscValues);
            overrides.append(miscValues.toString());

            // MSISDN
            StringBuilder phoneNumberValues = new StringBuilder();
            PrefOverrides.getString(R.string.pref_msisdn);
            PrefOverrides.appendString("MSISDN", null, phoneNumberValues);
            PrefOverrides.getString(R.string.pref_phonenumber);
            PrefOverrides.appendString("Fake phone number", null, phoneNumberValues);
            overrides.append(phoneNumberValues.toString());

            // Location tracker override
            StringBuilder locationSection = new StringBuilder();
            PrefOverrides.locationOverrides.isDetectionOverrideEnabled();
            PrefOverrides.appendBoolean("Location detection override", null, locationSection);
            PrefOverrides.locationOverrides.isDynamicOverrideEnabled();
            PrefOverrides.appendBoolean("Dynamic location override enabled", null, locationSection);
            PrefOverrides.locationOverrides.isDetectionOverrideEnabled();
            String locationValues;
            if (!Boolean.TRUE.equals(null)) {
                locationValues = locationSection.toString();
            } else {
                PrefOverrides.locationOverrides.isZipOverrideEnabled();
                PrefOverrides.locationOverrides.getZipCode();
                PrefOverrides.appendString("Overridden zip code", null, locationSection);
                PrefOverrides.locationOverrides.getMockPollTime();
                PrefOverrides.appendString("Mock poll time in seconds", null, locationSection);
                PrefOverrides.locationOverrides.isDynamicOverrideEnabled();
                if (Boolean.TRUE.equals(null)) {
                    PrefOverrides.getBoolean(R.string.pref_config_location_detection_mock_invalid_zip);
                }
                PrefOverrides.appendBoolean("Use invalid zip code", null, locationSection);
                PrefOverrides.getBoolean(R.string.pref_disable_geo_location_check);
                PrefOverrides.appendBoolean("Geo location disabled", null, locationSection);
                locationValues = locationSection.toString();
            }
            overrides.append(locationValues);

            // Player stream manager
            StringBuilder playerValues = new StringBuilder();
            PrefOverrides.playerOverrides.isVideoDiagnosticsEnabled();
            PrefOverrides.appendBoolean("Show video diagnostics info", null, playerValues);
            PrefOverrides.getBoolean(R.string.pref_stream_manager);
            PrefOverrides.appendBoolean("Enable stream limit check", null, playerValues);
            PrefOverrides.getBoolean(R.string.pref_config_disable_playback);
            PrefOverrides.appendBoolean("Disable playback", null, playerValues);
            PrefOverrides.getBoolean(R.string.pref_force_pincheck);
            PrefOverrides.appendBoolean("Force pin check", null, playerValues);
            PrefOverrides.getBoolean(R.string.pref_show_non_subscribed_content);
            PrefOverrides.appendBoolean("Show unsubscribed content", null, playerValues);
            // The toggle's own value is always listed. Its dependent setting is added only when
            // the toggle is on.
            PrefOverrides.appendBoolean("Enable recording OOH overrides", PrefOverrides.playerOverrides.isRecordingOohOverrideEnabled(), playerValues);
            if (Boolean.TRUE.equals(PrefOverrides.playerOverrides.isRecordingOohOverrideEnabled())) {
                if (PrefOverrides.playerOverrides.isRecordingOohOverrideEnabled()) {
                    PrefOverrides.getBoolean(R.string.pref_enable_play_recordings_ooh);
                }
                PrefOverrides.appendBoolean("Enable play recordings OOH", null, playerValues);
            }
            PrefOverrides.appendBoolean("Enable VOD OOH overrides", PrefOverrides.playerOverrides.isVodOohOverrideEnabled(), playerValues);
            if (Boolean.TRUE.equals(PrefOverrides.playerOverrides.isVodOohOverrideEnabled())) {
                if (PrefOverrides.playerOverrides.isVodOohOverrideEnabled()) {
                    PrefOverrides.getBoolean(R.string.pref_enable_play_vod_ooh);
                }
                PrefOverrides.appendBoolean("Enable play VOD OOH", null, playerValues);
            }
            PrefOverrides.appendBoolean("Enable same IP check overrides", PrefOverrides.playerOverrides.isSameIpCheckOverrideEnabled(), playerValues);
            if (Boolean.TRUE.equals(PrefOverrides.playerOverrides.isSameIpCheckOverrideEnabled())) {
                if (PrefOverrides.playerOverrides.isSameIpCheckOverrideEnabled()) {
                    PrefOverrides.getBoolean(R.string.pref_enable_stream_ip_check);
                }
                PrefOverrides.appendBoolean("Enable same IP check", null, playerValues);
            }
            PrefOverrides.getBoolean(R.string.pref_force_not_purchased);
            PrefOverrides.appendBoolean("Force not purchased", null, playerValues);
            PrefOverrides.getBoolean(R.string.pref_force_fast_forward);
            PrefOverrides.appendBoolean("Force Enable fast forward", null, playerValues);
            overrides.append(playerValues.toString());

            // Audio track overrides
            StringBuilder audioValues = new StringBuilder();
            PrefOverrides.getBoolean(R.string.pref_audio_language_label_mappings_override);
            PrefOverrides.appendBoolean("Audio track override enabled", null, audioValues);
            PrefOverrides.getBoolean(R.string.pref_enable_audio_language_label_mappings);
            PrefOverrides.appendBoolean("Audio track label mappings enabled", null, audioValues);
            overrides.append(audioValues.toString());

            StringBuilder remoteLoggingValues = new StringBuilder();
            PrefOverrides.getBoolean(R.string.pref_config_print_remote_log_objects_to_console);
            PrefOverrides.appendBoolean("Print remote logging objects to console", null, remoteLoggingValues);
            overrides.append(remoteLoggingValues.toString());

            StringBuilder vidValues = new StringBuilder();
            PrefOverrides.getBoolean(R.string.pref_enable_all_vids);
            PrefOverrides.appendBoolean("Enable all vids", null, vidValues);
            overrides.append(vidValues.toString());

            StringBuilder timeZoneValues = new StringBuilder();
            PrefOverrides.getBoolean(R.string.pref_config_timezone_param_value);
            PrefOverrides.appendBoolean("Timezone param supported", null, timeZoneValues);
            overrides.append(timeZoneValues.toString());

            StringBuilder stethoValues = new StringBuilder();
            PrefOverrides.getBoolean(R.string.pref_config_disable_stetho);
            PrefOverrides.appendBoolean("Stetho is enabled", null, stethoValues);
            overrides.append(stethoValues.toString());

            StringBuilder externalLocalChannelsValues = new StringBuilder();
            PrefOverrides.getBoolean(R.string.pref_allow_external_local_channels);
            PrefOverrides.appendBoolean("Allow external local channels", null, externalLocalChannelsValues);
            overrides.append(externalLocalChannelsValues.toString());

            // Mocked network errors
            PrefOverrides.mockErrorOverride.isEnabled();
            String mockErrorValues;
            if (!Boolean.TRUE.equals(null)) {
                mockErrorValues = "";
            } else {
                StringBuilder section = new StringBuilder();
                PrefOverrides.mockErrorOverride.isEnabled();
                PrefOverrides.appendBoolean("Allow mocking", null, section);
                PrefOverrides.getString(R.string.pref_config_mock_error_url);
                PrefOverrides.appendString("Network error URL", null, section);
                PrefOverrides.getInt(R.string.pref_config_mock_error_code);
                PrefOverrides.appendNumber("Error code", null, section);
                PrefOverrides.getString(R.string.pref_config_mock_response_error_code);
                PrefOverrides.appendString("Response Error code", null, section);
                mockErrorValues = section.toString();
            }
            overrides.append(mockErrorValues);

            // Token lifetimes
            StringBuilder tokenTtlValues = new StringBuilder();
            PrefOverrides.getInt(R.string.pref_mobi_access_token_ttl);
            PrefOverrides.appendNumber("Mobi access token", null, tokenTtlValues);
            PrefOverrides.getInt(R.string.pref_mobi_refresh_token_ttl);
            PrefOverrides.appendNumber("Mobi refresh token", null, tokenTtlValues);
            PrefOverrides.getInt(R.string.pref_idm_access_token_ttl);
            PrefOverrides.appendNumber("IDM access token", null, tokenTtlValues);
            PrefOverrides.getInt(R.string.pref_idm_refresh_token_ttl);
            PrefOverrides.appendNumber("IDM refresh token", null, tokenTtlValues);
            overrides.append(tokenTtlValues.toString());

            StringBuilder alexaValues = new StringBuilder();
            PrefOverrides.getBoolean(R.string.pref_enable_alexa_feature);
            PrefOverrides.appendBoolean("Enable Alexa", null, alexaValues);
            overrides.append(alexaValues.toString());

            // Feature refresh period
            ((PrefOverrides.FeatureRefreshOverrides) null).isEnabled();
            String featureRefreshValues;
            if (!Boolean.TRUE.equals(null)) {
                featureRefreshValues = "";
            } else {
                StringBuilder section = new StringBuilder();
                ((PrefOverrides.FeatureRefreshOverrides) null).isEnabled();
                PrefOverrides.appendBoolean("Refresh period override enabled", null, section);
                PrefOverrides.getInt(R.string.pref_feature_refresh_period);
                PrefOverrides.appendNumber("Refresh period in seconds", null, section);
                featureRefreshValues = section.toString();
            }
            overrides.append(featureRefreshValues);

            StringBuilder recordingEndPointValues = new StringBuilder();
            PrefOverrides.getBoolean(R.string.pref_recording_endpoint_v5_3_overrides_enabled);
            PrefOverrides.appendBoolean("Override enabled for V53", null, recordingEndPointValues);
            PrefOverrides.getBoolean(R.string.pref_enable_recording_endpoint_v5_3);
            PrefOverrides.appendBoolean("Recording enabled for V53", null, recordingEndPointValues);
            overrides.append(recordingEndPointValues.toString());

            PrefOverrides.singlePassAuthOverrides.isEnabled();
            String singlePassAuthValues;
            if (!Boolean.TRUE.equals(null)) {
                singlePassAuthValues = "";
            } else {
                StringBuilder section = new StringBuilder();
                PrefOverrides.singlePassAuthOverrides.isEnabled();
                PrefOverrides.appendBoolean("Override enabled for single pass auth", null, section);
                PrefOverrides.getBoolean(R.string.pref_enable_single_pass_auth);
                PrefOverrides.appendBoolean("Single pass auth enabled", null, section);
                singlePassAuthValues = section.toString();
            }
            overrides.append(singlePassAuthValues);

            PrefOverrides.standbyOverrides.isOverrideEnabled();
            String standbyValues;
            if (!Boolean.TRUE.equals(null)) {
                standbyValues = "";
            } else {
                StringBuilder section = new StringBuilder();
                PrefOverrides.standbyOverrides.isOverrideEnabled();
                PrefOverrides.appendBoolean("Override enabled for stand by screen", null, section);
                PrefOverrides.standbyOverrides.getDelay();
                PrefOverrides.appendNumber("Stand by delay", null, section);
                PrefOverrides.standbyOverrides.getUiTimeout();
                PrefOverrides.appendNumber("Stand by UI timeout", null, section);
                standbyValues = section.toString();
            }
            overrides.append(standbyValues);

            String daiValues;
            // The ad zone and DAI flag are listed only while the DAI override is enabled.
            // Otherwise the section is empty.
            if (!Boolean.TRUE.equals(PrefOverrides.daiOverrides.isOverrideEnabled())) {
                daiValues = "";
            } else {
                StringBuilder section = new StringBuilder();
                PrefOverrides.appendBoolean("Dai enabled", PrefOverrides.daiOverrides.isDaiEnabled(), section);
                PrefOverrides.daiOverrides.getAdZone();
                PrefOverrides.appendString("Ad Zone", null, section);
                daiValues = section.toString();
            }
            overrides.append(daiValues);

            PrefOverrides.scheduledRecordingOverrides.isEnabled();
            String scheduledRecordingValues;
            if (!Boolean.TRUE.equals(null)) {
                scheduledRecordingValues = "";
            } else {
                StringBuilder section = new StringBuilder();
                PrefOverrides.scheduledRecordingOverrides.isEnabled();
                PrefOverrides.appendBoolean("Override for scheduled recording API enabled", null, section);
                PrefOverrides.scheduledRecordingOverrides.isEnabled();
                if (Boolean.TRUE.equals(null)) {
                    PrefOverrides.getBoolean(R.string.pref_enable_scheduled_recording_api_support);
                }
                PrefOverrides.appendBoolean("Scheduled recording API enabled", null, section);
                scheduledRecordingValues = section.toString();
            }
            overrides.append(scheduledRecordingValues);

            StringBuilder smartLockValues = new StringBuilder();
            PrefOverrides.getBoolean(R.string.pref_disable_smartlock);
            PrefOverrides.appendBoolean("Smart lock disabled", null, smartLockValues);
            overrides.append(smartLockValues.toString());

            // Recommendations on the details screen
            PrefOverrides.recommendationOverrides.isEnabled();
            if (Boolean.TRUE.equals(null)) {
                StringBuilder section = new StringBuilder();
                PrefOverrides.recommendationOverrides.isEnabled();
                PrefOverrides.appendBoolean("Override for hiding recommendations enabled", null, section);
                PrefOverrides.recommendationOverrides.isEnabled();
                if (Boolean.TRUE.equals(null)) {
                    PrefOverrides.getBoolean(R.string.pref_hide_recommendation_on_details_screen);
                }
                PrefOverrides.appendBoolean("Hide recommendations on details screen enabled", null, section);
                recommendationValues = section.toString();
            }
            overrides.append(recommendationValues);

            // EPG program mock
            StringBuilder epgValues = new StringBuilder();
            // The channel number is appended after this fixed prefix to form the section title.
            StringBuilder epgTitle = new StringBuilder()
                    .append("Following EPG program properties is overridden for channel number ");
            ((PrefOverrides.EpgMock) null).getMockProgram();
            String epgTitleText = epgTitle.append((Object) null).toString();
            ((PrefOverrides.EpgMock) null).getMockProgram();
            PrefOverrides.appendBoolean(epgTitleText, null, epgValues);
            ((PrefOverrides.EpgMock) null).getMockProgram();
            // The leading tabs indent these flags under the EPG title line in the on-screen text.
            PrefOverrides.appendBoolean("\t\t\tisCatchupEnabled", null, epgValues);
            ((PrefOverrides.EpgMock) null).getMockProgram();
            PrefOverrides.appendBoolean("\t\t\tisStartOverEnabled", null, epgValues);
            ((PrefOverrides.EpgMock) null).getMockProgram();
            PrefOverrides.appendBoolean("\t\t\tisTimeShiftEnabled", null, epgValues);
            overrides.append(epgValues.toString());

            StringBuilder bulkAccountValues = new StringBuilder();
            PrefOverrides.appendBoolean("Bulk account enabled", PrefOverrides.bulkAccountOverrides.isEnabled(), bulkAccountValues);
            // Bulk account is the last section, so its text ends the combined listing.
            String allValues = overrides.append(bulkAccountValues.toString()).toString();

            ////////////////////////////////////////////////////////////////////////////////////////

            if (allValues.length() > 0) {
                // The header is added only when some section produced text. An all-empty listing
                // leaves the label hidden.
                text = " LMAO overrides currently set:\n" + allValues;
            }
        }

        if (text != null) {
            // Logged at verbose level so that the full listing also reaches the log, not only the
            // screen.
            Logger2.getInstance().log(TAG, EventConstants.LogLevel.VERBOSE, text, new Object[0]);
            overridesText.setText(text);
            // Only made visible here. onStop hides the label again, so each resume decides anew.
            overridesText.setVisibility(View.VISIBLE);
        }

        // The session object is passed to the success handler so that it can continue once the
        // async worker finishes.
        final SplashStartupListener pickup = new SplashStartupListener(this);
        // Kept in the field so that onStop and the next onResume can unsubscribe it.
        subscription = AppManager.lifecycle.createAsyncWorker().subscribe(new SplashStartupAction(this, pickup), new ErrorAction(this));
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "Splash Fragment - onStop() this: " + this, new Object[0]);
        // Unsubscribes on stop so that the worker's callbacks do not run against a stopped
        // fragment.
        clearSubscription();
        // Resets the label so that text from this visit is not shown when the fragment is next
        // resumed.
        overridesText.setText(null);
        overridesText.setVisibility(View.GONE);
    }

    @Override
    public boolean handleAction(final BaseAlert alert) {
        // Error alerts are handled through their own handle path with the shared action sink.
        // Every other alert is simply shown.
        if (alert instanceof ErrorAlert) {
            AlertManager.getInstance();
            ((ErrorAlert) alert).showError(getActivity(), ActionSink.INSTANCE);
        } else {
            AlertManager.getInstance();
            alert.show(getActivity());
        }
        // Always reports the alert as handled, whatever its type.
        return true;
    }
}
