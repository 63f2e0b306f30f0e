/*
 * Holds one pending event post (type, status value and JSON payload) and sends it to an endpoint
 * URL through postToUrl, which the event manager's consumer thread calls. When the request throws
 * an I/O error, the error body is logged and handleResponseCode picks what happens next from the
 * status code: 401 or 403 refresh the access token and rebuild the event after 6 seconds through
 * DelayedEventPoster, while other codes re-queue this same job through scheduleRetry with a
 * random, doubling delay. failureCount is static, so it counts consecutive failures across all
 * jobs, and any successful post resets it.
 */
package com.amazon.alexa.vsk.clientlib;

import android.os.Build;
import android.util.Log;

import com.amazon.alexa.vsk.clientlib.AlexaClientManager.EventType;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import util.log.Logger;

/**
 * Class used to keep track of a pending event post.
 */
public final class AlexaClientEventPostJob {
    private static final String logTag = AlexaClientEventPostJob.class.getSimpleName();
    /**
     * Shared by every job; handleResponseCode increments it, and a successful post or a dropped
     * event sets it back to zero.
     */
    public static int failureCount = 0; // Number of consecutive failed posts

    public final EventType eventType;
    public final String payload;
    public final Random random = new Random();
    public final boolean statusValue;
    /**
     * Set by the event manager when a newer discovery job replaces this one or on reset; it is
     * checked only at the start of postToUrl, so a post already under way still completes.
     */
    public AtomicBoolean canceled = new AtomicBoolean(false);
    /**
     * Stays -1 until a status code is read, so failures before any response are handled with -1.
     */
    public int responseCode;
    /**
     * Exclusive upper bound for the random retry delay; it starts at 5000 ms and doubles after
     * each accepted retry.
     */
    public long retryDelayMillis;

    /**
     * Runnable used to schedule regenerating an event.
     */
    public static class DelayedEventPoster implements Runnable {
        public EventType eventType;

        public DelayedEventPoster(final EventType eventType) {
            this.eventType = eventType;
        }

        @Override
        public void run() {
            Logger.info(logTag, "Regenerate event due to LWA authentication error");
            // The event is rebuilt from the current state rather than reposting the old payload,
            // so a status event carries the property's latest value.
            if (EventType.EVENT_TYPE_DISCOVERY.equals(eventType)) {
                AlexaClientDiscoveryEvent.postDiscoveryEvent();
            } else {
                AlexaClientEventProperty property = null;
                // The indexes 0, 1 and 2 match the order in which the event manager fills
                // eventProperties. For any other type, property stays null and nothing is posted.
                if (EventType.EVENT_TYPE_STATUS_DOWN_CHANNEL_READY.equals(eventType)) {
                    property = AlexaClientEventManager.eventProperties.get(0);
                } else if (EventType.EVENT_TYPE_STATUS_ALEXA_ENABLED.equals(eventType)) {
                    property = AlexaClientEventManager.eventProperties.get(1);
                } else if (EventType.EVENT_TYPE_STATUS_VISIBILITY.equals(eventType)) {
                    property = AlexaClientEventManager.eventProperties.get(2);
                }
                if (property != null) {
                    AlexaClientStatusChangedEvent.postStatusChangedEvent(property);
                }
            }
        }
    }

    /**
     * Creates a new AlexaClientEventPostJob.
     * @param eventType The event type
     * @param statusValue The status value for the type
     * @param payload The payload to post
     */
    public AlexaClientEventPostJob(final EventType eventType, final boolean statusValue,
            final String payload) {
        this.eventType = eventType;
        this.statusValue = statusValue;
        this.payload = payload;
        responseCode = -1; // default to -1
        retryDelayMillis = 5000L;
    }

