/*
 * Reads and writes app settings in the "general_preferences" SharedPreferences file through one
 * lazily created shared instance. Getters read from preferences with a fixed default per key, and
 * setters write through a single Editor obtained once in the constructor. Most setters use apply,
 * which writes asynchronously, while clearChannelPrefs uses commit for each removal. The selected
 * Vid is stored as JSON and decoded with a Gson instance that has the Stag adapter factory
 * registered.
 */
package app.guide.ui;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.media.constants.SupportedMediaType;
import com.symerex.client.connect.core.profile.LocalProfiles;
import com.symerex.client.rest.data.Vid;
import com.vimeo.stag.generated.Stag;

public class PreferenceStore {
    public static PreferenceStore instance;
    public static TypeAdapter<LocalProfiles> localProfilesAdapter;
    public SharedPreferences.Editor editor;
    public Gson gson = new GsonBuilder()
            .registerTypeAdapterFactory(new Stag.Factory()).create();
    public SharedPreferences preferences;

    public PreferenceStore(Context context) {
        // Mode 0 is Context.MODE_PRIVATE, so the file is private to this app.
        preferences = context.getSharedPreferences("general_preferences", 0);
        editor = preferences.edit();
    }

    /**
     * The first call builds the store from AppManager.getContext(), and later calls return that
     * same object.
     */
    public static PreferenceStore getInstance() {
        if (instance == null) {
            instance = new PreferenceStore(AppManager.getContext());
        }

        return instance;
    }

    /**
     * After this, isEpgModeEnabled falls back to true and getFirstVisibleChannelId falls back to
     * an empty string.
     */
    public void clearChannelPrefs() {
        editor.remove("pref_epg_mode_enabled").commit();
        editor.remove("pref_first_visible_channel_id").commit();
    }

    public void setDmaNewSessionCreated(boolean value) {
        editor.putBoolean("DMA_NEW_SESSION_CREATED", value);
        editor.apply();
    }

    public String getFirstVisibleChannelId() {
        return preferences.getString("pref_first_visible_channel_id", "");
    }

    public void setDontAskAgainPermissionMode(boolean enabled) {
        editor.putBoolean("dont_ask_again_permission_mode", enabled);
        editor.apply();
    }

    public String getLoggedInUserId() {
        return preferences.getString("logged_in_usern_id", "");
    }

    /** The user name of the last successful login; the login screen offers it again. */
    public String getLastLoggedUserName() {
        return preferences.getString("last_logged_user_name", "");
    }

    public void setLastLoggedUserName(String userName) {
        editor.putString("last_logged_user_name", userName);
        editor.apply();
    }

    public boolean isLoggedIn() {
        return preferences.getBoolean("prefs_key_login_happened", false);
    }

    public boolean isEulaAccepted() {
        return preferences.getBoolean("EULA_ACCEPTED", false);
    }

    public void setEulaAccepted(boolean accepted) {
        editor.putBoolean("EULA_ACCEPTED", accepted);
        editor.apply();
    }

    public boolean isEpgModeEnabled() {
        return preferences.getBoolean("pref_epg_mode_enabled", true);
    }

    public void setLastAlertShownDma(String dmaNum) {
        editor.putString("LAST_ALERT_SHOWN_DMA", dmaNum);
        editor.apply();
    }

    public long getLastRegistrationTimestamp() {
        return preferences.getLong("LAST_REGISTRATION_SUCCESS_TIMESTAMP", 0L);
    }

    public void setInHomeDmaToastShown(boolean isShown) {
        editor.putBoolean("IS_IN_HOME_DMA_TOAST_SHOWN", isShown);
        editor.apply();
    }

    public Vid getSelectedVid() {
        String loginJson = preferences.getString("vid_selected_data", "");
        // With no stored value the empty string goes to Gson, which returns null for empty input,
        // so callers must handle a null Vid.
        return gson.fromJson(loginJson, Vid.class);
    }

    public String getThumbnailTemplate(boolean isList, SupportedMediaType mediaType) {
        String key;
        // Branches on the enum's declaration position: ordinal 0 reads the live keys, 1 the vod
        // keys and 2 the recording keys. Any other ordinal returns an empty string without
        // touching preferences, and isList picks the list variant of each key.
        switch (mediaType.ordinal()) {
            case 0:
                key = isList ? "live_thumbnail_list_template" : "live_thumbnails_template";
                break;
            case 1:
                key = isList ? "vod_thumbnail_list_template" : "vod_thumbnails_template";
                break;
            case 2:
                key = isList ? "recording_thumbnail_list_template" : "recording_thumbnails_template";
                break;
            default:
                return "";
        }
        return preferences.getString(key, "");
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    /**
     * The stored value, or defValue (which may be null) when the key is not set.
     */
    public Boolean getBoolean(String key, Boolean defValue) {
        // contains is checked first because getBoolean cannot report a missing key, so the false
        // passed there is never returned for a present key.
        return preferences.contains(key) ? Boolean.valueOf(preferences.getBoolean(key, false)) : defValue;
    }
}
