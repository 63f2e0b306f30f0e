/*
 * Holds adaptive-streaming settings, namely buffer shift thresholds, bandwidth fraction, media
 * buffer limits, frame-drop limits and per-network policy constraints, and fills them from JSON
 * strings. Each parse method assigns fields in order, and on a JSONException it logs a warning and
 * keeps whatever was assigned before the failing key, so partial updates happen. parseConstraints
 * appends PolicyConstraint objects, selectConstraint then picks one for a network type, and
 * getActiveConstraint returns it or the shared default.
 */
package app.media.engine.policy;

import android.os.Build;
import android.util.Log;

import com.symerex.client.mediaengine.policy.NetworkType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.text.CollectionUtils;

public class AdaptationConfig {
    public static final String TAG = "b";
    
    /**
     * Shared by every instance; a no-argument PolicyConstraint leaves every limit at
     * Integer.MAX_VALUE and network type DEFAULT.
     */
    public static PolicyConstraint defaultConstraint = new PolicyConstraint();
    public PolicyConstraint activeConstraint;
    public List<PolicyConstraint> constraints;
    public int bufferShiftUpMs = 10000;
    public int bufferShiftDownMs = 25000;
    public int bandwidthFractionPercent = 75;
    
    public int initMediaBufferMs = 2500;
    public int initReMediaBufferMs = 5000;
    public int minMediaBufferMs = 15000;
    public int maxMediaBufferMs = 40000;
    public int maxFrameDropAllowed = 150;
    public long frameDropDetectionPeriodMs = 300000;
    public boolean adaptionEnabled = true;
    public boolean autoSwitchEnabled = false;
    public boolean fallbackEnabled = false;
    public float maxBitrateLimit = Float.MAX_VALUE;

    public AdaptationConfig() {
        this.constraints = new ArrayList<>();
    }
    /**
     * Returns the shared default both before selectConstraint runs and when selectConstraint found
     * no match and stored null.
     */
    public PolicyConstraint getActiveConstraint() {
        PolicyConstraint policyConstraint = this.activeConstraint;
        if (policyConstraint == null) {
            policyConstraint = defaultConstraint;
        }
        return policyConstraint;
    }

    /**
     * Linear scan that returns the first constraint with this network type, so with duplicates the
     * earlier entry wins; returns null when none match.
     */
    public final PolicyConstraint findConstraint(NetworkType networkType) {
        for (PolicyConstraint policyConstraint : this.constraints) {
            if (policyConstraint.networkType == networkType) {
                return policyConstraint;
            }
        }
        return null;
    }

    public void parseBandwidthAdaption(String constraintStr) {
        try {
            JSONObject jSONObject = new JSONObject(constraintStr);
            // MaxInitBitrate must be present, because getInt throws before any field is assigned,
            // but its value is not kept.
            jSONObject.getInt("MaxInitBitrate");
            this.bufferShiftUpMs = jSONObject.getInt("MinBufferShiftUpMs");
            this.bufferShiftDownMs = jSONObject.getInt("MaxBufferShiftDownMs");
            // The only optional key; a missing or non-numeric value gives 75.
            this.bandwidthFractionPercent = jSONObject.optInt("BandwidthFractionPercentage", 75);
        } catch (JSONException e) {
            Log.w(TAG, CollectionUtils.newBuilderWith("setBandwidthAdaptionConfig failed: ").append(e.getMessage()).toString());
        }
    }

    /**
     * Expects an array of objects, each with a Constraint string that PolicyConstraint parses as a
     * JSON object, such as [{"Constraint":"{\"MaxBR\":800}"}]. Entries are appended, so repeated
     * calls accumulate, and a bad element stops the loop but keeps the earlier ones.
     */
    public final void parseConstraints(String constraintStr) {
        try {
            JSONArray jSONArray = new JSONArray(constraintStr);
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObject = (JSONObject) jSONArray.get(i);
                this.constraints.add(new PolicyConstraint(jSONObject.getString("Constraint")));
            }
        } catch (JSONException e) {
            Log.w(TAG, CollectionUtils.newBuilderWith("wrong media policy constraints: ").append(e.getMessage()).toString());
        }
    }

    public void parseFrameDrop(String str) {
        try {
            JSONObject jSONObject = new JSONObject(str);
            // If FrameDropDetectionPeriodMs is missing, maxFrameDropAllowed has already been
            // updated and the period keeps its old value.
            this.maxFrameDropAllowed = jSONObject.getInt("MaxFrameDropAllowed");
            this.frameDropDetectionPeriodMs = jSONObject.getLong("FrameDropDetectionPeriodMs");
        } catch (JSONException e) {
            Log.w(TAG, CollectionUtils.newBuilderWith("setBandwidthAdaptionConfig failed: ").append(e.getMessage()).toString());
        }
    }

    /**
     * Keys Init, InitRe, Min and Max are all required. A missing one stops at that key, so
     * {"Init":3000} updates only initMediaBufferMs.
     */
    public void parseMediaBufferLimits(String mediaLimtStr) {
        final String str = "Min";
        final String str2 = "InitRe";
        final String str3 = "Init";
        try {
            JSONObject jSONObject = new JSONObject(mediaLimtStr);
            this.initMediaBufferMs = jSONObject.getInt(str3);
            this.initReMediaBufferMs = jSONObject.getInt(str2);
            this.minMediaBufferMs = jSONObject.getInt(str);
            this.maxMediaBufferMs = jSONObject.getInt("Max");
        } catch (JSONException e) {
            Log.w(TAG, CollectionUtils.newBuilderWith("setMediaBufferLimits failed: ").append(e.getMessage()).toString());
        }
    }

    /**
     * Matches each array entry's "Build.MANUFACTURER:Build.MODEL:Build.HARDWARE" string against
     * the device's own values joined with colons, ignoring case, and reads AdjustValueMs for a
     * match. A null argument does nothing, and any exception is swallowed.
     */
    public final void applyDeviceAdjustment(String deviceAdjStr) {
        if (deviceAdjStr != null) {
            try {
                (Build.MANUFACTURER + ":" + Build.MODEL + ":" + Build.HARDWARE).equalsIgnoreCase("Amazon:AFTS:mt8173");

                JSONArray jSONArray = new JSONArray(deviceAdjStr);
                for (int i = 0; i < jSONArray.length(); i++) {
                    if (jSONArray.getJSONObject(i).getString("Build.MANUFACTURER:Build.MODEL:Build.HARDWARE").
                            equalsIgnoreCase(Build.MANUFACTURER +
                                    ":" + Build.MODEL + ":" + Build.HARDWARE)) {
                        jSONArray.getJSONObject(i).getLong("AdjustValueMs");
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * With no constraints parsed, the shared default is used. Otherwise the exact network type is
     * tried, then DEFAULT; for WIFI and DEFAULT entries, selecting LTE picks the DEFAULT entry. If
     * neither exists, activeConstraint becomes null and getActiveConstraint falls back to the
     * shared default.
     */
    public void selectConstraint(NetworkType networkType) {
        if (this.constraints.size() < 1) {
            this.activeConstraint = defaultConstraint;
            return;
        }
        // Fall back to the constraint declared for the default network type.
        this.activeConstraint = findConstraint(networkType);
        if (this.activeConstraint == null) {
            this.activeConstraint = findConstraint(NetworkType.DEFAULT);
        }
    }
}