    /**
     * Add request headers to the HTTP request
     * @param httpRequest The HTTPUrlConnection for the POST request.
     */
    public final void setRequestHeaders(HttpURLConnection httpRequest) {
        AlexaClientManager client = AlexaClientManager.getSharedInstance();
        httpRequest.setRequestProperty("Authorization",
                "Bearer " + ((AlexaClientAuthManager) client.getAuthManager()).getAccessToken());
        httpRequest.setRequestProperty("deviceId", Build.SERIAL);
        httpRequest.setRequestProperty("deviceType", AlexaClientDiscoveryEvent.getDeviceType());
        httpRequest.setRequestProperty("Content-Type", "application/json");
        httpRequest.setRequestProperty("Content-Length", String.valueOf(payload.length()));
        // Only discovery posts carry the event-type header.
        if (isDiscoveryEvent()) {
            httpRequest.setRequestProperty("x-amz-event-type", "Discovery");
        }
    }

    /**
     * @return True if this is a discovery event. False otherwise.
     */
    public boolean isDiscoveryEvent() {
        return EventType.EVENT_TYPE_DISCOVERY.equals(eventType);
    }


    /**
     * Handle response codes received from the server.
     */
    public final void handleResponseCode() {
        // Counted before the branches below, so their thresholds include this failure; for
        // example, the first 401 in a row makes the count 1.
        failureCount++;

        // A 400 is only logged. Nothing is retried, and failureCount keeps its raised value.
        if (responseCode == 400) {
            Logger.error(logTag, "INVALID_RESPONSE_EXCEPTION " +
                "response from AlexaService, Event:" + eventType);
        } else if (responseCode == 403 || responseCode == 401) {
            Logger.error(logTag, "UNAUTHORIZED_RESPONSE_EXCEPTION " +
                "response from AlexaService, Event:" + eventType);

            AlexaClientManager client = AlexaClientManager.getSharedInstance();
            // Refresh the LWA token.
            ((AlexaClientAuthManager) client.getAuthManager()).refreshAccessToken();
            // Up to five auth failures in a row each rebuild the event. The sixth drops it and
            // clears the counter.
            if (failureCount <= 5) {
                // Schedule the event to be regenerated.
                DelayedEventPoster eventPoster = new DelayedEventPoster(eventType);
                // Uses the event manager's static handler, which is only created in its
                // constructor, so that constructor must have run first.
                AlexaClientEventManager.handler.postDelayed(eventPoster, 6000);
            } else {
                failureCount = 0;
                Logger.error(logTag,
                    "UNAUTHORIZED_RESPONSE_EXCEPTION more than 5 times. Event is dropped.");
                if (isDiscoveryEvent()) {
                    // Clearing this flag lets the event manager's postDiscoveryEvent send
                    // discovery again on a later status change.
                    AlexaClientEventManager.discoveryPosted.set(false);
                    Logger.info(AlexaClientEventManager.logTag,
                        "Reset to send Discovery event again at next status changed time!");
                }
            }
        } else {
            Logger.error(logTag, ": " + responseCode +
                " response from AlexaService, Event:" + eventType);
            // Server side error - we retry and, for status change events, drop the event after
            // too many failures.
            if (isDiscoveryEvent()) {
                // Discovery is always retried.
                scheduleRetry();
            } else {
                // Status change events are retried at most twice.
                if (failureCount <= 2) {
                    // Failures 1 and 2 are retried; on the third the status event is dropped.
                    scheduleRetry();
                } else {
                    failureCount = 0;
                    Logger.error(logTag, responseCode + "response for 2 times. StatusChange Event is dropped.");
                }
            }
        }
    }

