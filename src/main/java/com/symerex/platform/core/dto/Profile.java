package com.symerex.platform.core.dto;

import java.util.HashMap;
import java.util.Map;

/**
 * A profile as the core platform describes it: its named attributes.
 */
public class Profile {
    public Map<String, String> attributes = new HashMap<>();

    /** The attribute's value, or null when the profile has none of that name. */
    public String getAttribute(String key) {
        return attributes.get(key);
    }
}
