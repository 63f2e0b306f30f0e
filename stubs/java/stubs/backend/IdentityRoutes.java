/*
 * Stands in for the backend's identity services: the IDM token service (single-pass login, the
 * exchange of an IDAM token for an app token, app token refresh and profile switch, PIN check)
 * and the IDAM OAuth service (two-pass login, its renewal, user info, logout). Paths, verbs and
 * fields as the app's IdmAuthAPI, AuthManagerServiceApi and TokenRequestPostData use them.
 */
package stubs.backend;

import com.google.gson.JsonObject;

import stubs.backend.BackendState.Account;
import stubs.backend.BackendState.Grant;
import stubs.backend.BackendState.Kind;
import stubs.backend.StubBackend.ApiError;

final class IdentityRoutes {
    private IdentityRoutes() {
    }

    static void register(StubBackend backend) {
        BackendState state = backend.state;

        // App (Mobi) token: grant_type password (single pass), ext_assertion (two pass, the IDAM
        // access token with the user's billing id as ext_credential) or refresh_token (renewal;
        // with profile_id it switches the token to another profile of the account).
        backend.route("POST", "/identity/v5/{scope}/{carrierproductversion}/token.json", request -> {
            String grantType = request.field("grant_type");
            String scope = request.field("scope") != null ? request.field("scope") : "role_verified_identity";
            if ("password".equals(grantType)) {
                Account account = state.checkCredentials(request.field("username"), request.field("password"), false);
                return state.tokenPair(Kind.ACCESS, Kind.REFRESH, account, BackendState.text(state.adminProfile(account), "profile_id"), scope);
            }
            if ("ext_assertion".equals(grantType)) {
                Grant idm = state.grant(request.field("ext_assertion"), Kind.IDM_ACCESS);
                if (!idm.account.billingId.equals(request.field("ext_credential"))) {
                    throw new ApiError(401, "IDM4003", "ext_credential does not belong to the assertion");
                }
                return state.tokenPair(Kind.ACCESS, Kind.REFRESH, idm.account, BackendState.text(state.adminProfile(idm.account), "profile_id"), scope);
            }
            if ("refresh_token".equals(grantType)) {
                String refreshToken = request.field("refresh_token");
                Grant grant = state.grant(refreshToken, Kind.REFRESH);
                String profileId = request.field("profile_id") != null ? request.field("profile_id") : grant.profileId;
                state.profile(grant.account, profileId);
                state.revoke(refreshToken);
                return state.tokenPair(Kind.ACCESS, Kind.REFRESH, grant.account, profileId, scope);
            }
            throw new ApiError(400, "IDM4000", "unsupported grant_type " + grantType);
        });

        // A profile's PIN (the account PIN): right, and the caller gets tokens for that profile;
        // wrong, and the answer carries no token (the app's TokenValidityMapper reads it so). The
        // app only reads whether tokens came and keeps its own, so the refresh token it sends
        // stays valid.
        backend.route("POST", "/identity/v5/auth/{carrierproductversion}/profiles/{profile_id}/pin/validate.json", request -> {
            Grant grant = state.grant(request.bearer(), Kind.ACCESS);
            state.profile(grant.account, request.param("profile_id"));
            if (!grant.account.pin.equals(request.field("pin"))) {
                return new JsonObject();
            }
            return state.tokenPair(Kind.ACCESS, Kind.REFRESH, grant.account, request.param("profile_id"), "role_verified_identity");
        });

        // IDAM password login (two pass): e-mail and password give IDAM tokens.
        backend.route("POST", "/idam/v1/oauth/token.json", request -> {
            if (!"password".equals(request.field("grant_type"))) {
                throw new ApiError(400, "IDAM4000", "unsupported grant_type " + request.field("grant_type"));
            }
            String login = request.field("email") != null ? request.field("email") : request.field("username");
            Account account = state.checkCredentials(login, request.field("password"), true);
            return state.tokenPair(Kind.IDM_ACCESS, Kind.IDM_REFRESH, account, null, "idamservice");
        });

        // IDAM renewal with the IDAM refresh token.
        backend.route("POST", "/idam/v1/{scope}/oauth/token/renew.json", request -> {
            String refreshToken = request.field("refresh_token");
            Grant grant;
            try {
                grant = state.grant(refreshToken, Kind.IDM_REFRESH);
            } catch (ApiError e) {
                throw e.code.startsWith("IDM40") ? new ApiError(401, "IDAM4012", e.getMessage()) : e;
            }
            String email = request.field("email");
            if (email != null && !email.isEmpty() && !email.equalsIgnoreCase(grant.account.username)) {
                throw new ApiError(401, "IDAM4012", "refresh token of another user");
            }
            state.checkAccountState(grant.account, true);
            state.revoke(refreshToken);
            return state.tokenPair(Kind.IDM_ACCESS, Kind.IDM_REFRESH, grant.account, null, "idamservice");
        });

        backend.route("GET", "/idam/v1/{scope}/oauth/userinfo.json", request -> {
            Grant grant = state.grant(request.query.get("access_token"), Kind.IDM_ACCESS);
            JsonObject user = new JsonObject();
            user.addProperty("billing_id", grant.account.billingId);
            user.addProperty("email", grant.account.username);
            user.addProperty("account_id", grant.account.accountId);
            return user;
        });

        // Ends the session: the bearer access token and the given refresh token stop working. The
        // app's AuthErrorInterceptor puts its current access token on every call to this host, so
        // the bearer is an IDAM or an API access token.
        backend.route("POST", "/idam/v1/oauth/logout.json", request -> {
            try {
                state.grant(request.bearer(), Kind.IDM_ACCESS);
            } catch (ApiError e) {
                state.grant(request.bearer(), Kind.ACCESS);
            }
            state.revoke(request.bearer());
            state.revoke(request.query.get("refresh_token"));
            return null;
        });
    }
}
