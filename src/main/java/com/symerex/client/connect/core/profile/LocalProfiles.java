package com.symerex.client.connect.core.profile;

import java.util.ArrayList;
import java.util.List;

/**
 * The profiles the device keeps data of.
 */
public class LocalProfiles {
    public List<LocalProfileData> local_profiles = new ArrayList<>();
}
