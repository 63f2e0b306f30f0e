package com.amazon.alexa.vsk.clientlib;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;

import com.amazon.alexa.vsk.clientlib.AlexaApiEndpointProvider.AlexaApiEndpointResult;
import com.amazon.alexa.vsk.clientlib.AlexaClientManager.EventManager;
import com.amazon.alexa.vsk.clientlib.AlexaClientManager.EventType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import util.log.Logger;

/**
 * This is the combined event sending component that handles all the events.
 * Event post is done in async manner by posting the jobs to a pending queue. A single consumer
 * thread waits on the queue and takes the next available job as a FIFO. It then posts the event
 * to the cloud service and based on the result performs additional actions.
 *
 * It is responsible for queueing up ChangeStatus events and ensure that the Discovery event
 * post is successfully completed before ChangeStatus events are posted.
 *
 * Expected Behavior:
 * 1. Network failure during an event post
 *    - The event post will be scheduled again after a fixed delay.
 *
 * 2. Client Error during an event post (401, 403)
 *    - The access token is refreshed and the event is regenerated after 6 seconds.
 *
 * 3. Realm change detected while posting an event
 *    - The existing discovery state is reset, discovery is resent to the new realm and
 *      the event is rescheduled with an increasing delay.
 */
public final class AlexaClientEventManager implements Runnable, EventManager {
    public static final String logTag = AlexaClientEventManager.class.getSimpleName();
    public static final BlockingQueue<AlexaClientEventPostJob> pendingJobs =
            new LinkedBlockingQueue<AlexaClientEventPostJob>();

    // Current values of the status properties: down channel ready, Alexa enabled and
    // app in foreground.
    public static final List<AlexaClientEventProperty> eventProperties =
            new ArrayList<AlexaClientEventProperty>();

    public static Handler handler = null;
    /** Runs the library's delayed work (activity checks, screen-saver checks) on the main thread. */
    public static final Handler mainHandler = new Handler(android.os.Looper.getMainLooper());
    /** Set once the event-posting thread has been started. */
    public static final AtomicBoolean started = new AtomicBoolean(false);
    public static AtomicBoolean eventPostReady = new AtomicBoolean(false);
    public static AtomicBoolean discoveryPosted = new AtomicBoolean(false);

    public static int nextPropertyIndex = 1;
    public  static String packageName = null;
    public static AtomicBoolean statusChangedPosted = new AtomicBoolean(false);
    public AlexaClientEventPostJob pendingDiscoveryJob = null;
    private static final int MAX_EVENT_RETRY_INTERVAL = 60 * 1000;

    static {
        eventProperties.add(new AlexaClientEventProperty("isDownChannelReady", false, EventType.EVENT_TYPE_STATUS_DOWN_CHANNEL_READY));
        eventProperties.add(new AlexaClientEventProperty("isAlexaEnabled", false, EventType.EVENT_TYPE_STATUS_ALEXA_ENABLED));
        eventProperties.add(new AlexaClientEventProperty("isAppInForeground", false, EventType.EVENT_TYPE_STATUS_VISIBILITY));
    }

    /**
     * Create an AlexaClientEventManager.
     */
    public AlexaClientEventManager() {
        handler = new Handler();
    }

    /**
     * Runnable used with Handler.postDelayed to re-queue pending jobs.
     */
    public static class DelayedEventPostJob implements Runnable {
        public final AlexaClientEventPostJob job;
        public DelayedEventPostJob(final AlexaClientEventPostJob job) {
            this.job = job;
        }

        @Override
        public void run() {
            pendingJobs.offer(job);
        }
    }

    public static boolean scheduleDelayedPost(final AlexaClientEventPostJob job, final long delay) {
        // A job whose status value is no longer the current one is not rescheduled.
        boolean rescheduled = false;
        // A job for one of the three status types counts as stale when its statusValue differs
        // from the current value at the matching eventProperties index (0 down channel, 1 Alexa
        // enabled, 2 visibility). Discovery jobs are never treated as stale. Returns true only
        // when the job was handed to the handler.
        boolean isInvalidEvent = (EventType.EVENT_TYPE_STATUS_DOWN_CHANNEL_READY.equals(job.eventType) && getStatusValue(0) != job.statusValue ||
                EventType.EVENT_TYPE_STATUS_ALEXA_ENABLED.equals(job.eventType) && getStatusValue(1) != job.statusValue ||
                EventType.EVENT_TYPE_STATUS_VISIBILITY.equals(job.eventType) && getStatusValue(2) != job.statusValue);
        if (isInvalidEvent) {
            Logger.info(logTag, "Associated status value was changed. Ignoring Event:" + job.eventType + ",StatusValue:" + job.statusValue);
        } else {
            rescheduled = true;
            final DelayedEventPostJob delayedEvent = new DelayedEventPostJob(job);
            // The handler only puts the job back on pendingJobs after the delay; the consumer
            // thread in run() takes it from there.
            handler.postDelayed(delayedEvent, delay);
        }
        return rescheduled;
    }

