/*
 * Keeps a first-party ID and its creation, access and EMM timestamps in a private
 * SharedPreferences file, and pushes the stored values to registered listeners. applyTrackingState
 * drives the lifecycle. When the remote flag "enableFpid" parses as true, it creates the ID if
 * none is stored, or replaces it once the last access time is older than the configured TTL, then
 * notifies observers. When the flag is off, it wipes any stored ID and notifies. The two timestamp
 * callbacks and applyTrackingState lock on the instance; the public helpers do not lock on their
 * own.
 */
package app.request;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * First Party ID (FPID) manager is responsible for managing FPID
 */
public class FpIdManager implements SdkConfig.FpIdHandler, FpIdProvider, FpIdLifecycle {

    /**
     * Created on the first addObserver call; until then notifyObservers does nothing.
     */
    public List<FpIdChangeListener> observers;
    /**
     * Stays null when built with a null Context; reads then fall back to defaults and writes are
     * skipped.
     */
    public SharedPreferences prefs;
    public static FpIdManager instance;

    public FpIdManager(Context context) {
        if (context != null)
        {
            prefs = context.getSharedPreferences("FpIdPrefs", Context.MODE_PRIVATE);
        }
    }
    /**
     * Only the first call's context decides where prefs come from; later calls ignore their
     * argument.
     */
    public static synchronized FpIdManager getInstance(Context context) {
        if (instance == null) {
            instance = new FpIdManager(context);
        }
        return instance;
    }

    @Override
    public void onFpIdEmm(SdkContext sdk, String fpIdEmmTime) {
        synchronized (this) {
            if (prefs != null) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("FPID_EMM_TIME", fpIdEmmTime);
                editor.apply();
                sdk.log('D', "First Party Id Emm time (%s) stored.", fpIdEmmTime);
            }
        }
    }

    @Override
    public void onFpIdAccess(SdkContext sdk, String fpIdAccessTime) {
        synchronized (this) {
            if (prefs != null) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("FPID_ACCESS_TIME", fpIdAccessTime);
                editor.apply();
                sdk.log('D', "First Party Id Access time (%s) stored.", fpIdAccessTime);
            }
        }
    }

    @Override
    public void applyTrackingState(boolean enable, SdkContext sdk) {
        synchronized (this) {
            boolean isFpidEnabled = false;
            // The flag stays false if any part of the config chain is missing or the value does
            // not parse.
            if(sdk != null && sdk.config != null && sdk.config.remoteConfig != null){
                isFpidEnabled = SdkUtils.parseBooleanOrDefault(sdk.config.remoteConfig.getString("enableFpid"), false);
            }
            if (isFpidEnabled) {
                sdk.log('D', "FpId tracking is enabled !");
                // A null prefs also counts as having no ID, so createFpId runs but stores nothing.
                if (prefs == null || !prefs.contains("FPID")) {
                    sdk.log('D', "No First Party Id found !");
                    createFpId(sdk);
                } else {
                    sdk.log('D', "First Party Id already exists (%s) ", (prefs != null ? prefs.getString("FPID", "") : ""));
                    String fpidAccessTimeStr = (prefs != null ? prefs.getString("FPID_ACCESS_TIME", null) : "");
                    boolean shouldCleanFpid = false;
                    // With no recorded access time, an existing ID never expires.
                    if (fpidAccessTimeStr != null && !fpidAccessTimeStr.isEmpty()) {
                        long fpidAccessTime = Long.parseLong(fpidAccessTimeStr);
                        long currentTime = SdkUtils.getTimestampSeconds();
                        long expirationTime = 0;
                        // Without remote config the expiry stays 0, so it never triggers. The TTL
                        // is given in days and converted to seconds; the default 180 days gives
                        // 15,552,000.
                        if(sdk.config != null && sdk.config.remoteConfig != null){
                            // TTL is configured in days
                            expirationTime = sdk.config.remoteConfig.getLong("nol_fpid_ttl", 180L) * 86400L;
                        }
                        // The comparison is strict. With access time 1,000,000 and now 16,552,001,
                        // the gap of 15,552,001 exceeds 15,552,000, so the ID expires.
                        if (expirationTime > 0 && (currentTime - fpidAccessTime) > expirationTime) {
                            shouldCleanFpid = true;
                        }
                    }
                    if (shouldCleanFpid) {
                        sdk.log('D', "First Party Id expired !");
                        // Clearing before creating gives the new ID a fresh creation time, and the
                        // old access and EMM times are dropped with it.
                        clearFpId(sdk);
                        createFpId(sdk);
                    }
                }
                // Observers hear from this branch even when the stored ID did not change.
                notifyObservers(sdk);
            } else {
                sdk.log('D', "FpId tracking is not enabled !");
                boolean isFpidExist = false;
                if (prefs != null && prefs.contains("FPID")) {
                    isFpidExist = true;
                }
                // With tracking off, observers are called only when an ID was actually removed.
                if (isFpidExist) {
                    clearFpId(sdk);
                    notifyObservers(sdk);
                }
            }
        }

    }

    public void createFpId(SdkContext sdk) {
        if (sdk != null && sdk.utils != null) {
            // The creation time is stored as a decimal string of seconds, alongside the generated
            // ID.
            String fpidS = sdk.utils.generateSessionId();
            String fpidTime = String.valueOf(SdkUtils.getTimestampSeconds());
            sdk.log('D', "First Party Id created (%s) at (%s) secs(UTC)", fpidS, fpidTime);
            if (prefs != null) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("FPID", fpidS);
                editor.putString("FPID_CREATION_TIME", fpidTime);
                editor.apply();
                sdk.log('D', "First Party Id details stored.");
            }
        }
    }

    public void addObserver(FpIdChangeListener observer) {
        if (observers == null) {
            observers = new ArrayList<>();
        }
        if (observer != null) {
            observers.add(observer);
        }

    }

    public void clearFpId(SdkContext sdk) {
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            // clear() removes every key in this preferences file, not only FPID.
            editor.clear();
            editor.apply();
            sdk.log('D', "Deleted FpId details !");
        }
    }


    public void notifyObservers(SdkContext sdk) {
        if (observers != null) {
            String fpid = (prefs != null ? prefs.getString("FPID", "") : "");
            String fpidCreationTime = (prefs != null ? prefs.getString("FPID_CREATION_TIME", "") : "");
            // Access and EMM times reach listeners as null if never recorded, while the ID and
            // creation time default to empty strings.
            String fpidAccessTime = (prefs != null ? prefs.getString("FPID_ACCESS_TIME", null) : "");
            String fpidEmmTime = (prefs != null ? prefs.getString("FPID_EMM_TIME", null) : "");
            for (FpIdChangeListener observer : observers) {
                observer.onFpIdChanged(fpid, fpidCreationTime, fpidAccessTime, fpidEmmTime);
            }
            sdk.log('D', "Notified FpId (%s), FpId Create Time (%s), FpId Access Time (%s) and FpId Emm Time (%s) to all observers !", fpid, fpidCreationTime, fpidAccessTime, fpidEmmTime);
        }
    }
}
