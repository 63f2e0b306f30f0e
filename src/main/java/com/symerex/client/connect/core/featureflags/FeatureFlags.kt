/*
 * Gives the app its on/off switches from a JSON object that the application puts into configJson.
 * Each switch is a FeatureFlagPropertyDelegate that flag builds from a JSON key, a default and a
 * lambda that calls read. The public @JvmStatic accessors pass a delegate and its own property
 * reference to value, which asks the delegate for the boolean. Nothing is read from the JSON while
 * the object initializes, so configJson has to be set before the first accessor call, not before
 * the object is first touched.
 */
package com.symerex.client.connect.core.featureflags

import app.featureflags.FeatureFlagPropertyDelegate
import com.google.gson.JsonObject
import kotlin.reflect.KProperty

/**
 * The app's feature switches, read from the feature flag JSON. Each flag is read once, on its
 * first use, and then kept; the JSON must be set (configJson) by the application before.
 */
object FeatureFlags {

    /**
     * The feature flag JSON: flag keys to booleans. A key that is missing takes the flag's
     * default.
     */
    @JvmStatic
    var configJson: JsonObject? = null

    /**
     * The lambda defers the lookup: read runs only when the delegate calls it, so configJson is
     * checked at that moment, not when the flag is declared.
     */
    private fun flag(jsonKey: String, defaultValue: Boolean) =
        FeatureFlagPropertyDelegate(jsonKey, defaultValue, { read(jsonKey, defaultValue) })

    private fun read(jsonKey: String, defaultValue: Boolean): Boolean {
        // Copying the var into a local lets the null check smart-cast it. A flag read while
        // configJson is still null throws IllegalStateException instead of falling back to the
        // default.
        val json = configJson
            ?: throw IllegalStateException("FeatureFlags not initialized, make sure they are initialized in your application class")
        // For {"enable_vod": false} the vod flag gives false, and for {} it gives its default,
        // true. A key present with a JSON null value still passes has, and asBoolean then throws
        // instead of using the default. A string value goes through Boolean.parseBoolean, so "yes"
        // gives false.
        return if (json.has(jsonKey)) json.get(jsonKey).asBoolean else defaultValue
    }

    /**
     * Building these fields only creates delegates. The second argument is the default, used when
     * the JSON lacks the key.
     */
    private val channelNumber = flag("enable_channel_number", true)
    private val channelNumberEntry = flag("enable_channel_number_entry", true)
    private val privacyPolicy = flag("enable_privacy_policy", true)
    private val privacyCenter = flag("enable_privacy_center", false)
    private val multiVid = flag("enable_multi_vid", false)
    private val masterProfile = flag("enable_master_profile", false)
    private val recording = flag("enable_recording", true)
    private val outOfHome = flag("allow_out_of_home", true)
    private val legalOptions = flag("enable_legal_options", true)
    private val feature = flag("enable_feature", false)
    private val dns = flag("enable_dns", false)
    private val accessibilityStatement = flag("enable_accessibility_statement", false)
    private val vod = flag("enable_vod", true)
    private val translation = flag("enable_translation", false)
    private val paidMode = flag("paid_mode", false)
    private val location = flag("enable_location", true)
    private val languageCode = flag("enable_language_code", false)
    private val inHomeCheck = flag("enable_in_home_check", true)
    private val guestMode = flag("enable_guest_mode", false)
    private val disasterRecovery = flag("enable_disaster_recovery", false)
    private val deepLink = flag("enable_deep_link", true)
    private val countly = flag("enable_countly", false)
    private val alexa = flag("enable_alexa", false)
    private val externalLaunch = flag("enable_external_launch", true)
    private val profileSelection = flag("enable_profile_selection", true)
    private val externalLocalChannels = flag("allow_external_local_channels", false)

    /**
     * Calls getValue on the delegate directly, with the field's own property reference, instead of
     * going through by-delegation; the key and default live in the delegate.
     */
    private fun value(delegate: FeatureFlagPropertyDelegate, property: KProperty<*>) = delegate.getValue(property)

    @JvmStatic fun isChannelNumberEnabled() = value(channelNumber, ::channelNumber)
    @JvmStatic fun isChannelNumberEntryEnabled() = value(channelNumberEntry, ::channelNumberEntry)
    @JvmStatic fun isPrivacyPolicyEnabled() = value(privacyPolicy, ::privacyPolicy)
    @JvmStatic fun isPrivacyCenterEnabled() = value(privacyCenter, ::privacyCenter)
    @JvmStatic fun isMultiVidEnabled() = value(multiVid, ::multiVid)
    @JvmStatic fun isMasterProfileEnabled() = value(masterProfile, ::masterProfile)
    @JvmStatic fun isRecordingEnabled() = value(recording, ::recording)
    @JvmStatic fun isOutOfHomeAllowed() = value(outOfHome, ::outOfHome)
    @JvmStatic fun isLegalOptionsEnabled() = value(legalOptions, ::legalOptions)
    /**
     * Reads the enable_feature key, with false as the default.
     */
    @JvmStatic fun isEnabled() = value(feature, ::feature)
    @JvmStatic fun isDnsEnabled() = value(dns, ::dns)
    @JvmStatic fun isAccessibilityStatementEnabled() = value(accessibilityStatement, ::accessibilityStatement)
    @JvmStatic fun isVodEnabled() = value(vod, ::vod)
    @JvmStatic fun isTranslationEnabled() = value(translation, ::translation)
    @JvmStatic fun isPaidMode() = value(paidMode, ::paidMode)
    @JvmStatic fun isLocationEnabled() = value(location, ::location)
    @JvmStatic fun isLanguageCodeEnabled() = value(languageCode, ::languageCode)
    @JvmStatic fun isInHomeCheckEnabled() = value(inHomeCheck, ::inHomeCheck)
    @JvmStatic fun isGuestModeEnabled() = value(guestMode, ::guestMode)

    /**
     * True in disaster recovery mode, where recordings can be played but not changed.
     */
    @JvmStatic fun isFeatureEnabled() = value(disasterRecovery, ::disasterRecovery)
    @JvmStatic fun isDeepLinkEnabled() = value(deepLink, ::deepLink)
    @JvmStatic fun isCountlyEnabled() = value(countly, ::countly)
    @JvmStatic fun isAlexaEnabled() = value(alexa, ::alexa)
    @JvmStatic fun isExternalLaunchEnabled() = value(externalLaunch, ::externalLaunch)
    @JvmStatic fun isProfileSelectionEnabled() = value(profileSelection, ::profileSelection)
    @JvmStatic fun isExternalLocalChannelsAllowed() = value(externalLocalChannels, ::externalLocalChannels)
}
