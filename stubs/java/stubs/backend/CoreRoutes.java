/*
 * Stands in for the backend's core services: the client configuration, the account's profiles
 * (current, list, add, update, delete), the account state (parental control, PIN) and the
 * profile settings. Paths, verbs and fields as the app's CoreAPI, ProfileSettingsServiceV51Api
 * and their data classes (Profile, AddProfilePostData, ParentalControl, UpdatePinPostData,
 * Settings) use them. Every call but the client configuration needs the bearer app token. A
 * request refused for its content gets 409 or 422, outside the 400..403 that the app answers
 * with a token refresh.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.LinkedHashMap;
import java.util.Map;

import stubs.backend.BackendState.Account;
import stubs.backend.BackendState.Grant;
import stubs.backend.BackendState.Kind;
import stubs.backend.StubBackend.ApiError;
import stubs.backend.StubBackend.Request;

final class CoreRoutes {
    static final String PROFILES = "/core/v5/profile/{carrierproductversion}/profiles";
    static final String PROFILE = PROFILES + "/{profile_id}";
    static final String SETTINGS = "/core/v5.1/profile/{carrierproductversion}/profiles/{profile_id}/settings.json";

    private CoreRoutes() {
    }

    static void register(StubBackend backend) {
        BackendState state = backend.state;

        // The query names the device (device_type, app_version, locale ...); the configuration's
        // overrides are chosen by them.
        backend.route("GET", "/core/v5/clientconfig/{carrierproductversion}/config.json",
                request -> state.clientConfig(request.param("carrierproductversion"), request.query));

        backend.route("GET", PROFILES + "/current.json", request -> {
            Grant grant = state.grant(request.bearer(), Kind.ACCESS);
            return render(state, request, grant.account, state.profile(grant.account, grant.profileId));
        });

        backend.route("GET", PROFILE + "/profiles.json", request -> {
            Grant grant = state.grant(request.bearer(), Kind.ACCESS);
            state.profile(grant.account, request.param("profile_id"));
            JsonArray profiles = new JsonArray();
            for (JsonObject profile : grant.account.profiles) {
                profiles.add(render(state, request, grant.account, profile));
            }
            JsonObject list = new JsonObject();
            list.add("profiles", profiles);
            // How many profiles the account has, may have and may still add.
            JsonObject stat = new JsonObject();
            stat.addProperty("registered", grant.account.profiles.size());
            stat.addProperty("remaining", state.maxProfiles - grant.account.profiles.size());
            stat.addProperty("max", state.maxProfiles);
            list.add("profile_stat", stat);
            return list;
        });

        backend.route("POST", PROFILE + "/profiles.json", request -> {
            Grant grant = adminGrant(state, request);
            JsonObject profile = state.addProfile(grant.account, request.field("user_nick_name"), request.field("avatar_url"));
            return render(state, request, grant.account, profile);
        });

        // The admin profile may change any profile, another profile only itself.
        backend.route("PUT", PROFILE + "/profiles/{target_profile_id}.json", request -> {
            Grant grant = ownGrant(state, request);
            JsonObject acting = state.profile(grant.account, request.param("profile_id"));
            String targetId = request.param("target_profile_id");
            JsonObject target = state.profile(grant.account, targetId);
            if (!BackendState.isAdmin(acting) && !targetId.equals(request.param("profile_id"))) {
                throw new ApiError(403, "CORE4030", "only the admin profile changes other profiles");
            }
            String nickName = request.field("user_nick_name");
            if (nickName != null) {
                state.checkNickName(grant.account, nickName, targetId);
                target.addProperty("user_nick_name", nickName.trim());
            }
            for (String name : new String[]{"avatar_url", "eula_accepted", "address_postal_code"}) {
                if (request.field(name) != null) {
                    target.addProperty(name, request.field(name));
                }
            }
            return render(state, request, grant.account, target);
        });

        backend.route("DELETE", PROFILE + "/profiles/{target_profile_id}.json", request -> {
            Grant grant = adminGrant(state, request);
            state.deleteProfile(grant.account, request.param("target_profile_id"));
            return null;
        });

        backend.route("PUT", PROFILE + "/parental_control.json", request -> {
            Grant grant = adminGrant(state, request);
            JsonObject body = request.json();
            if (body.has("enabled")) {
                grant.account.parentalControlEnabled = body.get("enabled").getAsBoolean();
            }
            if (request.field("parental_control_tv") != null) {
                grant.account.parentalControlTv = request.field("parental_control_tv");
            }
            if (request.field("parental_control_movie") != null) {
                grant.account.parentalControlMovie = request.field("parental_control_movie");
            }
            return null;
        });

        // A PIN is four digits; setting one turns the PIN on.
        backend.route("PUT", PROFILE + "/pin.json", request -> {
            Grant grant = adminGrant(state, request);
            String pin = request.field("pin");
            if (pin == null || !pin.matches("\\d{4}")) {
                throw new ApiError(422, "CORE4006", "a PIN is four digits");
            }
            grant.account.pin = pin;
            grant.account.pinEnabled = true;
            return null;
        });

        // Settings are stored per profile by name; each value is kept and sent back as it came.
        backend.route("POST", SETTINGS, request -> {
            Grant grant = ownGrant(state, request);
            Map<String, JsonElement> settings = grant.account.settings.computeIfAbsent(request.param("profile_id"), id -> new LinkedHashMap<>());
            JsonElement list = request.json().get("settings");
            if (list == null || !list.isJsonArray()) {
                throw new ApiError(422, "CORE4007", "settings list missing");
            }
            for (JsonElement element : list.getAsJsonArray()) {
                JsonObject setting = element.getAsJsonObject();
                settings.put(setting.get("name").getAsString(), setting.has("value") ? setting.get("value").deepCopy() : new JsonPrimitive(""));
            }
            return settingsBody(settings, null);
        });

        backend.route("GET", SETTINGS, request -> {
            Grant grant = ownGrant(state, request);
            Map<String, JsonElement> settings = grant.account.settings.getOrDefault(request.param("profile_id"), new LinkedHashMap<>());
            return settingsBody(settings, request.query.get("key"));
        });
    }

    private static JsonObject render(BackendState state, Request request, Account account, JsonObject profile) {
        String carrier = request.param("carrierproductversion").split("/")[0];
        return state.render(account, profile, carrier, request.remoteAddress);
    }

    /** The token's grant when the path's profile is the token's own profile. */
    private static Grant ownGrant(BackendState state, Request request) throws ApiError {
        Grant grant = state.grant(request.bearer(), Kind.ACCESS);
        state.profile(grant.account, request.param("profile_id"));
        if (!grant.profileId.equals(request.param("profile_id"))) {
            throw new ApiError(403, "CORE4031", "the token is for another profile");
        }
        return grant;
    }

    /** As ownGrant, for calls only the admin profile makes. */
    private static Grant adminGrant(BackendState state, Request request) throws ApiError {
        Grant grant = ownGrant(state, request);
        if (!BackendState.isAdmin(state.profile(grant.account, grant.profileId))) {
            throw new ApiError(403, "CORE4030", "only the admin profile may do this");
        }
        return grant;
    }

    private static JsonObject settingsBody(Map<String, JsonElement> settings, String key) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonElement> entry : settings.entrySet()) {
            if (key == null || key.equals(entry.getKey())) {
                JsonObject setting = new JsonObject();
                setting.addProperty("name", entry.getKey());
                setting.add("value", entry.getValue().deepCopy());
                list.add(setting);
            }
        }
        JsonObject body = new JsonObject();
        body.add("settings", list);
        return body;
    }
}
