/*
 * Builds and sends an Alexa.Discovery Discover.Response event that describes this app as a single
 * endpoint. postDiscoveryEvent nests the header from buildDiscoveryHeader and the payload from
 * buildDiscoveryPayload under an event object and passes the indented JSON to the event manager.
 * The payload reads the shared manager's context, capabilities and skill settings plus the auth
 * manager's access token, so the token sent is whatever that manager holds when the call is made.
 */
package com.amazon.alexa.vsk.clientlib;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.log.Logger;

/**
 * Class representing a Discovery event
 */
public final class AlexaClientDiscoveryEvent {
    /**
     * Matches Build.DEVICE case-insensitively against each DeviceType's toString and returns the
     * first match's type id, so a name differing only in letter case still maps. With no match, or
     * an empty or null name, Build.DEVICE is returned unchanged.
     */
    public static String getDeviceType() {
        final String deviceName = Build.DEVICE;
        DeviceType foundDevice = null;

        if (!TextUtils.isEmpty(deviceName)) {
            // Find device type by device.
            for (DeviceType device : DeviceType.values()) {
                if (device.toString().equalsIgnoreCase(deviceName)) {
                    foundDevice = device;
                    break;
                }
            }
        }

        return foundDevice != null ? foundDevice.getTypeId() : deviceName;
    }

    /**
     * Only messageId varies: a new random UUID on every call, so each posted event gets its own
     * id.
     */
    public static JSONObject buildDiscoveryHeader() throws JSONException {
        JSONObject eventDescriptor = new JSONObject();

        eventDescriptor.put("namespace", "Alexa.Discovery");
        eventDescriptor.put("name", "Discover.Response");
        eventDescriptor.put("payloadVersion", "3");
        eventDescriptor.put("messageId", UUID.randomUUID().toString());

        return eventDescriptor;
    }

    /**
     * Always exactly one endpoint; its id, serial-based friendly name and cookie identify this app
     * on this device.
     */
    public static JSONObject buildDiscoveryPayload() throws JSONException {
        JSONObject eventPayload = new JSONObject();
        JSONArray endPoints = new JSONArray();
        {
            JSONObject endPoint = new JSONObject();
            endPoint.put("endpointId", AlexaClientEventManager.buildClientIdentifier());
            endPoint.put("manufacturerName", Build.MANUFACTURER);
            endPoint.put("friendlyName", "Alexa VSK at " + Build.SERIAL);
            endPoint.put("description", "Auto paired by Alexa VSK client library on Fire TV");

            JSONArray displayCategories = new JSONArray();
            displayCategories.put("APPLICATION");

            endPoint.put("displayCategories", displayCategories);

            JSONObject cookie = new JSONObject();
            {
                // Needs the manager context to be set; appName is the label the package manager
                // resolves for the application.
                final Context appContext = AlexaClientManager.AlexaClientManagerHolder.INSTANCE.context;
                final PackageManager pm = appContext.getPackageManager();

                cookie.put("appName", appContext.getApplicationInfo().loadLabel(pm).toString());
                cookie.put("appPackageName", AlexaClientEventManager.getPackageName());
                cookie.put("deviceId", Build.SERIAL);
                cookie.put("deviceType", getDeviceType());

                AlexaClientManager manager = AlexaClientManager.AlexaClientManagerHolder.INSTANCE;
                cookie.put("applicationInstanceId", manager.applicationInstanceId);
                cookie.put("VSKClientVersion", "1.4.3");
            }

            endPoint.put("cookie", cookie);

            JSONArray capabilities = new JSONArray();
            AlexaClientManager manager = AlexaClientManager.AlexaClientManagerHolder.INSTANCE;
            // One interface entry per configured capability, each at version 1.0; only
            // Alexa.PlaybackController gets a supportedOperations list, of eight operations.
            for (String capability : manager.capabilities) {
                JSONObject interfaceObj = new JSONObject();
                interfaceObj.put("type", "AlexaInterface");
                interfaceObj.put("interface", capability);
                interfaceObj.put("version", "1.0");

                if (capability.equals("Alexa.PlaybackController")) {
                    JSONArray supportedOperations = new JSONArray();
                    supportedOperations.put("Play");
                    supportedOperations.put("Pause");
                    supportedOperations.put("Stop");
                    supportedOperations.put("StartOver");
                    supportedOperations.put("Previous");
                    supportedOperations.put("Next");
                    supportedOperations.put("Rewind");
                    supportedOperations.put("FastForward");

                    interfaceObj.put("supportedOperations", supportedOperations);
                }

                capabilities.put(interfaceObj);
            }

            endPoint.put("capabilities", capabilities);

            endPoints.put(endPoint);

        }

        eventPayload.put("endpoints", endPoints);

        AlexaClientManager manager = AlexaClientManager.AlexaClientManagerHolder.INSTANCE;
        AlexaClientAuthManager am = (AlexaClientAuthManager) manager.authManager;
        // The token is read at this moment; before any token is stored it is null, and
        // JSONObject.put with a null value removes the key, so token is left out.
        JSONObject scope = new JSONObject();
        scope.put("type", "BearerTokenWithSkillInformation");
        scope.put("token", am.accessToken);
        scope.put("skillId", manager.skillId);
        scope.put("skillStage", manager.skillStage);

        eventPayload.put("scope", scope);

        return eventPayload;
    }

    /**
     * Posts a Discovery event based on parameter configuration
     *
     * @return the result of posting the event,
     *         or true if the event is skipped for testing
     */
    public static boolean postDiscoveryEvent() {
        // The testing flag marks discovery as completed without building or sending anything and
        // returns true.
        if (AlexaClientManager.isFlagSet("skipDiscoveryEventForTesting")) {
            Logger.log("AlexaClientDiscoveryEventManager", "Skipping Discovery event for testing.");
            AlexaClientDiscoveryEventManager.discoveryCompleted.set(true);
            return true;
        }

        Logger.log("AlexaClientDiscoveryEvent", "Posting Discovery event.");

        AlexaClientManager.EventManager eventManager = AlexaClientManager.AlexaClientManagerHolder.INSTANCE.eventManager;

        String discoveryEventStr = null;

        try {
            JSONObject event = new JSONObject();
            JSONObject eventDescriptor = new JSONObject();
            eventDescriptor.put("header", buildDiscoveryHeader());
            eventDescriptor.put("payload", buildDiscoveryPayload());
            event.put("event", eventDescriptor);

            // Pretty-printed with an indent of 2. If building fails the exception is logged and
            // discoveryEventStr stays null, and that null is still passed to postEvent.
            discoveryEventStr = event.toString(2);
        } catch (JSONException e) {
            Log.i("AlexaClientDiscoveryEvent", Logger.formatMessage("JSONException while creating Discovery event."), e);
        }

        // Returns whatever postEvent reports for the EVENT_TYPE_DISCOVERY event.
        return ((AlexaClientEventManager)eventManager).postEvent(
            AlexaClientManager.EventType.EVENT_TYPE_DISCOVERY,
            true,
            discoveryEventStr);
    }
}
