/*
 * Holds the helpers an SDK instance uses to build and gate its requests: stored disable and
 * opt-out flags, device, vendor and ad-tracking identifiers, instance slot numbering, cached
 * config files, and string, time and random-ID formatting. The constructor must run first. It
 * loads the flags from the SdkContext's Storage and, when the context's appInfo JSON holds a
 * well-formed appid, claims an instance number and registers the SdkContext in the static instance
 * map. getNuid calls getDeviceIdFromStore, which calls getDeviceId, which calls getDeviceIdHashed;
 * advertising-ID and ANDROID_ID lookups therefore share the one cached_device_id cache. Static
 * fields are shared by every AppUtil in the process, while prefs, app_ctx and the flag strings
 * belong to one instance.
 */
package app.request;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/* Class that hold general app utility functions */
public class AppUtil
{

    // SDK Version String
    public static String sdk_version = "aa." + "8.0.0" + "." + Integer.toString(0) + "_" + "gsxa";
    // Current Device Info
    public static String deviceName = "";

    /**
     * Keyed by "<appid>_sdk_curInstanceNumber_<n>", the same string that nextInstanceNumber and
     * renameInstanceFiles build for a slot. A slot whose registered SdkContext has a null
     * sdkInstance is treated as free and can be handed out again.
     */
    public static HashMap<String, SdkContext> static_instanceMap = new HashMap<String, SdkContext>(); //Each Instance gets its own SdkContext object

    /**
     * Insertion-ordered, so pending URLs keep the order in which they were added. Re-adding an
     * existing URL keeps its original position and resets its value to false.
     */
    public static LinkedHashMap<String, Boolean> pendingUrls = new LinkedHashMap<String, Boolean>();

    public static long lastAttemptTime = 0;

    /**
     * Set only through setHostVersion. Being static, the last caller's value applies to every
     * instance.
     */
    public static String hostRelease = "";
    /**
     * Changed process-wide by setRetryLimit, so one instance's setting affects all others.
     */
    public static int no_of_retry = 15; // number of retry requests, defaults to 15

    /**
     * Read by isEventEnabled, which lowercases it and searches it for event words. A value such as
     * "Paused" therefore enables the pause event.
     */
    public static String playerState = "";
    /**
     * Rewritten by every renameInstanceFiles call to the databases path plus "temp/"; empty until
     * that method runs.
     */
    public static String tempPath = "";
    /**
     * Filled by getFilesPath on its first successful lookup and reused for every later call,
     * whatever Context is then passed.
     */
    public static String filesDirectory = "";

    // Retrieves a reference to the Storage Utility object for use in this instance of the class
    public Storage prefs = null;

    // Current application context
    public Context app_ctx = null;

    // reference to our data parent
    public SdkContext dataDelegate = null;


    /**
     * These three flags hold the text "true" or "false" as read from Storage. The getters compare
     * them ignoring case, so a stored "TRUE" also counts.
     */
    public String app_disabled = "false"; // Flag indicates whether the app is disabled
    public String optout_sent = "false"; // Flag indicates whether the appOpt-out request is sent
    public String disabled_sent = "false"; // Flag indicates whether the app disable request is sent

    /**
     * Highest slot number known for this app id. nextInstanceNumber scans slots 0 through this
     * value and raises it by one only when no slot is free.
     */
    public long lastInstanceNumber = 0;
    /**
     * Slot claimed by this instance. renameInstanceFiles never moves this slot's database files.
     */
    public long curInstanceNumber = 0;

    /**
     * Cleared by getLimitAdTracking after a failure other than IOException or
     * IllegalStateException when reaching Google Play services. Later calls then stop querying the
     * advertising ID client for this instance.
     */
    public boolean useGoogleAdId = true;
    /**
     * Set true only by getLimitAdTracking on the manufacturer-specific path; nothing in this class
     * sets it back to false.
     */
    public boolean limitAdTracking = false;

    /**
     * Last raw identifier and its SHA-256 hex digest, both kept by getDeviceIdHashed. The hash is
     * "" until it is computed, and it is reset to "" whenever a new identifier is cached unhashed.
     */
    public  String cached_device_id = "";
    public  String cached_device_id_hash = "";
    /**
     * Null until the first getNuid call, which only records a value. From then on a different
     * value counts as an NUID change.
     */
    public String lastDeviceId = null;

    /**
     * Set only when the appInfo appid matches the id pattern. Otherwise it stays null and the
     * constructor claims no slot.
     */
    public String app_id = null;
    // Listener notified when the NUID changes
    public ChangeListener callback = null;
    /**
     * Filled by renameInstanceFiles; empty before that method runs.
     */
    public String databasesPath = "";
    public String configurationUrl = "";

    /**
     * Declares no methods. getNuid casts the registered callback to FpIdManager2, so any other
     * implementation fails there with a ClassCastException.
     */
    public interface ChangeListener {}

    /**
     * data must be non-null, because its storage is read before any check. Storage, when present,
     * supplies every flag; the app id and instance slot depend on its appInfo JSON.
     */
    public AppUtil(Context inCtx, SdkContext data)
    {
        this.dataDelegate = data; // set our data parent
        this.app_ctx = inCtx;

        // retrieve a reference to the SDK storage
        this.prefs = data.storage;
        // When storage exists, every flag is read with the same defaults the else branch assigns.
        // A fresh install and a missing store therefore start in the same state.
        if (prefs != null)
        {
            // Retrieve current application disabled state
            app_disabled = prefs.getString("nol_appdisable", "false");
            // Retrieve current appDisable request state
            disabled_sent = prefs.getString("sdk_appdisablesent", "false");
            // Retrieve current app opt-out request state
            optout_sent = prefs.getString("sdk_useroptoutsent", "false");
            // Retrieve current application opt out state
            optOutUrl = prefs.getString("nol_useroptout", "nielsenappsdk://0");
            // Retrieve the user opt out page url
            configurationUrl = prefs.getString("nol_useroptUrl_lat", "");
            // The "_lat" key wins. The plain key is read only when the first one gives null or
            // empty text.
            if (configurationUrl == null || configurationUrl.isEmpty()) configurationUrl = prefs.getString("nol_useroptUrl", "");

            //compute and store the instance for this instantiation of the sdk
            String appinfo = dataDelegate.appInfo;
            // appInfo must be JSON object text. A parse failure is logged and leaves app_id null
            // and curInstanceNumber at 0, so no slot is claimed.
            if (appinfo != null && !appinfo.isEmpty())
            {
                 try
                {
                    JSONObject jsonObject = new JSONObject(appinfo);
                    // The key match ignores case, so "AppId" or "APPID" is found as well.
                    if (hasMetadataKey(jsonObject, "appid"))
                    {
                        String appid = getMetadataValue(jsonObject, "appid");
                        // The id must be P or T, then 8 characters, then three hyphen-led groups
                        // of 4, then a hyphen and 12 characters, all uppercase letters or digits;
                        // for example P1A2B3C4D-0000-1111-2222-ABCDEF123456. Any lowercase letter
                        // fails the match.
                        Pattern uuidRegex = Pattern.compile("([PT])([A-Z0-9]{8})((-([A-Z0-9]{4})){3})-([A-Z0-9]{12})");
                        // Ensure app id is valid
                        if (appid != null && uuidRegex.matcher(appid).matches())
                        {
                            app_id = appid;
                            // The counter is stored per app id, so different app ids keep
                            // independent slot ranges.
                            lastInstanceNumber = prefs.getLong(appid + "_sdk_lastInstanceNumber", 0);

                            // Must come after lastInstanceNumber is loaded, since that value is
                            // the upper bound of the slot scan.
                            curInstanceNumber = nextInstanceNumber();

                            String instanceStr = app_id + "_sdk_curInstanceNumber_" + curInstanceNumber;
                            // Registering under the slot key lets later instances see this slot as
                            // live for as long as dataDelegate's sdkInstance is non-null.
                            static_instanceMap.put(instanceStr, dataDelegate);
                        }
                    }
                } catch (JSONException e)
                {
                    dataDelegate.log('W', "AppUtil initialize. Failed to parse. JSON(%s)", appinfo);
                }
            }
        }
        else
        {
            // Matches the defaults used when reading from storage, so the getters behave the same
            // without a store.
            app_disabled = "false";
            disabled_sent = "false";
            optout_sent = "false";
            optOutUrl = "nielsenappsdk://0";
            configurationUrl = "";
        }
    }

