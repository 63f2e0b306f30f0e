/*
 * Holds the JSON body sent with each stream action. Gson maps each field to the snake_case key
 * named in its annotation.
 */
package com.symerex.platform.core.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * The body of a stream action: the device, the content and the position of the playback.
 */
public class StreamCounterRequest {
    @SerializedName("app_version")
    public String appVersion;
    @SerializedName("device_model")
    public String deviceModel;
    @SerializedName("build_fingerprint")
    public String buildFingerprint;
    @SerializedName("network_type")
    public String networkType;
    @SerializedName("content_id")
    public String contentId;
    @SerializedName("program_id")
    public String programId;
    /**
     * position and duration are primitives, so they are always present in the object and read 0
     * when nothing sets them.
     */
    @SerializedName("position")
    public long position;
    @SerializedName("duration")
    public long duration;
    @SerializedName("session_id")
    public String sessionId;
    @SerializedName("player_type")
    public String playerType;
    @SerializedName("device_id")
    public String deviceId;
    @SerializedName("comment")
    public String comment;
    /**
     * extras, tags and attributes have no initializer, so they stay null unless a caller fills
     * them.
     */
    @SerializedName("extras")
    public Map<String, String> extras;
    @SerializedName("tags")
    public List<String> tags;
    @SerializedName("attributes")
    public Map<String, String> attributes;
}
