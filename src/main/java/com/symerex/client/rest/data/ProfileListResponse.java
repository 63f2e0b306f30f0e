package com.symerex.client.rest.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The account's profiles.
 */
public class ProfileListResponse {
    public List<Profile> profiles = new ArrayList<>();
    public ProfileStat profile_stat = new ProfileStat();

    /**
     * How many profiles the account has, may have, and may still add.
     */
    public static class ProfileStat {
        public int registered;
        public int remaining;
        public int max;
    }
}
