/*
 * Wraps a profile's setting list for the profile settings service.
 */
package com.symerex.platform.core.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A profile's settings.
 */
public class Settings {
    /**
     * It maps to the JSON key "settings" and starts as an empty list.
     */
    @SerializedName("settings")
    public List<Setting> settingList = new ArrayList<>();
}
