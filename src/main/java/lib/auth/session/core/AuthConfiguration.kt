package lib.auth.session.core

import android.content.Context
import app.client.shared.core.base.device.Environment
import com.symerex.client.connect.core.login.mobiidm.MobiAuthPlugin
import com.symerex.client.rest.MobiRestConnector

/**
 * What the AuthController works with: where tokens are kept and refreshed, the login plugin, and
 * the profile they are for.
 */
class AuthConfiguration(
        val context: Context,
        val authRestConnectorGetter: () -> MobiRestConnector,
        val authService: MobiAuthPlugin,
        val profileProvider: ProfileProvider,
        val idmConnectorGetter: () -> MobiRestConnector,
        val idmServiceGetter: () -> MobiAuthPlugin,
        val environment: Environment,
        val tokenStore: TokenStore,
        /** Whether an HTTP error of a refresh leaves no way but a new login. */
        val unrecoverableErrorCheck: (Any?) -> Boolean,
        /** The host that serves the access tokens. */
        val accessTokenProvider: () -> String
)
