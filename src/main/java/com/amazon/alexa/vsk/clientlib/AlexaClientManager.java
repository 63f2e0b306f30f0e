package com.amazon.alexa.vsk.clientlib;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.amazon.identity.auth.device.api.authorization.AuthorizationManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicBoolean;

import util.log.Logger;

/**
 * Class that manages the lifecycle and communication with Alexa cloud service.
 */

public final class AlexaClientManager {
    public String skillId = null;
    public String skillStage = null;

    // Application instance id provided by the host application
    public String applicationInstanceId = null;

    // Shared preferences of the library
    public SharedPreferences preferences = null;

    public List<String> capabilities = null;

    // Event type enumeration
    public enum EventType {
        EVENT_TYPE_DISCOVERY,
        EVENT_TYPE_STATUS_DOWN_CHANNEL_READY,
        EVENT_TYPE_STATUS_ALEXA_ENABLED,
        EVENT_TYPE_STATUS_VISIBILITY,
        EVENT_TYPE_USER,
    }

    // Host client application context
    public Context context = null;

    public  EventManager eventManager = null;

    // Feature flags Map
    public static final Map<String, String> featureFlags = new HashMap<String, String>();

    public AuthManager authManager = null;

    /**
     * Static and set by the first initialize2 call. Later calls take the already-initialized
     * branch.
     */
    public static AtomicBoolean initialized = new AtomicBoolean(false);

    public AlexaApiEndpointProvider endpointProvider = null;

    // MD5 hex of the sorted capabilities, used to detect changed capabilities
    public static String capabilitiesHash;

    /**
     * Holder idiom: JVM class initialization creates the single instance on first access to this
     * holder. The private constructor prevents any other instance.
     */
    public static class AlexaClientManagerHolder {
        public static final AlexaClientManager instance = new AlexaClientManager();

        /** The same instance, under the name the auth and discovery code use. */
        public static final AlexaClientManager INSTANCE = instance;
    }

    // A simple mechanism to check feature flags. Feature flags are disabled by default.
    public static boolean isFlagSet(String flag) {
        // A flag counts as set only when its value equals "true", ignoring case. Missing keys and
        // any other value read as false.
        if(featureFlags.containsKey(flag)) {
            return String.valueOf(true).equalsIgnoreCase(featureFlags.get(flag));
        }

        return false;
    }

