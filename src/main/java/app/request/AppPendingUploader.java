/*
 * Periodically picks one stored event from the pending table, sends it as a ping through the
 * request manager, and deletes it once it is sent. Each run of shouldContinue holds lock2 and
 * checks that the needed SDK objects exist and that sending is allowed. It then sorts the stored
 * events by how often they were already tried and skips any still registered as in flight in
 * pendingPings. A type 7 event is first turned into a URL from its processor's template and remote
 * config. PendingPing registers itself in pendingPings and bumps attemptCounts when built, and its
 * callbacks clear the in-flight entry and, on success, the stored event.
 */
package app.request;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

/**
 * 上传 PENDING 表中待发送的 ping.
 */
public class AppPendingUploader extends TaskScheduler.ScheduledTask {

    /**
     * Held across each run's selection and dispatch, so overlapping runs of shouldContinue are
     * serialized.
     */
    public Lock lock2 = new ReentrantLock();
    public SdkContext api = null;
    public SdkUtils processorManager = null;
    /**
     * Events whose request is in flight, keyed by event id; an id found here is skipped when
     * choosing what to send, and the entry is removed in onError and onResponse.
     */
    public Map<Long, PendingPing> pendingPings = null;
    /**
     * Number of send attempts per event id, kept only in memory; it decides the send order and is
     * cleared when the event is deleted.
     */
    public Map<Long, Integer> attemptCounts = null;

    /**
     * Instantiates a new pending ping upload task.
     * @param s         Scheduler
     * @param ms_interval       Task interval
     * @param api_instance       AppApi instance
     */
    public AppPendingUploader(TaskScheduler s, long ms_interval, SdkContext api_instance) {
        // The interval is clamped to at least 1000 ms, so 500 becomes 1000 while 5000 stays 5000.
        s.super("AppPendingUpload", 0, ms_interval>1000 ? ms_interval : 1000);
        api = api_instance;
        processorManager = api_instance.utils;
        pendingPings = new HashMap<>();
        attemptCounts = new HashMap<>();
    }

