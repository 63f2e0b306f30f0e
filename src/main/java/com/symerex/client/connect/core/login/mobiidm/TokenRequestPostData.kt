package com.symerex.client.connect.core.login.mobiidm

/**
 * The body of an identity token request: the grant type and, by grant, the credentials, the
 * refresh token or the external assertion to exchange. Null fields are left out of the JSON.
 */
class TokenRequestPostData {
    var grant_type: String? = null
    var scope: String? = null
    var username: String? = null
    var email: String? = null
    var password: String? = null
    var refresh_token: String? = null
    var oauth_client_id: String? = null
    var oauth_client_secret: String? = null
    var native_device_id: String? = null
    var ext_assertion: String? = null
    var ext_assertion_source: String? = null
    var ext_credential: String? = null
    var ext_credential_source: String? = null
    /** With a refresh_token grant: the profile of the account the new tokens are for. */
    var profile_id: String? = null
}
