package com.symerex.client.rest.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A profile of the account, as the core service sends it (JSON names are the field names).
 */
public class Profile {
    public String profile_id;
    public String user_nick_name;
    public String avatar_url;
    /** "true" for the account's admin profile. */
    public String is_admin_profile;
    /** "true" once the profile has accepted the EULA. */
    public String eula_accepted;
    public String account_id;
    public String address_postal_code;
    public String email;
    public String carrier;
    public List<ExtendedProperty> extended_property;
    public Account account;

    public Profile() {
    }

    /**
     * A copy that shares no mutable part with the given profile.
     */
    public Profile(Profile other) {
        profile_id = other.profile_id;
        user_nick_name = other.user_nick_name;
        avatar_url = other.avatar_url;
        is_admin_profile = other.is_admin_profile;
        eula_accepted = other.eula_accepted;
        account_id = other.account_id;
        address_postal_code = other.address_postal_code;
        email = other.email;
        carrier = other.carrier;
        if (other.extended_property != null) {
            extended_property = new ArrayList<>();
            for (ExtendedProperty property : other.extended_property) {
                extended_property.add(new ExtendedProperty(property));
            }
        }
        account = other.account != null ? new Account(other.account) : null;
    }

    /**
     * The account the profile belongs to.
     */
    public static class Account {
        public boolean pin_enabled;
        public boolean parental_control_enabled;
        public String status;

        public Account() {
        }

        public Account(Account other) {
            pin_enabled = other.pin_enabled;
            parental_control_enabled = other.parental_control_enabled;
            status = other.status;
        }
    }
}
