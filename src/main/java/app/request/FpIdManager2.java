/*
 * Keeps the user session id and the FpId values, and drives the EMM and session pings that refresh
 * them. FpId updates arrive through onFpIdChanged into the pending fields. refreshFpId reads those
 * fields, sends the EMM ping and then the session ping, and notifies observers when a ping
 * succeeds. It then copies the results into the current fields, writes them to the dictionary and
 * CMS map, and notifies the details observers. onConfigReceived starts a new session and a
 * refresh, while checkUaidExpiry adds one refresh, guarded by uaidExpired, once the session
 * outlives uaidRefreshTime.
 */
package app.request;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FpIdManager2 implements AppConfig.FpIdHandler, FpIdChangeListener, AppUtil.ChangeListener {

    /**
     * Set by the constructor and attachSdkCore; the session, refresh, expiry and store methods do
     * nothing while it is null.
     */
    public SdkContext sdkCore = null;
    /**
     * Empty until createUserSession generates an id; attachSdkCore copies the current value,
     * possibly still empty, into the dictionary under nol_userSessionId.
     */
    public String userSessionId = "";

    /**
     * Seconds timestamp taken when the session id is created; checkUaidExpiry measures the session
     * age from it.
     */
    public long sessionStartTime = 0;
    /**
     * Set once the age-based refresh in checkUaidExpiry has run, so that refresh does not fire
     * again while the flag stays true.
     */
    public boolean uaidExpired = false;

    public boolean configReceived = false;
    /**
     * Session age limit in seconds, 86400 (one day) until onConfigReceived reads
     * nol_uaidRefreshTime from the dictionary.
     */
    public long uaidRefreshTime = 86400L;

    /**
     * The access and EMM lists stay null until their first add call creates them, and every
     * notification loop skips a null list.
     */
    public List<FpIdAccessListener> accessObservers;
    public List<FpIdEmmListener> emmObservers;
    public List<FpIdDetailsListener> detailsObservers;

    /* Latest processed FpId details, notified to the details observers once computed */
    public String fpId = "";
    public String fpIdCreateTime = "";
    public String fpIdAccessTime = "";
    public String fpIdEmmTime = "";

    /* Pending FpId details, updated via FpIdChangeListener */
    public String pendingFpId = "";
    public String pendingFpIdCreateTime = "";
    public String pendingFpIdAccessTime = "";
    public String pendingFpIdEmmTime = "";
    public FpIdManager2(SdkContext core) {
        sdkCore = core;
    }

    public String getUserSessionId() {
        return userSessionId;
    }

    /**
     * Swaps in a new context and republishes the current session id into its dictionary, skipping
     * silently when the config or dictionary is missing.
     */
    public void attachSdkCore(SdkContext core) {

        sdkCore = core;

        AppConfig appConfig = core.appConfig;
        if (appConfig != null) {
            DataDictionary dict = appConfig.dictionary;
            if (dict != null) {
                dict.setValue("nol_userSessionId", userSessionId);
            }
        }
    }

    /**
     * Generates a fresh session id, stores it in the dictionary and restarts the age clock;
     * nothing changes unless the context, its AppUtil, its AppConfig and the dictionary are all
     * present.
     */
    public void createUserSession() {

        if (sdkCore != null) {
            AppUtil appUtil = sdkCore.appUtil;
            AppConfig appConfig = sdkCore.appConfig;
            if (appUtil != null && appConfig != null) {
                DataDictionary dict = appConfig.dictionary;
                if (dict != null) {
                    userSessionId = appUtil.generateSessionId();
                    dict.setValue("nol_userSessionId", userSessionId);
                    sdkCore.log('D', "A new user session id : (%s) is created", userSessionId);
                    sessionStartTime = AppUtil.getTimestampSeconds();
                }
            }
        }
    }

    /**
     * Synchronized together with onFpIdChanged, so the pending values cannot change partway
     * through a refresh. The EMM ping goes first because its new ping time is handed to the
     * session ping below.
     */
    synchronized public void refreshFpId() {
        if(sdkCore!=null) {

        /* Send the EMM ping */
            EmmPinger emmPinger = new EmmPinger(sdkCore);
            emmPinger.fpId = pendingFpId;
            emmPinger.lastEmmPingTime = pendingFpIdEmmTime;

            // Observers hear the EMM time only when the ping returns true and a pending FpId
            // exists; with an empty FpId the ping is still sent but no one is notified.
            if (emmPinger.sendEMMPing() && !pendingFpId.isEmpty()) {
                SdkContext _core = sdkCore;
                String notifiedEmmTime = emmPinger.currentTime;
                if (emmObservers != null) {
                    for (FpIdEmmListener observer : emmObservers) {
                        observer.onFpIdEmm(_core, notifiedEmmTime);
                    }
                    sdkCore.log('D', "Notified the FpId Emm Time (%s) to all observers !", notifiedEmmTime);
                }
            }

        /* Send the session ping after the EMM ping */
            SessionPinger sessionPinger = new SessionPinger(sdkCore);
            sessionPinger.fpId = pendingFpId;
            sessionPinger.fpidCreateTime = pendingFpIdCreateTime;
            sessionPinger.fpidFallback = pendingFpIdAccessTime;
            // Prefers the time the EMM ping just produced, then the previous EMM time, then an
            // empty string if both are null; fpIdEmmTime below makes the same choice.
            sessionPinger.lastEmmPingTime = (emmPinger.newEmmPingTime != null)
                    ? emmPinger.newEmmPingTime
                    : ((emmPinger.lastEmmPingTime != null) ? emmPinger.lastEmmPingTime : "");

            // Access observers get the session ping's current time under the same rule: the ping
            // returns true and the pending FpId is not empty.
            if (sessionPinger.sendSessionPing() && !pendingFpId.isEmpty()) {
                SdkContext _core = sdkCore;
                String notifiedAccessTime = sessionPinger.currentTime;
                if (accessObservers != null) {
                    for (FpIdAccessListener observer : accessObservers) {
                        observer.onFpIdAccess(_core, notifiedAccessTime);
                    }
                    sdkCore.log('D', "Notified the FpId Access Time (%s) to all observers !", notifiedAccessTime);
                }
            }

            // The current fields are overwritten whether or not either ping succeeded, so after a
            // refresh they always mirror the pending FpId and create time.
            fpId = pendingFpId;
            fpIdCreateTime = pendingFpIdCreateTime;

            // Access time comes from the session ping's result, else from the fallback set above
            // from the pending access time, else empty.
            fpIdAccessTime = (sessionPinger.fpidAccessTime != null)
                    ? sessionPinger.fpidAccessTime
                    : ((sessionPinger.fpidFallback != null) ? sessionPinger.fpidFallback : "");
            fpIdEmmTime = (emmPinger.newEmmPingTime != null)
                    ? emmPinger.newEmmPingTime
                    : ((emmPinger.lastEmmPingTime != null) ? emmPinger.lastEmmPingTime : "");

            // Persisting before notifying means details observers see values already written to
            // the dictionary and the CMS map.
            storeFpId(fpId, fpIdCreateTime, fpIdAccessTime, fpIdEmmTime);
            notifyDetailsObservers();
        }
    }

    /**
     * Refreshes with the existing session id rather than creating a new one.
     */
    public void checkUaidExpiry() {
        if(sdkCore != null) {
            long currentTimestamp = AppUtil.getTimestampSeconds();
            // Example: with sessionStartTime 1000 and a limit of 86400, the refresh fires at a
            // timestamp of 87401 or later, because the test is strictly greater.
            if(!uaidExpired && (currentTimestamp - sessionStartTime) > uaidRefreshTime) {
                sdkCore.log('D', "Session is progressing while current UAID expired, sending the session and emm pings with the existing UAID (%s)", userSessionId);
                refreshFpId();
                // Set only after refreshFpId returns; later calls skip the refresh while the flag
                // stays set.
                uaidExpired = true;
            }
        }
    }

    @Override
    public void onConfigReceived(boolean isEmptyConfig, SdkContext core) {
        // configReceived is still set below when no context is attached, but nothing else runs in
        // that case.
        if(sdkCore != null) {
            // A non-empty config starts a new session before the refresh; an empty one only
            // rewrites the current FpId values to the dictionary and the CMS map.
            if (!isEmptyConfig) {
            /* Create a new user session id, then send the session and EMM pings */
                createUserSession();
                sdkCore.log('D', "Config is received, sending the session and emm pings with the new UAID (%s)", userSessionId);
                refreshFpId();
            } else {
                storeFpId(fpId, fpIdCreateTime, fpIdAccessTime, fpIdEmmTime);
            }

            /* Read the UAID refresh time from the dictionary */
            AppConfig appConfig = sdkCore.appConfig;
            if (appConfig != null) {
                DataDictionary dict = appConfig.dictionary;
                if (dict != null) {
                    // Read after the refresh, so the new limit applies only to later
                    // checkUaidExpiry calls; 86400 is passed as the default.
                    uaidRefreshTime = dict.getLong("nol_uaidRefreshTime", 86400L);
                }
            }
        }

        configReceived = true;
    }

    /**
     * Null observers are ignored but the list is still created; duplicates are kept and notified
     * once per entry.
     */
    public void addEmmObserver(FpIdEmmListener observer) {
        if (emmObservers == null) {
            emmObservers = new ArrayList<>();
        }
        if (observer != null) {
            emmObservers.add(observer);
        }
    }

    public void addAccessObserver(FpIdAccessListener observer) {
        if (accessObservers == null) {
            accessObservers = new ArrayList<>();
        }
        if (observer != null) {
            accessObservers.add(observer);
        }
    }

    /**
     * Only records the values; nothing is pinged or persisted until the next refreshFpId.
     */
    @Override
    public void onFpIdChanged(String fpID, String fpidCreateTime, String fpidAccessTime, String fpidEmmTime) {
        synchronized (this) {
            pendingFpId = fpID;
            pendingFpIdCreateTime = fpidCreateTime;
            pendingFpIdAccessTime = fpidAccessTime;
            pendingFpIdEmmTime = fpidEmmTime;
        }
    }

    /**
     * Writes all four values only when both the dictionary and the CMS map exist, keeping the two
     * stores in step; otherwise nothing is written.
     */
    public final void storeFpId(String fpId, String fpidCreateTime, String fpidAccessTime, String fpidEmmTime) {
        if (sdkCore != null) {
            AppConfig appConfig = sdkCore.appConfig;
            if (appConfig != null) {
                DataDictionary dict = appConfig.dictionary;
                Map<String, String> cmsMap = appConfig.cmsValues;
                if (dict != null && cmsMap != null) {
                    dict.setValue("nol_fpid", fpId);
                    dict.setValue("nol_fpidCreateTime", fpidCreateTime);
                    dict.setValue("nol_fpidAccessTime", fpidAccessTime);
                    dict.setValue("nol_fpidLastEMMPingTime", fpidEmmTime);

                    cmsMap.put("nol_fpid", fpId);
                    cmsMap.put("nol_fpidCreateTime", fpidCreateTime);
                    cmsMap.put("nol_fpidAccessTime", fpidAccessTime);
                    cmsMap.put("nol_fpidLastEMMPingTime", fpidEmmTime);
                }
            }
        }
    }

    /**
     * Sends the current values, not the pending ones, and writes the log line only when the list
     * exists.
     */
    public void notifyDetailsObservers() {
        if (detailsObservers != null) {
            for (FpIdDetailsListener observer : detailsObservers) {
                observer.onFpIdDetails(fpId, fpIdCreateTime, fpIdAccessTime, fpIdEmmTime);
            }
            sdkCore.log('D', "Notified the processed FpId details - FpId (%s), FpId Create Time (%s), FpId Access Time (%s) and FpId Emm Time (%s) to all observers !", fpId, fpIdCreateTime, fpIdAccessTime, fpIdEmmTime);
        }
    }
}
