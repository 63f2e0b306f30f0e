package com.symerex.client.connect.core.login.mobiidm

/**
 * The identity service's account info of a signed-in user.
 */
class IdmUserData {
    var billing_id: String = ""
}
