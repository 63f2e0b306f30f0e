/*
 * Builds the JSON for an Alexa ChangeReport from one changed property and passes it to the event
 * manager. The event part carries a fresh message id, the LWA access token as a bearer scope, the
 * endpoint id and the changed property with its sample time. The context part lists the current
 * values of the other status properties. A feature flag skips posting and reports success. If
 * building the JSON fails, a null payload is passed on.
 */
package com.amazon.alexa.vsk.clientlib;

import android.util.Log;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.log.Logger;

/**
 * Builds and posts the Alexa "ChangeReport" event for a changed status property.
 */

public final class AlexaClientStatusChangedEvent {

    /**
     * Adds properties in the order 2, 1, 0, leaving out the one whose event type matches the
     * changed property's type. For example, a visibility change yields a context of Alexa enabled
     * followed by down channel. A property of any other type, such as EVENT_TYPE_USER, leaves out
     * none and lists all three.
     */
    public static JSONObject buildContext(AlexaClientEventProperty currentProperty) throws JSONException {

        // Context
        final JSONObject context = new JSONObject();

        final AlexaClientManager.EventType eventType = currentProperty.eventType;

        int nextPropertyIndex = AlexaClientEventManager.nextPropertyIndex;

        // Property indexes: 0 down channel ready, 1 Alexa enabled, 2 visibility
        final JSONArray contextProperties = new JSONArray();
        // Exclusion depends on the eventType stored in the property, not on its index, so each
        // index must hold the property with the matching type.
        if (false == AlexaClientManager.EventType.EVENT_TYPE_STATUS_VISIBILITY.equals(eventType)){
            contextProperties.put(AlexaClientEventManager.eventProperties
                            .get(2)
                            .toJson());
        }

        if (false == AlexaClientManager.EventType.EVENT_TYPE_STATUS_ALEXA_ENABLED.equals(eventType)){
            contextProperties.put(AlexaClientEventManager.eventProperties
                    .get(1)
                    .toJson());
        }

        if (false == AlexaClientManager.EventType.EVENT_TYPE_STATUS_DOWN_CHANNEL_READY.equals(eventType)){
            contextProperties.put(AlexaClientEventManager.eventProperties
                    .get(0)
                    .toJson());
        }

        context.put("properties", contextProperties);

        return context;
    }

    public static JSONObject buildEventPayload(AlexaClientEventProperty property) throws JSONException {
        // Initialize the entire JSON response.
        final JSONObject event = new JSONObject();

        // Add the header component.
        final JSONObject header = new JSONObject();

        int nextPropertyIndex = AlexaClientEventManager.nextPropertyIndex;

        // Unique id of this event message.
        header.put("messageId", UUID.randomUUID().toString());
        header.put("namespace", "Alexa");
        // Marks the event as a version 3 ChangeReport in the Alexa namespace.
        header.put("name", "ChangeReport");
        header.put("payloadVersion", "3");
        event.put("header", header);

        // Add the endpoint component.
        final JSONObject endpoint = new JSONObject();
        final JSONObject scope = new JSONObject();
        scope.put("type", "BearerToken");

        // LWA access token
        scope.put("token", ((AlexaClientAuthManager)(AlexaClientManager.AlexaClientManagerHolder.instance.authManager))
                .accessToken);
        // The token is read from the auth manager when the event is built, so whatever token it
        // holds at that moment is sent.
        endpoint.put("scope", scope);


        // Unique identifier of this endpoint.
        endpoint.put("endpointId", AlexaClientEventManager.buildClientIdentifier());
        // The same client identifier that initialization logs as endpointId.
        event.put("endpoint", endpoint);

        // Payload
        final JSONObject payload = new JSONObject();

        // Change
        final JSONObject change = new JSONObject();

        // Cause
        final JSONObject cause = new JSONObject();
        cause.put("type", "APP_INTERACTION");
        change.put("cause", cause);

        // Properties
        final JSONArray changeProperties = new JSONArray();
        final JSONObject changedProperty = property.toJson();
        // timeOfSample comes from the property's last real change, not from the posting time, and
        // uncertainty is reported as 0.
        changedProperty.put("timeOfSample", property.timeOfSample);
        changedProperty.put("uncertaintyInMilliseconds", 0);
        changeProperties.put(changedProperty);

        change.put("properties", changeProperties);
        payload.put("change", change);

        event.put("payload", payload);

        return event;
    }

    /**
     * Post a "StatusChangedEvent"
     */
    public static boolean postStatusChangedEvent(AlexaClientEventProperty property) {

        // If the signal is set to skip, just skip posting to avoid calling the real back end:
        if(AlexaClientManager.isFlagSet("skipStatusChangedEventTesting")) {
            // Returns true as though the event had been posted, so callers behave as on success
            // without contacting the back end.
            Logger.log("AlexaClientStatusChangedEvent", "Skipping StatusChanged event for testing. Event:" + property.eventType);
            return true;
        }

        Logger.log("AlexaClientStatusChangedEvent", "Posting StatusChanged event.");

        String statusChangedJsonPayload = null;

        // Create the JSON payload.
        final JSONObject json = new JSONObject();

        try {

            // Add the context segment
            json.put("context", buildContext(property));

            // Add the event data.
            json.put("event", buildEventPayload(property));

            // Indented with two spaces per level.
            statusChangedJsonPayload = json.toString(2); // Use "indented" formatting for better readability.
        } catch (JSONException e) {
            Log.i("AlexaClientStatusChangedEvent", Logger.formatMessage("JSONException while creating Enabled event."), e);
        }

        // The event type and value are passed along with the payload, and the event manager's
        // boolean becomes this method's result.
        return ((AlexaClientEventManager) (AlexaClientManager.AlexaClientManagerHolder.instance.eventManager))
            .postEvent(property.eventType, property.value, statusChangedJsonPayload);
    }
}