    // Returns the current application disabled state
    public boolean isDisabled()
    {
        boolean disabled = false;
        try
        {
            // If evaluating the flag throws, the exception is logged and the method returns false.
            disabled = app_disabled.equalsIgnoreCase("true");
        } catch (Exception e)
        {
            dataDelegate.logException(e, 'E', "Could not get current disabled state");
        }
        return (disabled);
    }

    // Returns if the pending App-disabled request is available
    public boolean hasPendingDisable()
    {
        boolean disabled = false;
        try
        {
            // True only after setAppDisabledSent(true), or when storage already held "true" at
            // construction.
            disabled = disabled_sent.equalsIgnoreCase("true");
        } catch (Exception e)
        {
            dataDelegate.logException(e, 'E', "Could not test there is a pending disabled request");
        }
        return (disabled);
    }

    // Returns the current application opt out state
    public boolean isOptedOut()
    {
        boolean optedOut = false;
        try
        {
            // Opted out only when the stored URL equals the opted-out form ending in "1", ignoring
            // case. The default form ending in "0", and any other text, count as not opted out.
            optedOut = optOutUrl.equalsIgnoreCase("nielsenappsdk://1");
        } catch (Exception e)
        {
            dataDelegate.logException(e, 'E', "Could not get current opt otut state");
        }
        return (optedOut);
    }

    // Returns if the pending opt out request is available
    public boolean hasPendingOptOut()
    {
        boolean optedOut = false;
        try
        {
            // True only after setOptOutSent(true), or when storage already held "true" at
            // construction.
            optedOut = optout_sent.equalsIgnoreCase("true");
        } catch (Exception e)
        {
            dataDelegate.logException(e, 'E', "Could not test if there is a pending opt out request");
        }
        return (optedOut);
    }

    // Returns if current opt out state has been changed from the opt out state received
    public boolean optOutChanged(String newState)
    {
        boolean changed = false;
        try
        {
            // Compared against the current opt-out URL ignoring case. A null newState gives true,
            // because equalsIgnoreCase(null) is false.
            changed = !optOutUrl.equalsIgnoreCase(newState);
        } catch (Exception e)
        {
            dataDelegate.logException(e, 'E', "Could not test if user opt out state changes");
        }
        return (changed);
    }

    // Returns the advertising id, or the android id when it is unavailable, optionally hashed using SHA-256
    // It is possible that null or empty would be returned
    public String getDeviceId(boolean hashed)
    {
        // The advertising ID is tried first. The ANDROID_ID from secure settings is taken in the
        // finally block when an exception, an Error or an empty result occurs. Both go through
        // getDeviceIdHashed, so switching source replaces the cached identifier.
        boolean bdeviceError = false;

        String deviceId = "";
        try
        {
            // The Google advertising ID client rejects calls from the main thread. That exception
            // lands in the generic catch and triggers the ANDROID_ID fallback.
            deviceId = getDeviceIdHashed(AdvertisingIdClient.getAdvertisingIdInfo(this.app_ctx).getId(), hashed);
            if (deviceId.isEmpty())
            {
                bdeviceError = true;
            }

        } catch (IOException exception)
        {
            dataDelegate.log('W', "Failed in getting the DeviceId. Could not connect to Google Play services. IOException occurred : %s ", exception.getMessage());
            bdeviceError = true;
        } catch (GooglePlayServicesRepairableException exception)
        {
            dataDelegate.log('W', "Failed in getting the DeviceId. Could not connect to Google Play services. GooglePlayServicesRepairableException occurred : %s ", exception.getMessage());
            bdeviceError = true;
        } catch (GooglePlayServicesNotAvailableException exception)
        {
            dataDelegate.log('W', "Failed in getting the DeviceId. Google Play services not available. GooglePlayServicesNotAvailableException occurred : %s ", exception.getMessage());
            bdeviceError = true;
        } catch (Exception exception)
        {
            dataDelegate.log('W', "Failed in getting the DeviceId. Could not access Google Play services. Exception occurred : %s ", exception.getMessage());
            bdeviceError = true;
        } catch (Error error)
        {
            // Catching Error also covers the Play services library being absent at runtime, for
            // example a NoClassDefFoundError.
            dataDelegate.log('W', "Failed in getting the DeviceId. Could not access Google Play services. Error occurred : %s ", error.getMessage());
            bdeviceError = true;
        } finally
        {
            if (bdeviceError)
            {
                // Runs inside finally, so the fallback also happens after an Error. The ANDROID_ID
                // can itself be missing; the result may then be null or empty, depending on the
                // cache state in getDeviceIdHashed.
                deviceId = getDeviceIdHashed(Settings.Secure.getString(this.app_ctx.getContentResolver(), Settings.Secure.ANDROID_ID), hashed);
            }
        }

        if (deviceId == null || deviceId.isEmpty())
        {
            dataDelegate.log('W', "Failed in getting the Device Id.");
        }
        return deviceId;
    }

    // Returns the NUID and notifies the listener when it has changed
    public String getNuid()
    {
        String deviceId = "";
        // With device IDs disabled, the NUID is "" and no lookup occurs. A change from an earlier
        // non-empty NUID is still reported below.
        if (!dataDelegate.isDeviceIdDisabled())
        {
            deviceId = getDeviceIdFromStore();
            if (deviceId == null || deviceId.isEmpty())
            {
                dataDelegate.log('W', "Empty NUID is reported.");
            }
        }

        // A change is a mismatch with the last value, ignoring case. The very first call only
        // records the value, because lastDeviceId starts null. Without a callback the new value is
        // simply stored.
        if (lastDeviceId != null && !lastDeviceId.equalsIgnoreCase(deviceId) && this.callback != null)
        {
            lastDeviceId = deviceId;
            FpIdManager2 fpIdManager = (FpIdManager2) this.callback;
            // Before config has arrived the session is not restarted. lastDeviceId is already
            // updated, though, so this change will not be reported again later.
            if (fpIdManager.configReceived)
            {
                // The order matters: a new user session is created first, then the fingerprint ID
                // is refreshed, and only then is the expiry flag cleared.
                fpIdManager.createUserSession();

                fpIdManager.sdkCore.log('D', "NUID has changed, sending the session and emm pings with the new UAID (%s)", fpIdManager.userSessionId);
                fpIdManager.refreshFpId();
                fpIdManager.uaidExpired = false;
            }

        } else
        {
            lastDeviceId = deviceId;
        }

        return deviceId;
    }

