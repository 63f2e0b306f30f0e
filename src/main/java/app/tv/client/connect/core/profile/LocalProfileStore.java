package app.tv.client.connect.core.profile;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.symerex.client.connect.core.profile.LocalProfileData;
import com.symerex.client.connect.core.profile.LocalProfiles;

import app.guide.ui.PreferenceStore;

/**
 * The profiles' local data, read from the preference store when built; changes are written back by
 * commit.
 */
public class LocalProfileStore {
    private static final String KEY = "local_profiles";

    public final LocalProfiles localProfiles;
    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    public LocalProfileStore(PreferenceStore store) {
        preferences = store.preferences;
        LocalProfiles read = gson.fromJson(preferences.getString(KEY, null), LocalProfiles.class);
        localProfiles = read != null ? read : new LocalProfiles();
    }

    /** The data of the profile, or null when none is kept. */
    public LocalProfileData getProfile(String profileId) {
        for (LocalProfileData data : localProfiles.local_profiles) {
            if (data.profile_id != null && data.profile_id.equals(profileId)) {
                return data;
            }
        }
        return null;
    }

    /** Keeps the data in place of the profile's earlier data. */
    public void saveProfile(LocalProfileData data) {
        LocalProfileData old = getProfile(data.profile_id);
        if (old != data) {
            localProfiles.local_profiles.remove(old);
            localProfiles.local_profiles.add(data);
        }
    }

    /** Keeps the data as the only active profile's. */
    public void setActiveProfile(LocalProfileData data) {
        resetActiveProfile();
        data.is_active_profile = true;
        saveProfile(data);
    }

    public void resetActiveProfile() {
        for (LocalProfileData data : localProfiles.local_profiles) {
            data.is_active_profile = false;
        }
    }

    /** The regions of the active profile, or null when none is active. */
    public String getActiveProfileRegion() {
        for (LocalProfileData data : localProfiles.local_profiles) {
            if (data.is_active_profile) {
                return data.user_regions;
            }
        }
        return null;
    }

    public void commit() {
        preferences.edit().putString(KEY, gson.toJson(localProfiles)).apply();
    }
}
