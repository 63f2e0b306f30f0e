/*
 * Holds one boolean status property and the UTC time it was last sampled, and renders it as an
 * Alexa.Application JSON property. Callers use updateValue to apply a new value; it reports
 * whether the value actually changed, and only then does it refresh the timestamp.
 */
package com.amazon.alexa.vsk.clientlib;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import util.log.Logger;

/**
 * Property class to keep track of various Alexa status properties.
 */

public final class AlexaClientEventProperty {

    // Property name
    public final String propertyName;

    // Value of the property
    public boolean value;

    // Timestamp in ISO 8601 format
    public String timeOfSample;

    public final AlexaClientManager.EventType eventType;

    public AlexaClientEventProperty(String propertyName, boolean value,
                                    AlexaClientManager.EventType eventType) {
        this.propertyName = propertyName;
        this.value = value;
        this.timeOfSample = nowUtcTimestamp();
        this.eventType = eventType;
    }

    public static String nowUtcTimestamp() {
        TimeZone tz = TimeZone.getTimeZone("UTC");
        // A single S prints the milliseconds without padding, so 7 ms formats as .7 and 123 ms as
        // .123. A new formatter is built on every call.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.S'Z'");
        df.setTimeZone(tz);
        return df.format(new Date());
    }

    public JSONObject toJson() throws JSONException {
        final JSONObject json = new JSONObject();
        json.put("namespace", "Alexa.Application");
        json.put("name", propertyName);
        // The value is sent as the strings "True" or "False", not as a JSON boolean.
        json.put("value", value ? "True" : "False");
        return json;
    }

    // Switch the value of the property if the newValue is different
    public boolean updateValue(boolean newValue) {
        // Returns true only on a real change, and callers rely on that to decide whether to post
        // anything. Setting the same value keeps the old timeOfSample.
        if (value != newValue) {
            Logger.log("AlexaClientEventProperty", propertyName + " property is changed from " + value + " to " + newValue);
            value = newValue;
            timeOfSample = nowUtcTimestamp();
            return true;
        }
        return false;
    }

}