    @Override
    public boolean shouldContinue() {
        if (api==null) {
            Log.e("MeterAPPSDK","Could not send pings from PENDING table! AppApi object is null.");
            return false;
        }

        ProcessorTypes cache = api.cache;
        AppConfig config = api.config;
        AppRequestManager requestManager = api.requestManager;
        ProcessorManager processorManager2 = api.processorManager;

        // processorManager here is the SdkUtils field captured at construction, not the local
        // processorManager2 taken from api.
        if (cache==null || config==null || requestManager==null || processorManager2==null || processorManager==null) {
            api.logWithCode(10, 'E', "Could not send pings from PENDING table." +
                    " Missing cache, config, request manager or processor manager objects");
            return false;
        }

        try {
            // The lock is taken inside the try so that the finally unlocks it on every early
            // return below.
            lock2.lock();
            // If there's nothing to send, return
            if (cache.getRowCount() <= 0) return true;

            // If processor is not initialized, return
            if (!processorManager.isInitialized()) return true;

            // If we're disabled, return
            if (processorManager.isDisabled()) return true;

            if (!config.enabled) return true;

            if (processorManager.isSuspended()) {
                return true;
            }

            // Reads the stored events of table 2, the same table that deleteEvent clears after a
            // ping is sent.
            ArrayList<ProcessorTypes.ProcessorEvent> events_e = (ArrayList<ProcessorTypes.ProcessorEvent>) cache.getEvents(2, -1, -1, 0, true);
            // Sorts ascending by attempt count, treating ids with no count as 0. With counts A=2
            // and B unknown, B comes first, so fresh events are tried before ones that keep
            // failing.
            Collections.sort(events_e, new Comparator<ProcessorTypes.ProcessorEvent>(){
                @Override
                public int compare(ProcessorTypes.ProcessorEvent e1, ProcessorTypes.ProcessorEvent e2)
                {
                    if (attemptCounts != null && e1!=null && e2!=null) {
                        Integer c1 = attemptCounts.get(e1.id);
                        Integer c2 = attemptCounts.get(e2.id);
                        c1 = (c1==null) ? 0 : c1;
                        c2 = (c2==null) ? 0 : c2;
                        return c1-c2;
                    }
                    return 0;
                }
            });

            // go through all items in order of attempt count until one is available to send.
            ProcessorTypes.ProcessorEvent event = null;
            long eventId = -1;
            AbstractProcessor processor = null;
            // Stops at the first event that is not in flight. If every event is in flight, event
            // is reset to null on each pass and nothing is sent this run; at most one event is
            // sent per run.
            for(Iterator<ProcessorTypes.ProcessorEvent> i = events_e.iterator(); i.hasNext(); ) {
                event = i.next();
                eventId = event.id;
                // only handle items that are not in our flight registry
                if (pendingPings==null || !pendingPings.containsKey(eventId)) {
                    break;
                }
                event = null;
            }

            if (event != null) {
                // found a ping to send
                String template = "";
                String parsedPing = "";
                try {
                    RemoteConfig remoteConfig = null;
                    // Template and remote config come from the event's processor; with no
                    // processor both stay unset and a type 7 event cannot be built.
                    AbstractProcessor p = processorManager2.getProcessor(event.processorId);
                    if (p != null) {
                        template = p.getUrlTemplate();
                        remoteConfig = p.getRemoteConfig();
                    }

                    String url = event.data;

                    int messageType = event.type;
                    // Type 7 events hold JSON in data rather than a URL. The JSON is merged into
                    // the remote config, the processor template is filled from it, the opt-out
                    // flag is appended when both values are present, and the type becomes 3.
                    if (messageType == 7) {
                        if(remoteConfig == null || template == null || template.isEmpty()) {
                            api.log('W',"no dictionary or URL to parse. Can't send PING from PENDING");
                        } else {
                            if (url != null && !url.isEmpty()) {
                                remoteConfig.update(new JSONObject(url));
                            }
                            parsedPing = remoteConfig.parseUrl(template);

                            if(!parsedPing.isEmpty() ){
                                String limitad = remoteConfig.getValue("nol_limitad");
                                String useroptout = remoteConfig.getValue("nol_useroptout");
                                if(limitad != null && useroptout != null) {
                                    try {
                                        parsedPing = processorManager.addOptOutFlag(parsedPing, useroptout, Integer.parseInt(limitad));
                                    } catch (NumberFormatException e) {
                                        api.logException(e, 'E', "Error while adding optout flag to parsed ping");
                                    }
                                }
                                messageType = 3; // config ping was generated
                                api.log('D',"generate PING from PENDING");
                            } else {
                                api.log('W',"parsing failed. Can't send PING from PENDING");
                            }
                        }
                    }

                    // A config ping that could not be turned into a ping is not sent
                    if (messageType == 7) {
                        // The event is left in the table with no attempt counted, so it stays
                        // eligible for later runs.
                        return true;
                    }

                    // use parsedPing INSTEAD of URL
                    if (!parsedPing.isEmpty()) {
                        url = parsedPing;
                    }
                    // If this event doesn't have any URL and we couldn't generate any URL locally, abandon it. Something is wrong
                    if (url!=null && !url.isEmpty()) {
                        int profileId = event.processorId;
                        long eventTime = event.timestamp;

                        // Get the proper processor
                        processor = processorManager2.lookupProcessor(profileId);
                        // A missing processor or state 9 skips the offset; the placeholder is
                        // still replaced below with the current time, but no vtoff is added.
                        if (processor!=null && processor.getState()!= 9) {
                            long now = SdkUtils.getTimestampSeconds();

                            // Example: now 1000 and event time 940 give &vtoff=60, while an event
                            // time later than now gives a negative offset and no vtoff.
                            long timeOffset = now - eventTime;
                            url = url.replace("DEFAULTSENDTIME", String.valueOf(now));
                            if (timeOffset >= 0) {
                                url += "&vtoff=" +timeOffset;
                            }
                        }

                        // Type 15 pings get no random suffix; every other type gets one appended
                        // after vtoff.
                        if (messageType != 15) {
                            // Add the cache buster
                            url += SdkUtils.getRandomSuffix();
                        }

                        if (url.contains("DEFAULTSENDTIME")) {
                            url = url.replace("DEFAULTSENDTIME", String.valueOf(SdkUtils.getTimestampSeconds()));
                        }

                        // Create a new pending ping
                        String method = event.method;
                        String userAgent = event.userAgent;

                        // Building the ping registers it as in flight and counts an attempt before
                        // send is called.
                        PendingPing ping = new PendingPing(requestManager, url, eventId, messageType, eventTime, method, userAgent);
                        ping.send();
                    }
                } catch (RuntimeException re) {
                    api.logExceptionWithCode(re, 10, 'E', "RuntimeException occurred. Failed sending pending ping from PENDING: %s", template);
                } catch (Exception e) {
                    api.logExceptionWithCode(e, 10, 'E', "Exception occurred. Failed sending pending ping from PENDING: %s", template);
                }
            }
        } catch (RuntimeException ex) {
            api.logException(ex, 'E', "RuntimeException occurred. Error while sending pending pings from PENDING to Census");
        } catch (Exception ex) {
            api.logException(ex, 'E',"Exception occurred. Error while sending pending pings from PENDING to Census");
        } catch (Error err) {
            api.logException(err, 'E', "An unrecoverable error encountered inside AppTaskPendingUploader#execute : %s ", err.getMessage());
        } finally {
            if (lock2!=null) lock2.unlock();
        }

        return true;
    }

