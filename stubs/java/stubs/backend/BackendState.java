/*
 * Stands in for the backend's stores (accounts, users' credentials, profiles, client
 * configurations, issued tokens): all held in memory, loaded at start from the data file
 * stubs/backend-data.json on the class path (stubs/resources).
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.backend.StubBackend.ApiError;

/** The backend's state and the rules on it; the routes call it under one lock. */
final class BackendState {
    static final String DATA_FILE = "stubs/backend-data.json";

    /** The kinds of token the backend issues. */
    enum Kind { IDM_ACCESS, IDM_REFRESH, ACCESS, REFRESH }

    /** What a token stands for. */
    static final class Grant {
        final Kind kind;
        final Account account;
        final String profileId;
        final long expiresAt;

        Grant(Kind kind, Account account, String profileId, long expiresAt) {
            this.kind = kind;
            this.account = account;
            this.profileId = profileId;
            this.expiresAt = expiresAt;
        }
    }

    /** An account with its login, state, PIN and profiles. */
    static final class Account {
        String accountId;
        String billingId;
        String username;
        String password;
        /** active, suspended, disabled or deleted. */
        String status;
        String pin;
        boolean pinEnabled;
        boolean parentalControlEnabled;
        String parentalControlTv;
        String parentalControlMovie;
        final List<JsonObject> profiles = new ArrayList<>();
        final Map<String, Map<String, JsonElement>> settings = new HashMap<>();
    }

    /** The data file as read; a route gets its own copy through {@link #data()}. */
    private final JsonObject data;
    final JsonObject clientConfigs;
    final int maxProfiles;
    final int maxNickNameLength;
    final int tokenLifetimeSecs;
    final int idmTokenLifetimeSecs;
    final Map<String, Account> accountsByLogin = new LinkedHashMap<>();
    final Map<String, Grant> tokens = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextProfileNumber = 1;

    private BackendState(JsonObject data) {
        this.data = data;
        clientConfigs = data.getAsJsonObject("client_configs");
        JsonObject rules = data.getAsJsonObject("rules");
        maxProfiles = rules.get("max_profiles").getAsInt();
        maxNickNameLength = rules.get("max_nick_name_length").getAsInt();
        tokenLifetimeSecs = rules.get("token_lifetime_secs").getAsInt();
        idmTokenLifetimeSecs = rules.get("idm_token_lifetime_secs").getAsInt();
        for (JsonElement element : data.getAsJsonArray("accounts")) {
            JsonObject a = element.getAsJsonObject();
            Account account = new Account();
            account.accountId = a.get("account_id").getAsString();
            account.billingId = a.get("billing_id").getAsString();
            account.username = a.get("username").getAsString();
            account.password = a.get("password").getAsString();
            account.status = a.get("status").getAsString();
            account.pin = a.get("pin").getAsString();
            account.pinEnabled = a.get("pin_enabled").getAsBoolean();
            account.parentalControlEnabled = a.get("parental_control_enabled").getAsBoolean();
            account.parentalControlTv = a.get("parental_control_tv").getAsString();
            account.parentalControlMovie = a.get("parental_control_movie").getAsString();
            for (JsonElement profile : a.getAsJsonArray("profiles")) {
                account.profiles.add(profile.getAsJsonObject().deepCopy());
                nextProfileNumber++;
            }
            accountsByLogin.put(account.username.toLowerCase(), account);
        }
    }

    /** A copy of the data file as read, for a route that keeps its own state over it. */
    JsonObject data() {
        return data.deepCopy();
    }

