package com.symerex.client.rest.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The account's profiles.
 */
public class ProfileListResponse {
    public List<Profile> profiles = new ArrayList<>();
}