    public class PendingPing extends AppRequestManager.RequestHandler {
        public AppRequestManager.AppRequest request = null;
        /**
         * Overwritten with the message type in the constructor and passed to enqueue as the
         * priority.
         */
        public int priority = 18;
        public Long pingId = -1L;
        public String url = null;
        public long sendTime = 0;

        public PendingPing(AppRequestManager manager, String url_in, long pingId_in, int type, long eventTime, String method, String userAgent) {
            manager.super("AppTaskPendingUploader");
            // The request reports its outcome back through this handler's callbacks.
            request = manager. new AppRequest("AppTaskPendingUploader",this, 60000,60000,false);
            request.customUserAgent = userAgent;
            request.method = method;
            pingId = pingId_in;

            if(pendingPings != null) {
                pendingPings.put(pingId, this);
            }

            // increment the attempts count
            if (attemptCounts != null) {
                // The first attempt stores 1 and each later one adds 1, so a third attempt stores
                // 3.
                Integer count = attemptCounts.get(pingId);
                if (count != null) {
                    count++;
                } else {
                    count = 1;
                }
                attemptCounts.put(pingId, count);
            }

            priority = type;
            sendTime = eventTime;
            url = url_in;
        }

        @Override
        public void onStart(String table, long id) {
            // Don't need to do anything on start
        }
        @Override
        public void onError(String table, long id, Exception exception) {
            api.logWithCode(9, 'E', "Failed to send data ping from PENDING table");
            api.log('D', "Failed sending pending data ping - %s", (url!=null && !url.isEmpty()) ? url : "EMPTY");

            Integer attempts = null;
            if (attemptCounts != null) {
                attempts = attemptCounts.get(pingId);
            }

            // Drop the event when its attempt count is unknown or has reached the limit
            if (attempts == null || attempts >= Integer.MAX_VALUE) {
                if (api.cache != null) {
                    api.cache.deleteEvent(2, pingId);
                    if (attemptCounts != null) attemptCounts.remove(pingId);
                }
            }

            // Removing the in-flight entry is what lets a later run retry this event.
            if (pendingPings!=null && pendingPings.containsKey(pingId)) {
                pendingPings.remove(pingId);
            }

        }
        @Override
        public void onResponse(String table, long id, AppRequestManager.Response response) {
            api.log('D',"PENDING UPLOAD ended successfully");
            api.log('D', "Sent pending data ping successfully - %s", (url!=null && !url.isEmpty()) ? url : "EMPTY");

            // All cleanup sits inside the cache check: the stored event and its count are deleted
            // first, then the in-flight entry.
            if (api.cache != null) {
                api.cache.deleteEvent(2, pingId);
                if (attemptCounts != null) attemptCounts.remove(pingId);

                if (pendingPings!=null && pendingPings.containsKey(pingId)) {
                    pendingPings.remove(pingId);
                }
            }
        }
        @Override
        public void onSent(String table, long id) {
            // Don't need to do anything on sent
        }
        public void send() {
            // Queues into table 2 with the message type as priority and the event time as send
            // time; a refused enqueue is only logged.
            if (request==null || !request.enqueue(2,url,priority, sendTime)) {
                api.logWithCode(9, 'E', "Failed sending message (for pending table): %s", url);
            }
        }
    }
}
