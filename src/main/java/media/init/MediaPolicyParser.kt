/*
 * Reads the "media_policy" JSON object from the client configuration and copies each key it
 * recognises, matched case-insensitively, into a fresh AdaptationConfig, handing string values to
 * the config's own parse methods. Unknown keys are skipped. A JSONException from any read ends the
 * loop, so earlier keys stay applied while later ones keep the config defaults. The AFTB device
 * check runs after the try block, so it applies even when parsing stopped early.
 */
@file:JvmName("MediaPolicyParser")

package media.init

import android.os.Build
import app.content.util.ServiceLocator
import app.media.engine.policy.AdaptationConfig
import org.json.JSONException

/**
 * Builds an [AdaptationConfig] from the "media_policy" client configuration.
 */
fun parseMediaPolicy(): AdaptationConfig {
    val policy = app.content.util.ServiceLocator.getClientConfig().getJsonObject("media_policy")
    val config = AdaptationConfig()
    try {
        // Iteration follows the JSONObject's key order, which decides which keys are applied
        // before an exception.
        val keys = policy.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            if (key.equals("BandwidthAdaptation", ignoreCase = true)) {
                config.adaptionEnabled = policy.getBoolean("BandwidthAdaptation")
            } else if (key.equals("NetTimeout", ignoreCase = true)) {
                policy.getInt("NetTimeout")
            } else if (key.equals("MediaBufferTimeout", ignoreCase = true)) {
                policy.getInt("MediaBufferTimeout")
            } else if (key.equals("MediaBufferLimits", ignoreCase = true)) {
                config.parseMediaBufferLimits(policy.getString("MediaBufferLimits"))
            } else if (key.equals("Constraints", ignoreCase = true)) {
                config.parseConstraints(policy.getString("Constraints"))
            } else if (key.equals("AdjustVideoTimestampMs", ignoreCase = true)) {
                config.applyDeviceAdjustment(policy.getString("AdjustVideoTimestampMs"))
            } else if (key.equals("BandwidthAdaptionConfig", ignoreCase = true)) {
                config.parseBandwidthAdaption(policy.getString("BandwidthAdaptionConfig"))
            } else if (key.equals("UseBaselineOnly", ignoreCase = true)) {
                // Any value other than "true" in any letter case, for example "yes", gives false.
                config.autoSwitchEnabled = policy.getString("UseBaselineOnly").equals("true", ignoreCase = true)
            } else if (key.equals("FrameDropThreshHold", ignoreCase = true)) {
                config.parseFrameDrop(policy.getString("FrameDropThreshHold"))
            }
        }
    } catch (ignored: JSONException) {
        // Parsing stopped; keep the values read so far
    }
    // Fallback is always enabled on Amazon AFTB devices
    if (Build.MODEL == "AFTB" && Build.MANUFACTURER == "Amazon") {
        config.fallbackEnabled = true
    }
    return config
}
