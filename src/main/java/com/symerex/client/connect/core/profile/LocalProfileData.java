package com.symerex.client.connect.core.profile;

import java.util.ArrayList;
import java.util.List;

/**
 * What the device keeps of one profile between starts.
 */
public class LocalProfileData {
    public String profile_id;
    public String account_id;
    public String user_regions;
    public boolean is_active_profile;
    public String last_channel_id;
    public boolean has_overlay_been_shown_on_search_screen;
    public List<String> recent_searches = new ArrayList<>();
}
