package com.symerex.client.rest.data;

/**
 * The body of a new profile.
 */
public class AddProfilePostData {
    public String partner_profile_id;
    public String user_nick_name;
    public String avatar_url;
}