    // Deletes the cached files of the given type
    public void deleteCachedFiles(int type)
    {
        // Only type 0 deletes anything. Matching is by file names in the config cache folder that
        // contain the app id, so every cached version for that app is removed, not just the one
        // for the current sdk_version.
        File[] myfiles;
        if (this.app_ctx != null)
        {
            StringBuilder directory = new StringBuilder(getFilesPath(this.app_ctx));
            // An empty path means getFilesPath could not resolve a directory, and nothing is
            // deleted.
            if (directory.length() != 0)
            {
                if (!directory.toString().endsWith(File.separator))
                {
                    directory.append(File.separator);
                }

                if (type == 0)
                {
                    directory.append("nielsenconfig");

                    File curFile = new File(directory.toString());
                    if (curFile.exists() && curFile.isDirectory())
                    {
                        myfiles = curFile.listFiles();
                        if (myfiles != null)
                        {
                            for (File file : myfiles)
                            {
                                if (file != null && file.getName().contains(dataDelegate.appId))
                                {
                                    boolean deleted = file.delete();
                                    dataDelegate.log('D', deleted ? "Successfully deleted %s JS file from cache" : "Failed deleting %s JS file from cache", getFileTypeName(type));
                                    dataDelegate.log('D',file.getAbsolutePath());
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Hashing is on unless the data dictionary's nol_SDKEncDevIdFlag says otherwise. A missing
     * flag counts as "true", and toBoolean accepts only "true" or "yes" in any case, or exactly
     * "1". The result is "" when appConfig or its dictionary is missing.
     */
    public String getDeviceIdFromStore()
    {
        String deviceId = "";
        try
        {
            if (dataDelegate != null)
            {
                AppConfig app_configdelegate = dataDelegate.appConfig;
                if (app_configdelegate != null)
                {
                    DataDictionary dataDictionary = app_configdelegate.dataDictionary;
                    if (dataDictionary != null)
                    {
                        String encryptFlag = dataDictionary.getValue("nol_SDKEncDevIdFlag");
                        if (encryptFlag == null)
                        {
                            encryptFlag = "true";
                        }

                        // A flag such as "0" or "no" makes toBoolean return false, so the raw
                        // identifier is returned unhashed.
                        deviceId = getDeviceId(toBoolean(encryptFlag));
                        if (deviceId == null || deviceId.isEmpty())
                        {
                            dataDelegate.log('W', "The Device ID not created yet.");
                        }
                    }
                }
            }

        } catch (Exception exception)
        {
            dataDelegate.log('W', "Failed in getting the DeviceId. Exception occurred : %s ", exception.getMessage());
        }

        return deviceId;
    }

    //takes a cache type and checks if the files exists
    public File getCachedFile(int type)
    {
        // For type 0 the path is <files dir>/<config folder>/<appId>_<sdk_version>. Changing
        // sdk_version therefore hides an older cached file from this lookup. The result is null
        // when the file is absent or the files directory cannot be resolved.
        File returnVal = null;
        if (this.app_ctx != null)
        {
            StringBuilder path = new StringBuilder(getFilesPath(this.app_ctx));

            if (path.length() != 0)
            {
                if (!path.toString().endsWith(File.separator))
                {
                    path.append(File.separator);
                }

                if (type == 0)
                {
                    path.append("nielsenconfig");
                    path.append(File.separator);
                    path.append(dataDelegate.appId);
                    path.append("_");
                    path.append(sdk_version);
                }

                File file = new File(path.toString());
                if (file.exists())
                {
                    returnVal = file;
                }
            } else
            {
                dataDelegate.log('E', "Could not get path to internal files directory. Unable to get the path for cached %s file !", getFileTypeName(type));
            }
        } else
        {
            dataDelegate.log('E', "App Context is NULL. Unable to get the path for cached %s file !", getFileTypeName(type));
        }
        return returnVal;
    }

    //Gets the vendorID, optionally hashed
    public String getVendorId()
    {
        String vendorId = "";
        try
        {
            if (dataDelegate != null)
            {
                AppConfig appConfig = dataDelegate.appConfig;
                if (appConfig != null)
                {
                    DataDictionary dataDictionary = appConfig.dataDictionary;
                    if (dataDictionary != null)
                    {
                        // The vendor ID is off unless enableVendorID parses as true. Hashing is on
                        // unless hashVendorID parses as false. Unrecognised values fall back to
                        // these defaults through parseBooleanOrDefault; for example,
                        // enableVendorID "maybe" leaves the vendor ID disabled.
                        String VID_ENABLED_DEFAULT = "false";
                        String HASH_VID_DEFAULT = "true";
                        String isEnabledVId = dataDictionary.getValue("enableVendorID");
                        boolean isVendorIdEnable = parseBooleanOrDefault((isEnabledVId == null) ? VID_ENABLED_DEFAULT : isEnabledVId, Boolean.parseBoolean(VID_ENABLED_DEFAULT));
                        if (isVendorIdEnable && this.app_ctx != null)
                        {
                            String hashFLag = dataDictionary.getValue("hashVendorID");
                            boolean isHashingEnable = parseBooleanOrDefault(hashFLag == null ? HASH_VID_DEFAULT : hashFLag, Boolean.parseBoolean(HASH_VID_DEFAULT));
                            // Unlike getDeviceId, this reads ANDROID_ID directly and does not
                            // touch the shared identifier cache.
                            String androidId = Settings.Secure.getString(this.app_ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
                            if (isHashingEnable)
                            {
                                if (androidId != null && !androidId.isEmpty())
                                {
                                    // SHA-256 rendered by bytesToHex gives 64 lowercase hex
                                    // characters.
                                    vendorId = hashString("SHA-256", androidId, "");
                                }
                            } else
                            {
                                // The unhashed value can be null when the setting is absent; the
                                // check below logs that case as empty.
                                vendorId = androidId;
                            }
                        }
                    }
                }
            }
        } catch (Exception exception)
        {
            dataDelegate.log('W', "Failed in getting the VendorID. Exception occurred : %s ", exception.getMessage());
        }

        if (vendorId == null || vendorId.isEmpty())
        {
            dataDelegate.log('W', "Empty VendorID is reported.");
        }
        return vendorId;
    }

    // Sets the current application opt out sent state to asynchronous configuration storage object
    public void setOptOutSent(boolean inOptOutSent)
    {
        // Writes only when the value changes, so repeated calls with the same state leave storage
        // alone. Without storage the call does nothing.
        if (prefs != null)
        {
            if (inOptOutSent != hasPendingOptOut())
            {
                optout_sent = inOptOutSent ? "true" : "false";
                prefs.putString("sdk_useroptoutsent", optout_sent);
            }
        }
    }

    // Sets the current application disabled sent state to asynchronous configuration storage object
    public void setAppDisabledSent(boolean inAppDisabledSent)
    {
        // Uses the same change-only write as setOptOutSent. prefs must be set whenever the state
        // actually changes, because it is used here without a check.
        if (inAppDisabledSent != hasPendingDisable())
        {
            disabled_sent = inAppDisabledSent ? "true" : "false";
            prefs.putString("sdk_appdisablesent", disabled_sent);
        }
    }

    /**
     * Finds a free slot number and marks it in storage. Example: last is 2, slots 0 and 1 are
     * stored "true" and held by live instances, and slot 2 is "false"; the scan returns 2. If all
     * three are live, it returns 3 and stores 3 as the new last value. Requires prefs and app_id
     * to be set; the constructor calls it only then.
     */
    public long nextInstanceNumber()
    {
        long instance_number = 0;

        for (instance_number = 0; instance_number <= lastInstanceNumber; instance_number++)
        {
            StringBuilder sb = new StringBuilder();
            sb.append(app_id).append("_").append("sdk_curInstanceNumber").append("_");
            sb.append(instance_number);
            String instanceStr = sb.toString();

            // Slots never written read as "false". Such a number is claimed and marked "true"
            // immediately, which blocks concurrent readers from seeing it as free.
            if (prefs.getString(instanceStr, "false").equals("false"))
            {
                //set to true for now
                prefs.putString(instanceStr, "true");
                return instance_number;
            } else
            {
                //ok the files is there, but is it really in use - need unique instance
                if (prefs.getString(instanceStr, "false").equals("true"))
                {
                    try
                    {
                        // reuse the slot when no live instance holds it
                        if (static_instanceMap.size() == 0)
                        {
                            // Reused without re-marking, since the slot already reads "true".
                            return instance_number;
                        }
                        if (static_instanceMap.get(instanceStr).sdkInstance == null)
                        {
                            static_instanceMap.remove(instanceStr);
                            return instance_number;
                        }

                    } catch(RuntimeException ae)
                    {
                        static_instanceMap.remove(instanceStr);
                        return instance_number;
                    }
                    catch (Exception ae)
                    {
                        static_instanceMap.remove(instanceStr);
                        return instance_number;
                    }
                }
            }
        }
        // no free instance slot found, allocate one past the last instance number
        lastInstanceNumber++;

        // Reached only when every slot from 0 to lastInstanceNumber is held. The new slot is
        // marked "true" before the counter is stored.
        prefs.putString(app_id + "_" + "sdk_curInstanceNumber" + "_" + lastInstanceNumber, "true");
        // The lock covers only this counter write; the scan above runs without it.
        synchronized (prefs)
        {
            prefs.putString(app_id + "_" + "sdk_lastInstanceNumber", String.valueOf(lastInstanceNumber));
        }
        return lastInstanceNumber;
    }

    /**
     * Moves the database files of slots not held by a live instance into databases/temp/ and marks
     * those slots free. The current slot, and slots whose registered SdkContext still has an
     * sdkInstance, keep their files. Files are named <dbobjecttype>_<fixed tag>_<n>. Returns false
     * when there is no Context or the temp folder cannot be created.
     */
    public boolean renameInstanceFiles(String dbobjecttype)
    {
        if (app_ctx == null)
        {
            return false;
        }

        boolean retcode = true;

        // From API 17 the data directory comes from ApplicationInfo. Older versions build the
        // /data/data/<package>/databases/ path by hand.
        if (Build.VERSION.SDK_INT >= 17)
        {
            databasesPath = app_ctx.getApplicationInfo().dataDir + "/databases/";
        } else
        {
            databasesPath = "/data/data/" + app_ctx.getPackageName() + "/databases/";
        }

        File oldFile     ;
        File newFile     ;

        tempPath = databasesPath+"temp/";
        File tempPathForFile = new File(tempPath);
        boolean exists = tempPathForFile.exists();
        if (!exists)
        {
            // mkdir creates only the last folder, so databases/ must already exist.
            if (!tempPathForFile.mkdir())
            {
                return  false;
            }
        }

        // Scans the same slot range as nextInstanceNumber, so it relies on the constructor having
        // set app_id and lastInstanceNumber.
        for(long instance_number = 0; instance_number <= lastInstanceNumber; instance_number++)
        {
            StringBuilder sb = new StringBuilder();
            sb.append(app_id).append("_").append("sdk_curInstanceNumber").append("_");
            sb.append(instance_number);
            String instanceStr = sb.toString();

            StringBuilder database_old = new StringBuilder();
            database_old.append(databasesPath).append(dbobjecttype).append("_").append("NielsenAppSdk");
            database_old.append("_");
            database_old.append(instance_number);
            String instanceStr_old = database_old.toString();

            StringBuilder database_new = new StringBuilder();
            database_new.append(tempPath).append(dbobjecttype).append("_").append("NielsenAppSdk");
            database_new.append("_");
            database_new.append(instance_number);
            String instanceStr_new = database_new.toString();

             oldFile = new File(instanceStr_old);
             newFile = new File(instanceStr_new);


            //OK the files doesnt have a key for it in instanceMap
            if (prefs.getString(instanceStr, "false").equals("false"))
            {
                if (oldFile.exists())
                {
                    retcode = oldFile.renameTo(newFile);
                }

                prefs.putString(instanceStr, "false");
            } else
                //ok, the files is there, but is it really in use - need unique instance
                if (prefs.getString(instanceStr, "false").equals("true"))
                {
                    boolean bPossibleConflict = false;

                    try
                    {
                        // the current instance keeps its files
                        if (instance_number == curInstanceNumber)
                        {
                            bPossibleConflict = true;
                        } else
                        {
                            // With no instances registered, every other "true" slot counts as
                            // stale.
                            if (static_instanceMap.size() == 0)
                            {
                                bPossibleConflict = false;

                            } else
                            {
                                if (static_instanceMap.get(instanceStr).sdkInstance == null)
                                {
                                    bPossibleConflict = false;

                                } else
                                {
                                    bPossibleConflict = true;
                                }
                            }
                        }

                    }catch(RuntimeException ae)
                    {
                        // A missing map entry throws in the lookup above. It is treated as stale,
                        // so the slot is freed.
                        bPossibleConflict = false;
                    }
                    catch (Exception ae)
                    {
                        bPossibleConflict = false;
                    }

                    //not an issue
                    if (!bPossibleConflict)
                    {
                        //marked not used to free this slot
                        prefs.putString(instanceStr, "false");
                        static_instanceMap.remove(instanceStr);
                        if (oldFile.exists())
                        {
                            retcode = oldFile.renameTo(newFile);
                        }

                    }

                }
        }

        return retcode;
    }

    // Returns a random nine digit number as a string
    public String generateInstanceNumber()
    {
        SecureRandom rand = new SecureRandom();
        // nextInt(900000000) yields 0 to 899999999; adding 100000000 gives 100000000 to 999999999.
        // Every result already has nine digits, so the %09d padding never adds zeros.
        int instance_number = rand.nextInt(900000000) + 100000000;

        return String.format(Locale.getDefault(), "%09d", instance_number);
    }

    // Returns current date as a string using the specified date format
    public static String formatDate(String format)
    {
        String tmpDate = "";
        try
        {
            // Locale.US keeps month and day names in English whatever the device locale. The time
            // is shown in the default time zone. An invalid pattern throws, is logged, and gives
            // "".
            DateFormat df = new SimpleDateFormat(format, Locale.US);
            Date oCurDate = new Date();
            oCurDate.setTime(getTimestampMillis());
            tmpDate = df.format(oCurDate);
        } catch (Exception e)
        {
            if (AppSdk.isLogEnabled('E'))
            {
                Log.e("NielsenAPPSDK", "Could not get time/date as (" + format + ") format", e);
            }
            tmpDate = "";
        }
        return (tmpDate);
    }

    // Returns current sdk version
    public static String getSdkVersion()
    {
        return (sdk_version);
    }

    // Set the SDK version
    public static void setSdkVersion(String inSdkVer)
    {
        // Changing this also changes the cached config file name that getCachedFile looks for.
        sdk_version = inSdkVer;
    }

    // Set the player state
    public static void setPlayerState(String state)
    {
        playerState = state;
    }

    // Retest if specified value is numeric
    public static boolean isNumeric(final String value)
    {
        try
        {
            // Accepts only text that fits an int, with an optional sign. "42" and "-7" pass;
            // "3.5", "", null and "3000000000" fail.
            Integer.parseInt(value);
            return true;
        } catch (Exception e)
        {
            return false;
        }
    }

    //the following are a new set of boolean triage functions to determine if an Event type is served
    public static boolean isEventEnabled(int event_type)
    {
        // Matching is by substring of the lowercased player state. "unmute" enables event 4 and
        // "replaying" enables event 0, and a state such as "play/pause" enables two events at
        // once. Unknown event types log an error and return false.
        switch (event_type)
        {
            case 0:
                if (playerState.toLowerCase(Locale.US).contains("play")) return true;
                break;
            case 1:
                if (playerState.toLowerCase(Locale.US).contains("pause")) return true;
                break;
            case 2:
                if (playerState.toLowerCase(Locale.US).contains("resume")) return true;
                break;
            case 3:
                if (playerState.toLowerCase(Locale.US).contains("stop")) return true;
                break;
            case 4:
                if (playerState.toLowerCase(Locale.US).contains("mute")) return true;
                break;
            case 5:
                if (playerState.toLowerCase(Locale.US).contains("rewind")) return true;
                break;
            case 6:
                if (playerState.toLowerCase(Locale.US).contains("forward")) return true;
                break;
            default:
                Log.e("NielsenAPPSDK", "Unable to find enabled value for event: " + event_type);
                break;
        }

        return false;
    }

    // Current application opt out state url
    public String optOutUrl = "nielsenappsdk://0";

    //Converts a String of boolean to a boolean
    public static boolean toBoolean(String booleanValue)
    {
        boolean ret = false;
        try
        {
            // No trimming here, unlike parseBooleanOrDefault: " true" gives false, and "1" must
            // match exactly. Null or empty text gives false.
            if (booleanValue != null && !booleanValue.isEmpty())
            {
                ret = booleanValue.equalsIgnoreCase("true") ||
                        booleanValue.equalsIgnoreCase("yes") ||
                        booleanValue.equals("1");
            }
        } catch (Exception rte)
        {
            if (AppSdk.isLogEnabled('E'))
            {
                Log.e("NielsenAPPSDK", "Failed checking boolean value for string - " + booleanValue, rte);
            }
        }
        return ret;
    }

    //takes a general file type and returns the folder name.
    public String getFileTypeName(int fileType)
    {
        // Used only to word log messages in this class; any type other than 0 gives "".
        if (fileType == 0)
        {
            return "config";
        }
        return "";
    }

    /**
     * Joins keys and values as they are, with no URL encoding, in the map's iteration order. Null
     * keys or values become empty, so {a="1", b=null} gives "a=1&b=". A null map throws inside the
     * try and yields "".
     */
    public static String mapToQueryString(Map<String, String> paramMap)
    {
        StringBuilder queryString = new StringBuilder();
        try
        {
            for (Map.Entry<String, String> param : paramMap.entrySet())
            {
                String key = param.getKey();
                String value = param.getValue();

                if (queryString.length() > 0)
                {
                    queryString.append("&");
                }

                try
                {
                    queryString.append((key != null) ? key : "");
                    queryString.append("=");
                    queryString.append((value != null) ? value : "");
                } catch (Exception e)
                {
                    queryString.delete(0, queryString.length() - 1);
                    queryString.append("");
                    break;
                }
            }
        } catch (Exception e)
        {
            if (AppSdk.isLogEnabled('E'))
            {
                Log.e("NielsenAPPSDK", "Failed print map as string", e);
            }
            queryString.setLength(0);
        }
        return queryString.toString();
    }

    //reads a String and returns the boolean value if it is "true", "yes", "1"
    public static boolean parseBooleanOrDefault(String value, boolean defaultValue)
    {
        if (value == null)
        {
            return defaultValue;
        }

        // Trimmed and case-insensitive: " YES " gives true and "0" gives false. Anything else,
        // such as "on", returns defaultValue.
        value = value.trim();

        if (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("yes") || value.equalsIgnoreCase("1"))
        {
            return true;
        } else if (value.equalsIgnoreCase("false") || value.equalsIgnoreCase("no") || value.equalsIgnoreCase("0"))
        {
            return false;
        }

        return defaultValue;
    }

    //takes a cache type and checks if the files exists
    public boolean hasCachedFile(int type)
    {
        // Uses the same path rules as getCachedFile, so it depends on the current sdk_version and
        // app id.
        if(getCachedFile(type) != null)
            return true;
        else
            return false;
    }

    //takes a cache type and checks if the files is still valid
    public boolean isCachedFileValid(int type)
    {
        boolean isValid = true;

        File cacheFile = getCachedFile(type);
        if(cacheFile != null)
        {

            long expiryTime = cacheFile.lastModified();
            // 604800000 ms is seven days, so a file last modified more than seven days ago is
            // stale. File.lastModified returns 0 on an I/O error, which reads as very old and
            // therefore expired.
            long thresholdTime = 604800000L;

            isValid = (this.getTimestampMillis() - expiryTime) <= thresholdTime ;


        }else
        {
            dataDelegate.log('E', "Unable to check the validity of config file from cache !");
        }

        return isValid;
    }

    //Base64 encodes a string
    public static String base64Encode(String val)
    {
        if (val == null || val.isEmpty()){
            return "";
        }
        // NO_WRAP keeps the output on one line with no trailing newline. The text is encoded in
        // the default charset, which is UTF-8 on Android.
        return Base64.encodeToString(val.getBytes(Charset.defaultCharset()), Base64.NO_WRAP);
    }

    //Take the input bytes and returns a String Hexadecimal representation
    public static String bytesToHex(byte[] bytes)
    {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < bytes.length; i++)
        {
            // Masking with 0xFF maps negative bytes into 0 to 255, so -1 becomes "ff".
            // Single-digit results get a leading zero, so 0x0A becomes "0a", giving exactly two
            // lowercase characters per byte.
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1)
            {
                result.append('0');
            }
            result.append(hex);
        }
        return result.toString();
    }

    //Hexadecimal digest
    public static String hashString(String type, String input, String appendedValue) {
        String resultStr = "";
        try {
            MessageDigest digest = MessageDigest.getInstance(type);
            // appendedValue is joined to the input before hashing, so ("SHA-256", "abc", "x")
            // digests "abcx". An unknown algorithm or a null argument throws inside the try, and
            // the method returns "".
            input = !appendedValue.isEmpty() ? (input + appendedValue) : input;
            digest.update(input.getBytes(Charset.defaultCharset()));
            byte[] messageDigest = digest.digest();

            if (messageDigest != null && messageDigest.length > 0) {
                resultStr = bytesToHex(messageDigest);
            }
        } catch (Exception e) {
        }
        return resultStr;
    }

    //URL-encodes a string
    public static  String urlEncode(String val)
    {
        String returnVal = null;
        if (val != null)
        {
            try
            {
                // Uri.encode leaves letters, digits and _-!.~'()* unescaped and percent-encodes
                // the rest as UTF-8, so a space becomes "%20", not "+". Null input returns null.
                returnVal = Uri.encode(val);
            } catch (Exception rte)
            {
                if (AppSdk.isLogEnabled('E'))
                {
                    Log.e("NielsenAPPSDK", "Failed in URI encoding string - " + val, rte);
                }
            }
        }
        return returnVal;
    }

    //Base64 decodes a string
    public static String base64Decode(String val)
    {
        if (val == null || val.isEmpty()){
            return "";
        }
        // Malformed input makes Base64.decode throw IllegalArgumentException, which this method
        // does not catch.
        byte[] decoded = Base64.decode(val, Base64.NO_WRAP);
        return new String(decoded, Charset.defaultCharset());
    }

    //returns the current timestamp in seconds
    public static long getTimestampSeconds()
    {
        long returnVal = 0;
        try
        {
            // Integer division truncates, so 1999 ms counts as 1 second.
            returnVal =  Calendar.getInstance().getTimeInMillis() / 1000;
        } catch (Exception e)
        {
            if (AppSdk.isLogEnabled('E'))
            {
                Log.e("NielsenAPPSDK", "Failed in getting timestamp in secs", e);
            }
        }
        return returnVal;
    }

    public static String getOsVersion()
    {
        // For example, a release of "14" gives "ANDROID.14".
        return "ANDROID." + Build.VERSION.RELEASE;
    }

    //returns the current timestamp in milliseconds
    public static long getTimestampMillis()
    {
        long returnVal = 0;
        try
        {
            returnVal =  Calendar.getInstance().getTimeInMillis();
        } catch (Exception e)
        {
            if (AppSdk.isLogEnabled('E'))
            {
                Log.e("NielsenAPPSDK", "Failed in getting timestamp in milisecs", e);
            }
        }
        return returnVal;
    }

    //returns a cache buster with a prefix
    public static String getRandomSuffix()
    {
        // Intended to follow an existing query string, as "&rnd=" plus the current millisecond
        // time. Two calls in the same millisecond give the same suffix.
        StringBuilder rnd = new StringBuilder();
        rnd.append("&");
        rnd.append("rnd");
        rnd.append("=");
        rnd.append(getTimestampMillis());
        return rnd.toString();
    }

    public static String getTimezoneOffset()
    {
        String offset = null;
        try
        {
            TimeZone timeZone = TimeZone.getDefault();
            // The offset applies at the current instant, in seconds, with daylight saving
            // included; UTC-5 gives "-18000". It is null only if an exception occurs.
            offset = Integer.toString(timeZone.getOffset(new Date().getTime()) / 1000);
        } catch (Exception e)
        {
            if (AppSdk.isLogEnabled('E'))
            {
                Log.e("NielsenAPPSDK", "Could not get timezone string", e);
            }
        }
        return offset;
    }

    public static void setHostVersion(String hostRelease) {
        // Static, so the value applies process-wide.
        AppUtil.hostRelease = hostRelease;
    }

    // Returns current device manufacturere
    public String getManufacturer(){
        return Build.MANUFACTURER;
    }

    public String generateSessionID()
    {
        // Builds 29 random characters from the 36 lowercase letters and digits, then appends the
        // current time in whole seconds. The length is 29 plus the number of digits in that
        // seconds value.
        StringBuilder sb = new StringBuilder();
        String sessID_letters = "0123456789abcdefghijklmnopqrstuvwxyz";
        int sessID_length = 29;

        for (int i = 0; i < sessID_length; i++)
        {
            int index = new SecureRandom().nextInt(sessID_letters.length());

            if(index == -1) continue;

            sb.append(sessID_letters.charAt(index));
        }
        sb.append(getTimestampSeconds());


        return sb.toString();
    }

    public boolean isDebuggable()
    {
        boolean debuggable = false;
        if (app_ctx != null)
        {
            // Reads the manifest debuggable flag from ApplicationInfo; returns false without a
            // Context.
            debuggable = (0 != (app_ctx.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        }
        return debuggable;
    }

    public static String generateRandomID()
    {
        // The result is the millisecond time followed by four zero-padded random digits; a random
        // 42 gives the suffix "0042". If the clock read fails, the time part is 0.
        long timeInMilliseconds = 0;
        try
        {
            timeInMilliseconds =  Calendar.getInstance().getTimeInMillis();
        } catch (Exception e)
        {
            if (AppSdk.isLogEnabled('E'))
            {
                Log.e("NielsenAPPSDK", "Failed in getting timestamp in milisecond", e);
            }
        }

        SecureRandom rand = new SecureRandom();
        String randomSuffix =  String.format(Locale.getDefault(), "%04d", rand.nextInt(10000));

        return timeInMilliseconds + randomSuffix;
    }

    public static void setHostId(String hostID) {
        // Static, so the value applies process-wide; the field is declared just below.
        AppUtil.hostId = hostID;
    }

    public static String hostId = "";


    @TargetApi(23)
    public boolean isDeviceIdle() {
        // Doze mode exists only from API 23, so older devices always report not idle. On API 23
        // and later, app_ctx must be non-null.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // Version 6.0
            PowerManager mPowerManager = (PowerManager) app_ctx.getSystemService(Context.POWER_SERVICE);
            if (mPowerManager != null) {
                return mPowerManager.isDeviceIdleMode();
            }
        }
        return false;
    }

    public static String getDeviceName()
    {
        try {
            // Computed once per process and then served from the static field. Whitespace in both
            // parts becomes "-". With manufacturer "Maker" and model "Maker Phone 5", the model
            // already contains the maker, so the name is "Maker-Phone-5"; with model "X 1" it is
            // "Maker-X-1".
            if (deviceName == null || deviceName.isEmpty())
            {
                String manufacturer   = Build.MANUFACTURER.trim();
                String model          = Build.MODEL.trim();

                StringBuilder resultManufacturer = new StringBuilder("");
                StringBuilder resultModel = new StringBuilder("");

                for (char item : manufacturer.toCharArray()) {
                    boolean remove = Character.isWhitespace(item);
                    if (remove)
                        item = '-';

                    resultManufacturer.append(item);
                }

                for (char item : model.toCharArray()) {
                    boolean remove = Character.isWhitespace(item);
                    if (remove)
                        item = '-';

                    resultModel.append(item);
                }

                // indexOf is case-sensitive, so "maker" inside a model does not match the
                // manufacturer "Maker".
                if(resultModel.indexOf(resultManufacturer.toString(),0) != -1){
                    deviceName = resultModel.toString();

                }else{
                    deviceName = resultManufacturer.append("-").append(resultModel).toString();
                }
            }


        } catch (Exception e)
        {
            if (AppSdk.isLogEnabled('E'))
            {
                Log.e("NielsenAPPSDK", "Failed to get the device name and model", e);
            }
            // After a failure the name stays "UNKNOWN" for the rest of the process, because the
            // cache test then sees a non-empty value.
            deviceName = "UNKNOWN";
        }
        return deviceName;
    }

    public static void setRetryLimit(int noOfRetry) {
        // Static, so every instance sees the new limit.
        no_of_retry = noOfRetry;
    }

    // Add a request URL that could not be sent to the server to a pending requests list
    public static void addPendingRequest(String requestUrl)
    {
        // Null or empty URLs are ignored. Each accepted URL is stored with the value false.
        if (requestUrl != null && !requestUrl.isEmpty())
        {
            pendingUrls.put(requestUrl,false);
        }
    }


    public static String getPackageName(Context context)
    {
        // Returns "" rather than null when no Context is given.
        String packageName = "";
        if (context != null){
            packageName = context.getPackageName();
        }
        return packageName;
    }

    /**
     * Returns the identifier raw or hashed and keeps both forms cached. The cache is refreshed
     * when it is empty or the incoming id differs ignoring case; the raw id is stored, and hashed
     * too if asked. A null incoming id never replaces a non-empty cache; the cached form is
     * returned instead.
     */
    public String getDeviceIdHashed(String deviceId, boolean useHash)
    {

        if ((cached_device_id != null && cached_device_id.isEmpty()) || (deviceId != null && !deviceId.equalsIgnoreCase(cached_device_id)) )
        {
            cached_device_id = deviceId;
            if (useHash)
            {
                // An empty or null id hashes to "" rather than to the digest of empty text.
                cached_device_id_hash = (deviceId != null && !deviceId.isEmpty()) ? hashString("SHA-256", deviceId, "") : "";
                deviceId = cached_device_id_hash;
            }
            else
            {
                cached_device_id_hash = "";
            }

        } else if (useHash)
        {
            // Same id as cached: the stored hash is reused, and it is computed now if the id was
            // first cached unhashed.
            if (cached_device_id_hash != null && cached_device_id_hash.isEmpty())
            {
                cached_device_id_hash = (cached_device_id != null && !cached_device_id.isEmpty()) ? hashString("SHA-256", cached_device_id, "") : "";
                deviceId = cached_device_id_hash;
            } else {
                deviceId = cached_device_id_hash;
            }
        }
        else
        {
            // An unhashed request for the same id returns the cached raw id.
            deviceId = cached_device_id;
        }

        return deviceId;
    }

    public String getAppVersion(Context context)
    {
        String appVersionCode = null;
        if (context != null)
        {
            try
            {
                PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                if (pi != null)
                {
                    // versionName "2.1" with versionCode 37 gives "2.1.37". A null versionName
                    // gives "null.37". The result is null when the package lookup fails.
                    appVersionCode = pi.versionName + "." + pi.versionCode;
                }
            } catch (Exception e)
            {
                if (AppSdk.isLogEnabled('E'))
                {
                    Log.e("NielsenAPPSDK", "Could not get host app version", e);
                }
            }
        }
        return appVersionCode;
    }

    public String lowerCaseKeys(String jsonString)
    {
        if(jsonString !=null){
            try
            {
                // Keys are lowercased with Locale.US, so "TITLE" becomes "title" on every locale.
                // Values are stored in their string form through getString, so nested objects and
                // numbers become text. When two keys differ only by case, the one iterated last
                // wins. Invalid JSON is logged and returned unchanged; null input becomes "".
                JSONObject jsonObject = new JSONObject(jsonString);
                JSONObject converted = new JSONObject();

                Iterator<String> keys = jsonObject.keys();

                while (keys.hasNext())
                {
                    String key = keys.next();
                    String value = jsonObject.getString(key);
                    converted.put(key.toLowerCase(Locale.US), value);
                }

                jsonString = converted.toString();
            } catch (JSONException e)
            {
                dataDelegate.logException(e, 'E', "JSON Exception occurred while converting the keys in jsonString to lower case : %s ", e.getMessage());
            }
        }else{
            jsonString = "";
        }

        return jsonString;
    }

    public boolean hasMetadataKey(JSONObject jsonObject, String findName)
    {
        boolean ret_val = false;
        try
        {
            // Handle parsing the json metadata
            if (jsonObject != null)
            {

                // A linear scan ignoring case that returns on the first hit; a null object gives
                // false.
                Iterator<String> iterator = jsonObject.keys();

                String currentKey = "";

                while (iterator.hasNext())
                {
                    currentKey = iterator.next();

                    if (currentKey.equalsIgnoreCase(findName))
                    {
                        return true;
                    }
                }

            }
        } catch (Exception e)
        {
            dataDelegate.log('E', "Parsing the json metadata - EXCEPTION : %s ", e.getMessage());
        }

        return ret_val;
    }

    public boolean isGooglePlayServicesAvailable()
    {
        boolean availabilityStatus = true;

        try
        {
            // Get the status code for google play services availability
            int statusCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this.app_ctx);

            // Make sure the status code is 0 ( success )
            if (statusCode != ConnectionResult.SUCCESS)
            {
                // Any status other than SUCCESS counts as unavailable, for example when the
                // service is missing or needs an update.
                availabilityStatus = false;
                dataDelegate.log('W', "Google Play Services are not available. GoogleApiAvailability returned StatusCode : %d", statusCode);
            }

        } catch (Exception exception)
        {
            availabilityStatus = false;
            dataDelegate.log('W', "Exception occured while accessing Google Play Services - %s ", exception.getMessage());
        } catch (Error error)
        {
            // Catching Error covers the Play services library being absent at runtime.
            availabilityStatus = false;
            dataDelegate.log('W', "Error occured while accessing Google Play Services - %s ", error.getMessage());
        }

        return availabilityStatus;
    }

    ////////////////////////////////////Check if there is a network connection available
    public boolean isNetworkConnected()
    {
        boolean network_on = false;
        ConnectivityManager platform = null;

        if (app_ctx != null)
        {
            platform = (ConnectivityManager)app_ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Checks only the active network. The result is false without a Context or a
            // connectivity service.
            NetworkInfo netInfo =  (platform != null ) ? platform.getActiveNetworkInfo() : null;

            network_on = netInfo != null && netInfo.isConnected();
        }

        return network_on;
    }

    /**
     * Returns the raw limit-ad-tracking status. On devices whose manufacturer matches, this is the
     * secure setting, or 2 when the setting is absent. Otherwise it is 1 or 0 from the Google
     * advertising ID client. It is 0 after a failure, and 0 once useGoogleAdId is false.
     */
    public int getLimitAdTracking()
    {
        //If the device is manufactured by Amazon, use the Amazon limit ad tracking setting instead of Google Play Services
        int manufacterIndex = Build.MANUFACTURER.toLowerCase(Locale.getDefault()).indexOf("amazon");

        //Define limit ad tracking status
        int limitAdTrackingInt = 0;

        if((manufacterIndex) != -1)
        {
            try
            {
                if (app_ctx != null)
                {
                    //Read the Amazon limit ad tracking setting
                    limitAdTrackingInt = Settings.Secure.getInt(app_ctx.getContentResolver(), "limit_ad_tracking", 2);
                    if (limitAdTrackingInt == 0 || limitAdTrackingInt == 1)
                    {
                        limitAdTracking = true;
                    }

                }
            } catch (Exception exception)
            {
                dataDelegate.log('W', "AppUtil :: updateLimitAdTrackingState:: Exception occured while retrieving Amazon Ad ID - %s ", exception.getMessage());
            }
        }
        else if (useGoogleAdId)
        {
            try
            {
                limitAdTrackingInt = AdvertisingIdClient.getAdvertisingIdInfo(this.app_ctx).isLimitAdTrackingEnabled() ? 1 : 0;
            } catch (IllegalStateException exception)
            {
                dataDelegate.log('W', "AppUtil :: updateLimitAdTrackingState:: IllegalStateException occured - %s ", exception.getMessage());
            } catch (IOException exception)
            {
                dataDelegate.log('W', "AppUtil :: updateLimitAdTrackingState:: IOException occured - %s ", exception.getMessage());
            } catch (Exception exception)
            {
                useGoogleAdId = false;
                dataDelegate.log('W', "AppUtil :: updateLimitAdTrackingState:: Exception occured while accessing google play services - %s ", exception.getMessage());
            } catch (Error error)
            {
                useGoogleAdId = false;
                dataDelegate.log('W', "AppUtil :: updateLimitAdTrackingState:: Error occured while accessing google play services - %s ", error.getMessage());
            }
        }
        return limitAdTrackingInt;
    }

    public String getAppName(Context inCtx)
    {
        String appLabel = null;
        if (inCtx != null)
        {
            try
            {
                PackageManager pm = inCtx.getPackageManager();
                if (pm != null)
                {
                    // Looks up the package's own ApplicationInfo and returns its display label.
                    // The result is null without a Context or when the lookup fails.
                    ApplicationInfo ai = pm.getApplicationInfo(inCtx.getApplicationInfo().packageName, 0);

                    if (ai != null)
                    {
                        CharSequence label = pm.getApplicationLabel(ai);
                        if (label != null)
                        {
                            appLabel = label.toString();
                        }
                    }
                }
            } catch (Exception e)
            {
                if (AppSdk.isLogEnabled('E'))
                {
                    Log.e("NielsenAPPSDK", "Could not get host app name", e);
                }
            }
        }
        return appLabel;
    }

    public static String getFilesPath(Context context)
    {
        // The first call with a usable Context fixes the path for the process. A failure leaves
        // "", so a later call retries.
        if (filesDirectory == null || filesDirectory.isEmpty())
        {
            if (context != null){
                try
                {
                    File dirFiles = context.getFilesDir();
                    if (dirFiles != null) {
                        filesDirectory = dirFiles.getPath();
                    }

                    if(filesDirectory == null || filesDirectory.isEmpty() ) {
                        if (AppSdk.isLogEnabled('E')) {
                            Log.e("NielsenAPPSDK", "Got empty files directory from context");
                        }
                        filesDirectory = "";
                    }
                } catch(Exception ex)
                {
                    if (AppSdk.isLogEnabled('E'))
                    {
                        Log.e("NielsenAPPSDK", "Could not get path from context. " + ex.getMessage());
                    }
                    filesDirectory = "";
                }
            }
        }
        return filesDirectory;
    }

    //Builds the opt out param
    public String buildOptOutParam(String optOut, int appEvent)
    {
        // An explicit optOut string overrides the stored state, and it counts only when it is
        // exactly "true". appEvent 1 forces opt-out either way. ("false", 1) gives "&uoo=true",
        // ("false", 0) gives "&uoo=", and (null, 0) follows isOptedOut().
        boolean isOptedOut = (optOut != null) ? (optOut.equals("true") || appEvent == 1) : (isOptedOut() || appEvent == 1);
        String returnVal;
        if (isOptedOut){
            returnVal = "&uoo=" + "true";
        }else {
            returnVal = "&uoo=";
        }

        return returnVal;
    }

    public String replaceOptOutParam(String url, String rawJSON,int appEvent )
    {
        // An existing "&uoo=true" is replaced by the freshly built parameter, so it can become
        // "&uoo=". Otherwise a bare "&uoo=" is replaced, so "&uoo=&x=1" becomes "&uoo=true&x=1"
        // when opted out. A URL without the parameter has it appended. String.replace changes
        // every occurrence. url must be non-null, and rawJSON is passed to buildOptOutParam as its
        // optOut text.
        String optOutParamDelim = "&uoo=";
        if (url.contains(optOutParamDelim)) {
            if (url.contains(optOutParamDelim + "true")) {
                url = url.replace(optOutParamDelim + "true", buildOptOutParam(rawJSON,appEvent));
            } else {
                url = url.replace(optOutParamDelim,buildOptOutParam(rawJSON,appEvent));
            }
        } else {
            url += buildOptOutParam(rawJSON,appEvent);
        }
        return  url;
    }


    /**
     * Looks up a key ignoring case and returns the first match through getString, which turns
     * numbers and booleans into text. The result is "" when the key is missing or jsonObject is
     * null.
     */
    public String getMetadataValue(JSONObject jsonObject, String findKey)
    {
        String retVal = "";

        // Validate parameters
        if (jsonObject != null)
        {
            String currentKey = "";
            try
            {
                //equals ignore case passed in constant param with lowercased key
                Iterator<String> iterator = jsonObject.keys();

                while (iterator.hasNext())
                {
                    currentKey = iterator.next();

                    if (currentKey.equalsIgnoreCase(findKey))
                    {
                        retVal = jsonObject.getString(currentKey);
                        break;
                    }
                }
            } catch (NumberFormatException nfe)
            {
                retVal = "";
                dataDelegate.log('I', "Invalid metadataKey(%s) provided in metadata.  Should be a numeric value: %s ", currentKey, retVal);
            } catch (Exception e)
            {
                dataDelegate.log('E', "Parsing the json metadata - EXCEPTION : %s ", e.getMessage());
            }
        }

        return retVal;
    }

    public boolean isValidUrl(String url)
    {
        boolean returnStatus = false;
        // Checks only syntax with java.net.URI: relative text such as "abc" passes, while text
        // containing a space fails. url must be non-null, because isEmpty is called outside the
        // try.
        if(!url.isEmpty())
        {
            try
            {
                new URI(url);
                returnStatus = true;
            } catch (URISyntaxException exception)
            {
                dataDelegate.logException(exception, 'W', "URISyntaxException occured while validating a given url");
            } catch (Exception e)
            {
                dataDelegate.logException(e, 'W', "Exception occured while validating a given url");
            }
        }

        return returnStatus;
    }


    /** Last id given to a request handler thread's name (AppRequestManager). */
    public static long lastUpdateId = 0L;

    /**
     * Alias for getTimestampSeconds, with the same truncation to whole seconds.
     */
    public static long currentTimeSeconds() {
        return getTimestampSeconds();
    }

    /**
     * Alias for toBoolean, so only "true", "yes" or "1" count, with no trimming.
     */
    public static boolean isTrue(String value) {
        return toBoolean(value);
    }

    /**
     * Both getJsonString and getJsonValue delegate to getMetadataValue and share its
     * case-insensitive lookup and "" default.
     */
    public String getJsonString(JSONObject jsonObject, String key) {
        return getMetadataValue(jsonObject, key);
    }

    public String getJsonValue(JSONObject jsonObject, String key) {
        return getMetadataValue(jsonObject, key);
    }

    /**
     * Alias for hasMetadataKey; the match ignores case.
     */
    public boolean hasJsonKey(JSONObject jsonObject, String key) {
        return hasMetadataKey(jsonObject, key);
    }

    /**
     * Alias for generateSessionID: 29 random characters plus the current time in seconds.
     */
    public String generateSessionId() {
        return generateSessionID();
    }
}
