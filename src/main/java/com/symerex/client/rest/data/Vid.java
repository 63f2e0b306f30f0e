package com.symerex.client.rest.data;

/**
 * A service variant (carrier, product and version) that the app can be pointed at, with its
 * OAuth client and its status ("live" ...).
 */
public class Vid {
    public String carrier;
    public String product;
    public String version;
    public String display_name;
    public String vid_status;
    public String oauth_client_id;
    public String oauth_client_secret;

    @Override
    public String toString() {
        return display_name + " (" + carrier + "/" + product + "/" + version + ")";
    }
}