    static BackendState load() throws IOException {
        try (InputStream in = StubBackend.class.getClassLoader().getResourceAsStream(DATA_FILE)) {
            if (in == null) {
                throw new IOException(DATA_FILE + " is not on the class path");
            }
            return new BackendState(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        }
    }

    // ---- login ----

    /**
     * The account of a username (or e-mail) and password. The IDM codes are the ones the app's
     * error texts tell apart: IDM4013 no such account, IDAM4013 wrong password, IDM4010
     * suspended, IDM4011 (IDAM4011 at the IDAM service) disabled, IDM4012 deleted.
     */
    Account checkCredentials(String login, String password, boolean idam) throws ApiError {
        if (login == null || login.isEmpty() || password == null || password.isEmpty()) {
            throw new ApiError(400, "IDAM4001", "username and password are required");
        }
        Account account = accountsByLogin.get(login.toLowerCase());
        if (account == null) {
            throw new ApiError(401, "IDM4013", "no account for " + login);
        }
        if (!account.password.equals(password)) {
            throw new ApiError(401, "IDAM4013", "incorrect username or password");
        }
        checkAccountState(account, idam);
        return account;
    }

    void checkAccountState(Account account, boolean idam) throws ApiError {
        switch (account.status) {
            case "active":
                return;
            case "suspended":
                throw new ApiError(403, idam ? "IDAM4011" : "IDM4010", "account suspended");
            case "disabled":
                throw new ApiError(403, idam ? "IDAM4011" : "IDM4011", "account disabled");
            default:
                throw new ApiError(403, "IDM4012", "account deleted");
        }
    }

    Account accountByBillingId(String billingId) {
        for (Account account : accountsByLogin.values()) {
            if (account.billingId.equals(billingId)) {
                return account;
            }
        }
        return null;
    }

    // ---- tokens ----

    String issue(Kind kind, Account account, String profileId) {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        String token = kind.name().toLowerCase().replace('_', '-') + "." + Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
        long lifetime = (kind == Kind.ACCESS ? tokenLifetimeSecs : kind == Kind.IDM_ACCESS ? idmTokenLifetimeSecs : 30L * 24 * 3600) * 1000L;
        tokens.put(token, new Grant(kind, account, profileId, System.currentTimeMillis() + lifetime));
        return token;
    }

    /** The grant of a live token of the given kind; a missing, expired or revoked one is a 401. */
    Grant grant(String token, Kind kind) throws ApiError {
        Grant grant = token == null ? null : tokens.get(token);
        if (grant == null || grant.kind != kind) {
            throw new ApiError(401, "IDM4001", "invalid " + kind.name().toLowerCase() + " token");
        }
        if (grant.expiresAt < System.currentTimeMillis()) {
            tokens.remove(token);
            throw new ApiError(401, "IDM4002", "expired " + kind.name().toLowerCase() + " token");
        }
        checkAccountState(grant.account, false);
        return grant;
    }

    /** Makes the live tokens of that kind of the account with that login expired. */
    void expire(String login, Kind kind) {
        Account account = accountsByLogin.get(login.toLowerCase());
        tokens.replaceAll((token, grant) -> grant.account == account && grant.kind == kind
                ? new Grant(kind, account, grant.profileId, 0) : grant);
    }

    void revoke(String token) {
        if (token != null) {
            tokens.remove(token);
        }
    }

    /** Drops every token of a profile (after it is deleted). */
    void revokeProfile(String profileId) {
        tokens.values().removeIf(grant -> profileId.equals(grant.profileId));
    }

    /** A Token body (access_token, expires_in, refresh_token, scope, token_type). */
    JsonObject tokenPair(Kind access, Kind refresh, Account account, String profileId, String scope) {
        JsonObject token = new JsonObject();
        token.addProperty("access_token", issue(access, account, profileId));
        token.addProperty("expires_in", access == Kind.ACCESS ? tokenLifetimeSecs : idmTokenLifetimeSecs);
        token.addProperty("refresh_token", issue(refresh, account, profileId));
        token.addProperty("scope", scope);
        token.addProperty("token_type", "Bearer");
        return token;
    }

    // ---- profiles ----

    JsonObject adminProfile(Account account) {
        for (JsonObject profile : account.profiles) {
            if (isAdmin(profile)) {
                return profile;
            }
        }
        return account.profiles.get(0);
    }

    static boolean isAdmin(JsonObject profile) {
        return "true".equalsIgnoreCase(text(profile, "is_admin_profile"));
    }

    /** A profile of the account; 404 when it has none of that id. */
    JsonObject profile(Account account, String profileId) throws ApiError {
        for (JsonObject profile : account.profiles) {
            if (text(profile, "profile_id").equals(profileId)) {
                return profile;
            }
        }
        throw new ApiError(404, "CORE4040", "no profile " + profileId + " in this account");
    }

    /**
     * The profile as the app reads it: its own fields, the account id, the carrier of the call's
     * path key, the account state, and among the extended properties the caller's IP address
     * and the billing id under "<carrier>_user_id".
     */
    JsonObject render(Account account, JsonObject profile, String carrier, String clientIp) {
        JsonObject out = profile.deepCopy();
        out.addProperty("account_id", account.accountId);
        out.addProperty("carrier", carrier);
        JsonArray properties = out.has("extended_property") ? out.getAsJsonArray("extended_property") : new JsonArray();
        properties.add(property("ip", clientIp));
        properties.add(property(carrier + "_user_id", account.billingId));
        out.add("extended_property", properties);
        JsonObject state = new JsonObject();
        state.addProperty("pin_enabled", account.pinEnabled);
        state.addProperty("parental_control_enabled", account.parentalControlEnabled);
        state.addProperty("parental_control_tv", account.parentalControlTv);
        state.addProperty("parental_control_movie", account.parentalControlMovie);
        state.addProperty("status", account.status);
        out.add("account", state);
        return out;
    }

    private static JsonObject property(String name, String value) {
        JsonObject property = new JsonObject();
        property.addProperty("name", name);
        property.addProperty("value", value);
        return property;
    }

    /** A nick name that is set, within the length limit and not used by another profile. */
    void checkNickName(Account account, String nickName, String ownId) throws ApiError {
        String name = nickName == null ? "" : nickName.trim();
        if (name.isEmpty()) {
            throw new ApiError(422, "CORE4001", "a profile needs a name");
        }
        if (name.length() > maxNickNameLength) {
            throw new ApiError(422, "CORE4002", "a profile name has at most " + maxNickNameLength + " characters");
        }
        for (JsonObject profile : account.profiles) {
            if (!text(profile, "profile_id").equals(ownId) && text(profile, "user_nick_name").trim().equalsIgnoreCase(name)) {
                throw new ApiError(409, "CORE4003", "another profile is named " + name);
            }
        }
    }

    JsonObject addProfile(Account account, String nickName, String avatarUrl) throws ApiError {
        if (account.profiles.size() >= maxProfiles) {
            throw new ApiError(409, "CORE4004", "the account has its " + maxProfiles + " profiles");
        }
        checkNickName(account, nickName, null);
        JsonObject profile = new JsonObject();
        profile.addProperty("profile_id", "p" + (nextProfileNumber++));
        profile.addProperty("user_nick_name", nickName.trim());
        profile.addProperty("avatar_url", avatarUrl != null ? avatarUrl : "");
        profile.addProperty("is_admin_profile", "false");
        JsonObject admin = adminProfile(account);
        profile.addProperty("eula_accepted", text(admin, "eula_accepted"));
        if (admin.has("address_postal_code")) {
            profile.add("address_postal_code", admin.get("address_postal_code"));
        }
        if (admin.has("extended_property")) {
            profile.add("extended_property", admin.get("extended_property").deepCopy());
        }
        account.profiles.add(profile);
        return profile;
    }

    void deleteProfile(Account account, String profileId) throws ApiError {
        JsonObject profile = profile(account, profileId);
        if (isAdmin(profile)) {
            throw new ApiError(422, "CORE4005", "the admin profile cannot be deleted");
        }
        account.profiles.remove(profile);
        account.settings.remove(profileId);
        revokeProfile(profileId);
    }

    static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** A search hit: its ref_type and ref_id, and the item under its ref_type in "result" when one is given. */
    static JsonObject hit(String refType, String refId, JsonElement item) {
        JsonObject hit = new JsonObject();
        hit.addProperty("ref_type", refType);
        hit.addProperty("ref_id", refId);
        if (item != null) {
            JsonObject result = new JsonObject();
            result.add(refType, item);
            hit.add("result", result);
        }
        return hit;
    }

    /** A search answer: one page of hits and the number found in all. */
    static JsonObject searchBody(JsonArray hits, int total) {
        JsonObject body = new JsonObject();
        body.addProperty("total", total);
        body.add("hits", hits);
        return body;
    }

    // ---- client configuration ----

    /**
     * The client configuration of a carrier/product/version: its values, with each override whose
     * "when" matches the request's query parameters applied on top in order.
     */
    JsonObject clientConfig(String carrierProductVersion, Map<String, String> query) throws ApiError {
        JsonElement entry = clientConfigs.get(carrierProductVersion);
        if (entry == null) {
            throw new ApiError(404, "CORE4041", "no client configuration for " + carrierProductVersion);
        }
        JsonObject config = entry.getAsJsonObject().getAsJsonObject("values").deepCopy();
        JsonArray overrides = entry.getAsJsonObject().getAsJsonArray("overrides");
        if (overrides != null) {
            for (JsonElement element : overrides) {
                JsonObject override = element.getAsJsonObject();
                boolean matches = true;
                for (Iterator<Map.Entry<String, JsonElement>> it = override.getAsJsonObject("when").entrySet().iterator(); it.hasNext() && matches; ) {
                    Map.Entry<String, JsonElement> condition = it.next();
                    matches = condition.getValue().getAsString().equalsIgnoreCase(query.get(condition.getKey()));
                }
                if (matches) {
                    for (Map.Entry<String, JsonElement> value : override.getAsJsonObject("values").entrySet()) {
                        config.add(value.getKey(), value.getValue().deepCopy());
                    }
                }
            }
        }
        return config;
    }
}