    public static String buildClientIdentifier() {
        AlexaClientManager client = AlexaClientManager.getSharedInstance();
        String androidId = Settings.Secure.getString(client.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        StringBuilder clientIdentifier = new StringBuilder();
        clientIdentifier.append(sanitize(TextUtils.isEmpty(androidId) ? Build.SERIAL : androidId))
        .append("##").append(sanitize(client.getProductId()))
        .append("##").append(sanitize(client.getDeviceUid()))
        .append("##").append(sanitize(getPackageName()));
        return clientIdentifier.toString();
    }

    public static boolean getStatusValue(final int index) {
       return eventProperties.get(index).value;
    }

    public static String getPackageName() {
        if (packageName == null) {
            AlexaClientManager client = AlexaClientManager.getSharedInstance();
            final Context context = client.getContext();
            packageName = context == null ? "-" : context.getPackageName();
        }
        return packageName;
    }

    public static String sanitize(String input) {
        StringBuilder sb = new StringBuilder();
        for(char c : input.toCharArray()) {
            sb.append(Character.isDigit(c) || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') ?
                    c : "-");
        }
        return sb.toString();
    }

    public static boolean canPostEvent(final EventType eventType) {
        AlexaClientManager client = AlexaClientManager.getSharedInstance();
        if (client.getAuthManager() == null) {
            return false;
        }

        final boolean isAuthorized = ((AlexaClientAuthManager) client.getAuthManager()).isLwaAuthorized();
        if (!isAuthorized){
            Logger.warn(logTag, "Can't post event:" + eventType +
                    ", LWA access token is not valid yet.");
            return false;
        }

        if (TextUtils.isEmpty(client.getApplicationInstanceId())) {
            // An applicationInstanceId is required before any event can be posted.
            Logger.warn(logTag, "Can't post event:" + eventType +
                    ", applicationInstanceId is not valid yet.");
            return false;
        }
        return true;
    }

    /**
     * Posts the discovery event.
     */
    public static void postDiscoveryEvent() {
        if (!canPostEvent(EventType.EVENT_TYPE_DISCOVERY)) {
            return;
        }

        // Discovery counts as already posted if it was posted within the last week with the same
        // capabilities hash and applicationInstanceId.
        final long currentTime = System.currentTimeMillis();
        AlexaClientManager client = AlexaClientManager.getSharedInstance();
        final SharedPreferences prefs = client.getPreferences();
        final long lastPostTime = prefs.getLong("DiscoveryEventPostTime", 0L);
        final long timeDiff = currentTime - lastPostTime;
        Logger.info("AlexaClientDiscoveryEventManager",
                "CachedLastDiscoveryPostedTime:" + lastPostTime + " diff: " + timeDiff);
        boolean alreadyPosted = false;
        // Cached discovery is honoured only for a nonzero timestamp that is not in the future and
        // at most 604800000 ms old (7 x 24 x 3600 x 1000, one week). The currentTime >=
        // lastPostTime check stops a clock moved backwards from keeping an old post valid.
        if (lastPostTime != 0L && currentTime >= lastPostTime && timeDiff <= 604800000L) {
            final String cachedHash = prefs.getString("DiscoveryEventCapabilitiesHash", "");
            Logger.info("AlexaClientDiscoveryEventManager",
                    "CachedLastDiscoveryCapabilitiesHash:" + cachedHash + " vs " + AlexaClientManager.capabilitiesHash);
            if (cachedHash.equals(AlexaClientManager.capabilitiesHash)) {
                final String lastInstanceId = prefs.getString("LastApplicationInstanceId", "");
                // The cached post counts only if the capabilities hash and the
                // applicationInstanceId both still match, so a changed instance id forces a new
                // discovery.
                alreadyPosted = client.getApplicationInstanceId().equals(lastInstanceId);
            }
        }
        if (alreadyPosted) {
            AlexaClientDiscoveryEventManager.markPosted();
            discoveryPosted.set(true);
            Logger.info(logTag, "Discovery event had already been posted!");

            // 2nd attribute is Alexa Enabled.
            if (eventProperties.get(1).value) {
                // Discovery is already posted, so we send the changed status event
                postStatusChange(eventProperties.get(1));
            }
            return;
        }
        if (!discoveryPosted.get()) {
            if (eventProperties.get(1).value) {
                // Discovery is only posted once Alexa is enabled.
                discoveryPosted.set(true);
                AlexaClientDiscoveryEvent.postDiscoveryEvent();
                // nextPropertyIndex is 1 after reset(), and no shown code changes it, so this
                // posts the Alexa-enabled status.
                postStatusChange(eventProperties.get(nextPropertyIndex));
            }
        }
    }

    /**
     * Posts the status change event.
     * @param property - the alexa client event property to be posted
     */
    public static void postStatusChange(final AlexaClientEventProperty property) {
        if (!canPostEvent(property.eventType)) {
            return;
        }
        // The first status change waits until all three properties are true. After that, every
        // change is posted whatever the values are.
        if (!statusChangedPosted.get()) {
            if (eventProperties.get(0).value && eventProperties.get(1).value &&
                    eventProperties.get(2).value) {
                // The first status change is only posted once all three statuses are set.
                statusChangedPosted.set(true);
                AlexaClientStatusChangedEvent.postStatusChangedEvent(property);
            }
        } else {
            AlexaClientStatusChangedEvent.postStatusChangedEvent(property);
        }
    }

    /**
     * Reset the event manager state and send discovery again.
     */
    public void reset() {
        Logger.info(logTag, "Event Manager reset! Discovery will be resent on next status change.");
        // Both discoveryPosted flags are cleared. Run() gates non-discovery events on the one in
        // AlexaClientDiscoveryEventManager, and postDiscoveryEvent() uses this class's flag to
        // decide whether to post.
        AlexaClientDiscoveryEventManager.discoveryPosted.set(false);
        AlexaClientManager client = AlexaClientManager.getSharedInstance();
        final SharedPreferences prefs = client.getPreferences();
        final SharedPreferences.Editor editor = prefs.edit();
        // Zeroing the timestamp makes the one-week cache check in postDiscoveryEvent() fail, so
        // discovery is really resent.
        editor.putLong("DiscoveryEventPostTime", 0 /* default to 0 */);
        editor.putString("DiscoveryEventCapabilitiesHash", "");
        editor.putString("LastApplicationInstanceId", "");
        // commit() writes synchronously, so the cleared cache is on disk before discovery is
        // posted again.
        editor.commit();
        discoveryPosted.set(false);
        // pendingDiscoveryJob is shared with the consumer thread, so it is only read and written
        // under this lock.
        synchronized(this) {
            if (pendingDiscoveryJob != null) {
                // Cancel any outstanding discovery jobs that we've not started processing.
                pendingDiscoveryJob.canceled.set(true);
                pendingDiscoveryJob = null;
            }
        }
        nextPropertyIndex = 1;
    }

    @Override
    public boolean postEvent(final EventType eventType, final boolean statusValue,
            final String jsonPayload) {
        // When discovery cannot be posted, its flag is cleared so a later status change can
        // trigger it again.
        if(!canPostEvent(eventType)) {
            if (EventType.EVENT_TYPE_DISCOVERY.equals(eventType)) {
                discoveryPosted.set(false);
                Logger.info(logTag, "Reset to send Discovery event again at next status changed time!");
            }
            return false;
        }
        if (TextUtils.isEmpty(jsonPayload)) {
            Logger.info(logTag, "Empty JSON message is not allowed!");
            return false;
        }
        final AlexaClientEventPostJob job = new AlexaClientEventPostJob(eventType, statusValue, jsonPayload);
        if (EventType.EVENT_TYPE_DISCOVERY.equals(eventType)) {
            synchronized(this) {
                  // Only the newest discovery job stays live. An older one still in the queue is
                  // marked canceled, and postToUrl() skips it.
                  if (pendingDiscoveryJob != null) {
                      // Cancel the previous pending Discovery job we've not started processing
                      // before queuing the new one.
                      pendingDiscoveryJob.canceled.set(true);
                  }
                  pendingDiscoveryJob = job;
            }
        }
        pendingJobs.offer(job);
        return true;
    }

    /**
     * Main event consumer thread waits for jobs from the pending event posting queue.
     */
    @Override
    public void run() {
        int networkDelayCount = 0;
        int postDelayCount = 0;
        do {
            try {
                // This method will block until a job is available in the pending posts queue.
                final AlexaClientEventPostJob job = pendingJobs.take();

                AlexaClientManager client = AlexaClientManager.getSharedInstance();
                // We can't post at this moment because we don't have network connectivity.
                final ConnectivityManager connectivityManager = (ConnectivityManager)
                        client.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = null;
                if (connectivityManager != null) {
                    activeNetwork = connectivityManager.getActiveNetworkInfo();
                }
                // With no connected network, the job is retried after a fixed 5000 ms. A
                // non-discovery job is dropped instead if discovery is no longer marked as posted.
                if (activeNetwork == null || !activeNetwork.isConnected()) {
                    networkDelayCount += 1;
                    // The realm and discovery backoff counter starts again after a network outage.
                    postDelayCount = 0;
                    if(job.isDiscoveryEvent() || discoveryPosted.get()) {
                        Logger.info(logTag, "Network is not available,Event:" + job.eventType + ",StatusValue:" +
                         job.statusValue + ",Delayed:" + networkDelayCount);
                    } else {
                        Logger.info(logTag, "Discovery is cancelled due to server-side failure. Drop the Event:" + job.eventType);
                        continue;
                    }
                    scheduleDelayedPost(job, 5000);
                    continue;
                }

                // Reschedule the post if the endpoint is not available yet.
                AlexaApiEndpointResult endpointResult = client.getEndpointProvider().getEndpoint();
                long delay = endpointResult.delayMillis;
                AlexaApiEndpoint endpoint = endpointResult.endpoint;
                if(endpoint == null) {
                    // The endpoint provider chooses the retry delay when no endpoint is available
                    // yet.
                    scheduleDelayedPost(job, delay);
                    Logger.warn(logTag, "Failed to get event gateway endpoint for Event: " +
                        job.eventType + ", StatusValue: " + job.statusValue + ", Delayed for: " + delay);
                    continue;
                }

                final boolean notDiscoveryEvent = !EventType.EVENT_TYPE_DISCOVERY.equals(job.eventType);
                // A realm change seen on a discovery job does not reset state, because that job is
                // itself going to the new realm.
                if (endpointResult.realmChanged && notDiscoveryEvent) {
                    // On a realm change the discovery state is reset and discovery is resent.
                    reset();
                    Logger.info(logTag, "Realm change detected while sending event " + job.eventType +
                        ". Delaying event and resending discovery to new realm.");
                    // Re-send the discovery and schedule this job with increasing delay.
                    AlexaClientDiscoveryEvent.postDiscoveryEvent();
                    postDelayCount += 1;
                    // Backoff grows by 5000 ms for each consecutive delay and is capped at 60000
                    // ms. For example, the third delay is 15000 ms and the thirteenth is 60000 ms.
                    scheduleDelayedPost(job, Math.min((postDelayCount * 5000L),
                                                              MAX_EVENT_RETRY_INTERVAL));
                    continue;
                }

                final String postUrl = endpoint.baseUrl + "/v3/events";
                // The network-failure counter is cleared only once an endpoint has been obtained.
                networkDelayCount = 0;
                if (AlexaClientManager.isFlagEnabled("postEventAlwaysForTesting")) {
                    // Always send the event even if discovery hasn't been posted yet.
                    // Used for testing.
                    job.postToUrl(postUrl);
                    postDelayCount = 0;
                    continue;
                }

                // Events other than Discovery are only posted once Discovery has been delivered.
                if (!notDiscoveryEvent || AlexaClientDiscoveryEventManager.discoveryPosted.get()) {
                    if (job.postToUrl(postUrl)) {
                        synchronized(this) {
                            // Only the job that is still the current pending discovery is cleared.
                            // A newer one queued by postEvent() is left in place.
                            if (job == pendingDiscoveryJob) {
                                pendingDiscoveryJob = null;
                            }
                        }
                        postDelayCount = 0;
                    }
                    continue;
                }

                // From here on, discovery has not been delivered. If it is still expected, the
                // event waits with growing backoff; otherwise the event is dropped.
                postDelayCount += 1;
                if (discoveryPosted.get()) {
                    Logger.info(logTag, "Discovery is not delivered yet,Event:" + job.eventType +
                        ",StatusValue:" + job.statusValue + ",Delayed:" + postDelayCount);
                    scheduleDelayedPost(job, Math.min((postDelayCount * 5000L),
                                                              MAX_EVENT_RETRY_INTERVAL));
                    continue;
                }

                Logger.info(logTag, "Discovery is cancelled due to server-side failure. Drop the Event:" + job.eventType);
                postDelayCount = 0;
            } catch (InterruptedException e) {
                Logger.error(logTag, "Exception while posting event." + e);
            }
        } while (true);
    }
}