    /**
     * Schedule a delayed post to the event manager's message handler. This will schedule this
     * job for retry with an exponential backoff strategy.
     */
    public final void scheduleRetry() {
        // The delay is drawn from [0, retryDelayMillis), so the first retry waits 0 to 4999 ms and
        // the bound then grows to 10000, 20000 and so on, capped at 3600000. The bound only grows
        // if scheduleDelayedPost accepted the job; it refuses a status job whose value no longer
        // matches the current property.
        if (AlexaClientEventManager.scheduleDelayedPost(this, (long)random.nextInt((int)retryDelayMillis))) {
            final long nextEventDelay = 1000L * 60L * 60L;
            retryDelayMillis = Math.min(nextEventDelay, retryDelayMillis * 2L);
        }
    }
    public boolean postToUrl(String url) {
        if (canceled.get()) {
            Logger.info(logTag, "Event is canceled, ignoring");
            // A canceled job reports not posted and is not rescheduled.
            return false;
        }
        boolean isPosted = false;
        Log.d(logTag, Logger.formatMessage("Sending event to " + url));
        InputStream responseStream = null;
        HttpURLConnection urlConnection = null;
        responseCode = -1;

        try {
            URL postUrl = new URL(url);
            urlConnection = (HttpURLConnection) postUrl.openConnection();
            urlConnection.setConnectTimeout(15000);
            urlConnection.setReadTimeout(10000);
            byte[] postData = payload.getBytes();
            urlConnection.setDoOutput(true);
            // The body is streamed with its exact byte count, so no chunked encoding is used.
            urlConnection.setFixedLengthStreamingMode(postData.length);
            urlConnection.setRequestMethod("POST");
            setRequestHeaders(urlConnection);
            DataOutputStream dos = new DataOutputStream(urlConnection.getOutputStream());
            dos.write(postData);
            dos.flush();
            dos.close();
            responseCode = urlConnection.getResponseCode();
            // For error status codes, HttpURLConnection throws IOException here, which sends
            // control to the IOException branch with responseCode already set.
            responseStream = urlConnection.getInputStream();
            if (EventType.EVENT_TYPE_DISCOVERY.equals(eventType)) {
                // Discovery is marked delivered only after a successful response.
                AlexaClientDiscoveryEventManager.markPosted();
            }
            isPosted = true;
            failureCount = 0;
            String responseMessage = Logger.readStream(responseStream);
            Logger.info(logTag, "HTTP StatusCode:" + responseCode + ", Event:"
                + eventType + ", Response Message: " + responseMessage);
            // The finally block still runs after this return and closes the response stream.
            return true;
        } catch (MalformedURLException mue) {
            // Malformed URLs and protocol errors are only logged: no retry, and failureCount is
            // left unchanged.
            Logger.error(logTag, "MalformedURLException: URL=" + url);
        } catch (ProtocolException pe) {
            Logger.error(logTag, "ProtocolException while interfacing with server: " + url +
                    ", Message=" + pe.getMessage());
        } catch (IOException ioe) {
            // This branch also catches connection failures that happen before any response. In
            // that case responseCode is still -1, so handleResponseCode takes its generic branch:
            // discovery is always retried, and a status event is retried at most twice.
            responseStream = urlConnection.getErrorStream();
            logErrorResponse(responseStream, "Error response from server:" + url);
            handleResponseCode();
        }
        finally {
            if (responseStream != null) {
                try {
                    responseStream.close();
                } catch (IOException e) { }
            }
        }
        return isPosted;
    }

    public final void logErrorResponse(InputStream errorStream, String message) {
        try {
            String logMessage = "Can't read response from server side.";
            if (errorStream != null) {
                logMessage = Logger.readStream(errorStream);
                try {
                    // The server's description is preferred, then error.message, otherwise the raw
                    // body is logged. Invalid JSON or a missing key throws before logMessage is
                    // reassigned, so the raw body is kept.
                    final JSONObject responseJson = new JSONObject(logMessage);
                    final JSONObject payload = responseJson.optJSONObject("payload");
                    if (payload != null) {
                        logMessage = payload.getString("description");
                    } else {
                        // Otherwise fall back to the message of the error object.
                        final JSONObject error = responseJson.optJSONObject("error");
                        if (error != null) {
                            logMessage = error.getString("message");
                        }
                    }
                } catch (JSONException je) { }
            }
            Logger.error(logTag, message + ", Response Code: " + responseCode
                + ", Event:" + eventType + ", Response: " + logMessage);
        }
        catch (IOException ioe1) {  }
    }
}