    /**
     * Initialize the AlexaClientManager singleton instance. This MUST run from your Application.onCreate()!
     *
     * @param context The host client application context.If you call from activity instead of
     *                application, internally we converted to Application context.
     * @param capabilities Interface Names used as capabilities
     *
     * @return AlexaClientManager The AlexaClientManager singleton.
    */
    public AlexaClientManager initialize2(Context context, String skillId, String skillStage, List<String> capabilities) {

        // If capabilities is not provided, throw IllegalArgumentException.
        if (capabilities.isEmpty()) {
            // Checked before the initialized flag, so every call, including repeat calls, needs a
            // non-empty list.
            throw new IllegalArgumentException("At least one capability must be provided!");
        }

        // Stringify the capabilities:
        TreeSet<String> sortedCaps = new TreeSet<String>();
        // TreeSet sorts and drops duplicates, so the hash ignores order and repeats. For example,
        // ["B", "A", "A"] becomes "A-B-".
        for(String item: capabilities) {
            sortedCaps.add(item);
        }

        StringBuilder hashBuilder = new StringBuilder();
        for(String item: sortedCaps) {
            hashBuilder.append(item).append("-");
        }

        // Get the checksum code for all path separated by "-"
        String currentHash = null;
        try {
            //Using MD5 algorithm
            MessageDigest md = MessageDigest.getInstance("MD5");

            //create a new byte array containing hashed capabilities with '-' separator
            byte[] messageDigest = md.digest(hashBuilder.toString().getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : messageDigest) {
                // Masking with 0xFF avoids sign extension and the loop pads to two digits. For
                // example, byte -1 gives "ff" and byte 10 gives "0a", so the result is 32 hex
                // characters.
                String s = Integer.toHexString(0xFF & b);
                while (s.length() < 2) {
                    s = "0" + s;
                }
                sb.append(s);
            }

            currentHash = sb.toString();
        } catch (NoSuchAlgorithmException e1) {
            currentHash="";
            e1.printStackTrace();
        }

        // Only the first call performs full setup. Later calls only compare capability hashes, and
        // their context, skill id and stage are ignored.
        if(initialized.getAndSet(true)) {
            // Allow user to change capabilities if one of the existing ones changed.:

            if(capabilitiesHash.equals(currentHash)) {
                Logger.log("AlexaClientManager", "Library had been initialized already!");
            } else {
                StringBuilder messageBuilder = new StringBuilder();
                messageBuilder.append("Capabilities are changed. Restart the event manager!\n");

                messageBuilder.append("Capabilities:\n");
                for (String item : capabilities) {
                    messageBuilder.append("with " + item + "\n");
                }

                // Changed capabilities replace the stored hash and list, then reset the event
                // manager.
                capabilitiesHash = currentHash;
                this.capabilities = new ArrayList<>(capabilities);
                Logger.log("AlexaClientManager", messageBuilder.toString());
                // Dispose the current event manager instance:
                ((AlexaClientEventManager) eventManager).reset();
            }
            return this;
        }

        if (context == null) {
            initialized.set(false);
            throw new IllegalArgumentException("Valid application context must be provided!");
        }

        // Check null or empty skill id or stage:
        if(TextUtils.isEmpty(skillId)) {
            initialized.set(false);
            throw new IllegalArgumentException("Valid skill id must be provided!");
        }

        if(TextUtils.isEmpty(skillStage)) {
            initialized.set(false);
            throw new IllegalArgumentException("Valid skill stage must be provided!");
        }

        capabilitiesHash = currentHash;

        Context appContext = context;

        // Create the Shared Preferences with the Application.
        this.preferences = appContext.getSharedPreferences("com.amazon.alexa.vskclient.sharedpreference", Context.MODE_PRIVATE);

        this.authManager = new AlexaClientAuthManager();

        this.eventManager = new AlexaClientEventManager();
        this.endpointProvider = new AlexaApiEndpointProvider(this.authManager, this.preferences);

        // Store the skill id and skill store to be
        // consumed by others:
        this.skillId = skillId;
        this.skillStage = skillStage;

        this.capabilities = new ArrayList<>(capabilities);

        // Check if the context is activity,
        // if it is, just use the application context:
        if(context instanceof Activity) {
            Logger.log("AlexaClientManager", "You are calling VSK initialize() from Activity."
                    + "We are recommend to call it from your Application.onCreate() function!");
            appContext = context.getApplicationContext();
        }

        // When an Activity is passed, the stored context is its application context.
        this.context = appContext;

        Logger.log("AlexaClientManager", "Alexa Client Manager Initialization Started!");

        // Print MetaData about VSK Version
        try {
            ApplicationInfo applicationInfo =
                    this.context
                            .getPackageManager()
                            .getApplicationInfo(this.context.getPackageName(),
                                    PackageManager.GET_META_DATA);
            if (applicationInfo.metaData != null) {
                Object vskVersion = applicationInfo.metaData.get("com.amazon.alexa.vsk.clientlib.version");
                Logger.log("AlexaClientManager", "VSK Client Library: " + vskVersion);
            } else {
                Logger.log("AlexaClientManager", "VSK Client Library: 1.4.3");
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.log("AlexaClientManager", "Exception while getting meta-data for VSK client library");
        }

        StringBuilder messageBuilder = new StringBuilder();
        messageBuilder.append("SkillId:" + skillId + "\n");
        messageBuilder.append("SkillStage:" + skillStage + "\n");
        // Logs only whether an application instance id is present, not its value.
        messageBuilder.append("has ApplicationInstanceId: " + !TextUtils.isEmpty(applicationInstanceId) + "\n");
        messageBuilder.append("endpointId:" + AlexaClientEventManager.buildClientIdentifier()+ "\n");
        messageBuilder.append("Capabilities:\n");
        for(String item: capabilities) {
            messageBuilder.append(" with " + item + "\n");
        }

        Logger.log("AlexaClientManager", messageBuilder.toString());


        // Precondition: the context must be an Application or an Activity, because anything else
        // fails this cast.
        final Application application = (Application) this.context;
        application.registerActivityLifecycleCallbacks(new AlexaClientLifecycleManager());

        // Start the lifecycle checker
        AlexaClientEventManager.mainHandler.postDelayed(AlexaClientLifecycleManager.activityChecker, 1000);

        // Register the receiver that handles screen on and screen off logic
        final Context holderContext = AlexaClientManagerHolder.instance.context;
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.DREAMING_STARTED");
        filter.addAction("android.intent.action.DREAMING_STOPPED");
        filter.addAction("android.intent.action.SCREEN_OFF");
        filter.addAction("android.intent.action.SCREEN_ON");
        holderContext.registerReceiver(AlexaClientLifecycleManager.screenReceiver, filter);

        // Start to check the LWA token status:
        final AlexaClientAuthManager authManager = (AlexaClientAuthManager) this.authManager;
        Logger.log("AlexaClientAuthManager", "StartLWA ....");
        authManager.setState(3);
        AuthorizationManager.getToken(AlexaClientManagerHolder.instance.context, authManager.getScopes(),
                AlexaClientAuthManager.getTokenListener);

        return this;
    }

    public AlexaClientManager setAlexaEnabled(boolean enabled) {
        Logger.log("AlexaClientManager", "setAlexaEnabled as " + enabled);

        // Get the Alexa enabled property (index 1) and update it
        final List<AlexaClientEventProperty> eventProperties = AlexaClientEventManager.eventProperties;
        // Index 1 is the Alexa enabled property. Posting happens only when the value actually
        // changes.
        if (eventProperties.get(1)
                .updateValue(enabled)) {
            // Next time we post an event, we must include my associated property
            AlexaClientEventManager.nextPropertyIndex = 1;

            // Check if Discovery event had already been posted:
            if(AlexaClientEventManager.discoveryPosted.get()) {
                AlexaClientEventManager.postStatusChange(eventProperties.get(1));
            } else {
                // Do it again:
                AlexaClientEventManager.postDiscoveryEvent();
            }
        }

        return this;
    }

    /**
     * Set whether or not the Alexa Client device's down channel is ready to receive
     * messages from Alexa Cloud Service.
     *
     * @param ready True if the down-channel is ready
     * @param applicationInstanceId The application instance id; required when ready is true
     *
     */
    public AlexaClientManager setDownChannelReady(boolean ready, String applicationInstanceId) {
        Logger.log("AlexaClientManager","setDownChannelReady as " + ready);

        // Ready as true requires an application instance id. Ready as false needs none and only
        // updates the property.
        if(ready) {
            // If the host class provides an application instance id, use it

            if(TextUtils.isEmpty(applicationInstanceId)) {
                throw new IllegalArgumentException("Valid application instance id must be provided when setDownChannelReady as True!");
            } else {
                Logger.log("AlexaClientManager", "ApplicationInstanceId set.");

                // If discovery was posted and the id differs, ignoring case, the event manager is
                // reset. The down channel property is forced to false so the update to ready below
                // counts as a change and is reported again.
                if(AlexaClientEventManager.discoveryPosted.get()) {
                    // Validate if the event manager needs to be reset:
                    if(!this.applicationInstanceId.equalsIgnoreCase(applicationInstanceId))
                    {
                        this.applicationInstanceId = applicationInstanceId;
                        ((AlexaClientEventManager) this.eventManager).reset();

                        // Mark the down channel (index 0) as disconnected:
                        final AlexaClientEventProperty eventProperty =
                                AlexaClientEventManager.eventProperties.get(0);

                        if(eventProperty.value) {
                            eventProperty.updateValue(false);
                        }
                    }
                }
                else {
                    // Make sure we reset
                    this.applicationInstanceId = applicationInstanceId;
                    if(AlexaClientEventManager.discoveryPosted.get() == false) {
                        // Make sure we post discovery upon first ready
                        AlexaClientEventManager.nextPropertyIndex = 0;
                        AlexaClientEventManager.postDiscoveryEvent();
                    }
                }
            }
        }

        final List<AlexaClientEventProperty> eventProperties = AlexaClientEventManager.eventProperties;
        // Index 0 is the down channel property. Posting follows the same discovery-or-ChangeReport
        // rule as the other setters.
        if (eventProperties.get(0)
                .updateValue(ready)) {
            // Next time we post an event, we must include my associated property
            AlexaClientEventManager.nextPropertyIndex = 0;

            // Check if Discovery event had already been posted:
            if(AlexaClientEventManager.discoveryPosted.get()) {
                AlexaClientEventManager.postStatusChange(eventProperties.get(0));
            } else {
                // Do it again:
                AlexaClientEventManager.postDiscoveryEvent();
            }
        }
        return this;
    }


    // private constructor to prevent external instantiation.
    private AlexaClientManager() {
    }

    // Interface for Event Manager based on current architecture
    public interface EventManager {
        /** Queues an event for posting; false when it may not be posted now. */
        boolean postEvent(EventType eventType, boolean statusValue, String jsonPayload);
    }

    public interface AuthManager {
    }


    public static AlexaClientManager getSharedInstance() {
        return AlexaClientManagerHolder.instance;
    }

    public static boolean isFlagEnabled(String flag) {
        return isFlagSet(flag);
    }

    public Context getContext() {
        return context;
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public AuthManager getAuthManager() {
        return authManager;
    }

    public String getApplicationInstanceId() {
        return applicationInstanceId;
    }

    public AlexaApiEndpointProvider getEndpointProvider() {
        return endpointProvider;
    }

    /** The device's product name, part of the client identifier. */
    public String getProductId() {
        return android.os.Build.PRODUCT;
    }

    /** The device's model, part of the client identifier. */
    public String getDeviceUid() {
        return android.os.Build.MODEL;
    }
}
